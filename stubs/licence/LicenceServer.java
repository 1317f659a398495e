/*
 * Stand-in for the licence server that AppConfig.checkExpiry asks. It always refuses: no code, key or
 * date is ever accepted.
 */
package licence;

public final class LicenceServer {

    /** Answers an activation request for a device code: always the refusal. */
    public static String check(String deviceCode) {
        return "Activation refused for device " + deviceCode;
    }
}
