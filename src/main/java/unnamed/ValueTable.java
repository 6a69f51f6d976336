package unnamed;

import java.util.Vector;

/**
 * The values table of the downloaded data.
 */
public final class ValueTable {
    /**
     * count is set on its own and is not tied to the length of any array or of entries.
     */
    public static int count;
    public static String[] names = new String[0];
    public static String[] descriptions = new String[0];
    public static Vector entries = new Vector();
}
