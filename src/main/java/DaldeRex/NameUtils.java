package DaldeRex;

final class NameUtils {

    private NameUtils() {
    }

    /**
     * Compares names as SQL does: ignoring case, null equal only to null.
     */
    public static boolean sameName(String a, String b) {
        return StringUtils.equalsIgnoreCase(a, b);
    }
}
