/*
 * Carries one request's id, fixed when the request is made.
 */
package app.net;

public class Request {
    public final int id;

    public Request(int id) {
        this.id = id;
    }
}
