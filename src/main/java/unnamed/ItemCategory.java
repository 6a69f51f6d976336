package unnamed;

import java.util.Vector;

/**
 * The catalogue of one character: its map id and its part slots (ItemSubType).
 */
public final class ItemCategory {
    /**
     * The character id, compared with the character argument of ItemStore.find.
     */
    public byte type;
    public short mapId;
    public Vector subTypes = new Vector();

    public ItemCategory(byte type) {
        this.type = type;
    }
}
