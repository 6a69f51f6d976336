package unnamed;

/**
 * The range of characters 0 to 8, out of 100, shown in the carousel.
 */
public final class StatTables {
    /**
     * The index is the character number, 0 to 8.
     */
    public static int[] statValues = {60, 50, 80, 70, 90, 40, 75, 65, 85};
}
