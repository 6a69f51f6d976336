package unnamed;

/**
 * The scroll position of the menu's background.
 */
public final class Scenery {
    /**
     * The field is static, so every screen shares one background position.
     */
    public static int scroll;
}
