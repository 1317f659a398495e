package display;

/* The web views' text zoom in percent, shared by both page holders */
public final class ColorHelper {
    public static int textZoom = 100;
}
