package app.net;

import java.util.ArrayList;
import java.util.List;

/** Keeps the requests it has finished, in the order they finished. */
public class Session {
    public final List<Request> finished = new ArrayList<>();

    public synchronized void finish(Request request) {
        finished.add(request);
    }
}
