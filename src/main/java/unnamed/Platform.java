package unnamed;

/**
 * Device switches read at start-up ("drawRGB").
 */
public final class Platform {
    /**
     * This is set once at start-up. When true, drawRGB is not to be used.
     */
    public static boolean drawRgbDisabled;
}
