package app.net;

import java.util.HashSet;
import java.util.Set;

/** The ids of the requests still pending, and the source whose session finishes them. */
public class SessionHolder {
    public final Source source = new Source();
    public final Set<Integer> pending = new HashSet<>();

    public static class Source {
        public Session session;
    }
}
