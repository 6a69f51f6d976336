package unnamed;

/**
 * Whether the clan data is being loaded from the menu.
 */
public final class ClanState {
    /**
     * Starts false until the menu begins loading.
     */
    public static boolean loading;
}
