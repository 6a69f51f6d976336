package unnamed;

import java.util.Vector;

/**
 * One part slot of a character's catalogue and its items.
 */
public final class ItemSubType {
    /**
     * The part slot, compared with the slot argument of ItemStore.find.
     */
    public byte id;
    public Vector items = new Vector();

    public ItemSubType(byte id) {
        this.id = id;
    }
}
