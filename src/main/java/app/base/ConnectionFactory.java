package app.base;

import app.net.DownloadConnection;

import java.io.IOException;

/** Opens a connection to a URL. */
public interface ConnectionFactory {

    DownloadConnection openNewConnection(String url) throws IOException;
}
