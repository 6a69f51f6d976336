package unnamed;

import java.util.Vector;

/**
 * The player's consumables and the darts of the current shot.
 */
public final class ItemManager {
    /**
     * Replaced wholesale by setItems, and empty until then.
     */
    private static Vector items = new Vector();
    public static byte dartCount;
    public static byte[] dartAngles = new byte[0];
    public static byte[] dartStrengths = new byte[0];
    public static int dartX;
    public static int dartY;

    public static void setItems(Vector items) {
        ItemManager.items = items;
    }

    /** The consumable of that index; an empty one before the login data came. */
    public static SupplyItem get(int index) {
        // An index at or past the size gets a new placeholder built from the index and zeros. It
        // is never stored, so changes to it are lost.
        return index < items.size() ? (SupplyItem) items.elementAt(index) : new SupplyItem((byte) index, (byte) 0, 0, 0);
    }

    public static void setDarts(byte count, byte[] angles, byte[] strengths, int x, int y) {
        dartCount = count;
        // The arrays are kept as given.
        dartAngles = angles;
        dartStrengths = strengths;
        dartX = x;
        dartY = y;
    }
}
