package unnamed;

/**
 * Names of the graphics quality settings.
 */
public final class Labels {
    /**
     * Indexed by setting, with the highest quality at 0 and the lowest at 2.
     */
    public static String[] graphicNames = {"Cao", "Trung bình", "Thấp"};
}
