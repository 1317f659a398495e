package app.web.util;

/* An event posted on the event bus: 33221 carries a URL to load in data, 332341 marks a video going fullscreen */
public final class ViewEvent {
    public final int code;
    public Object data;

    public ViewEvent(int code) {
        this.code = code;
    }
}
