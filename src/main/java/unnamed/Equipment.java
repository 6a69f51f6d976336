package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One character's five parts, drawn on the character; and the catalogue look-ups.
 */
public final class Equipment {
    /** The big images of the download (ids 0 to 9). */
    public static Image[] bigImages = new Image[10];
    public ItemData[] slots = new ItemData[5];
    public int character;

    /** Each row is {character, part slot, item id}. */
    public Equipment(short[][] parts) {
        // Reads at most five rows. A slot outside 0 to 4 throws, and character ends up as the last
        // row's value.
        for (int i = 0; i < parts.length && i < 5; i++) {
            this.character = parts[i][0];
            this.slots[parts[i][1]] = getItem((byte) parts[i][0], (byte) parts[i][1], parts[i][2]);
        }
    }

    /** A copy of the catalogue's part, or null when the catalogue lacks it. */
    public static ItemData getItem(byte character, byte slot, short id) {
        ItemData item = ItemStore.find(character, slot, id);
        return item == null ? null : item.copy();
    }

    /** A new inventory instance of the catalogue's part, or null. */
    public static ItemData newItem(byte character, byte slot, short id) {
        ItemData item = getItem(character, slot, id);
        if (item != null) {
            // Only newItem recalculates; getItem returns the catalogue part as it is.
            item.recalc();
        }
        return item;
    }

    /** Draws the character wearing these parts, its feet at (x, y). */
    public final void paint(Graphics g, int frame, int direction, int x, int y) {
        // Uses the character of the last part row read.
        Fighter.draw(this.character, frame, x, y, direction, this, g);
    }
}
