package unnamed;

/**
 * The colosseum list of the downloaded level data: names and costs.
 */
public final class Colosseum {
    /**
     * Start empty rather than null, so reads made before the download find zero entries.
     */
    public static String[] names = new String[0];
    public static int[] costs = new int[0];
}
