package unnamed;

/**
 * The layout height the login screen sets.
 */
public final class Layout {
    /**
     * Stays 0 until the login screen sets it.
     */
    public static int height;
}
