/*
 * The item catalogue as a tree of ItemCategory by character, then ItemSubType by part slot, then
 * ItemData. It also holds the icon array that ItemCatalog.load fills with blank images.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The item catalogue (by character, then part slot) and its ten icons.
 */
public final class ItemStore {
    public static Vector categories = new Vector();
    public static Image[] icons = new Image[10];

    public static void setCategories(Vector categories) {
        ItemStore.categories = categories;
    }

    /** The catalogue entry of the character's part, or null. */
    public static ItemData find(int character, int slot, int id) {
        // A linear search through all three levels that returns the first match. If a character or
        // slot appears in more than one node, every node with that character or slot is searched
        // in turn.
        for (int c = 0; c < categories.size(); c++) {
            ItemCategory category = (ItemCategory) categories.elementAt(c);
            if (category.type != character) {
                continue;
            }
            for (int s = 0; s < category.subTypes.size(); s++) {
                ItemSubType subType = (ItemSubType) category.subTypes.elementAt(s);
                if (subType.id != slot) {
                    continue;
                }
                for (int i = 0; i < subType.items.size(); i++) {
                    ItemData item = (ItemData) subType.items.elementAt(i);
                    if (item.id == id) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
