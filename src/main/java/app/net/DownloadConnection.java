package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

/** One connection of a download: request headers and method, then status, response headers and body. */
public interface DownloadConnection {

    void addRequestHeader(String name, String value);

    boolean applyHttpMethod() throws ProtocolException;

    void connect() throws IOException;

    int getStatusCode() throws IOException;

    String getHeaderValue(String name);

    Map getResponseHeaders();

    Map getRequestProperties();

    InputStream getInputStream() throws IOException;

    void closeInputStream();
}
