package DaldeRex;

/**
 * Facts about the running platform.
 */
final class Platform {

    /**
     * The Android version when running on Android, else empty.
     */
    public static String androidVersion = "";

    private Platform() {
    }

    /**
     * Whether the running OS name starts with name, ignoring case ("windows", "linux", "mac").
     */
    public static boolean isOs(String name) {
        return System.getProperty("os.name", "").toLowerCase().startsWith(name.toLowerCase());
    }
}
