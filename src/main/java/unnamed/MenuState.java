package unnamed;

/**
 * Whether the main menu has been shown.
 */
public final class MenuState {
    /**
     * Starts false.
     */
    public static boolean active;
}
