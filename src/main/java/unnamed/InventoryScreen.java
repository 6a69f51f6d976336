/*
 * Lists the player's items, then extra rows (events, rewards and money), from two static Vectors
 * shared by every instance. rows, rowIcon and the selection all index one combined list: an index
 * below items.size() is an item, and the rest map into extras. setItems replaces only the item
 * list and opens the screen from the main menu, so extras persist across it. Changes to equipped
 * parts rebuild the player's equipment view through reloadEquip.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The inventory: items with name, level, stats and expiry, then events and money items.
 */
public final class InventoryScreen extends ListScreen {
    private static Vector items = new Vector();
    private static Vector extras = new Vector();

    /** Shows the items of the inventory message. */
    public static void setItems(Vector items) {
        InventoryScreen.items = items;
        GameState.clearDialog();
        // The selection goes back to the first row before opening, so it cannot point past a
        // shorter list.
        GameState.inventoryScreen.selected = 0;
        GameState.inventoryScreen.open(GameState.mainMenu);
    }

    /** An event or reward line; first puts it at the top. */
    public static void addEvent(ItemData event, boolean first) {
        if (first) {
            // Inserting at 0 shifts every existing extra down by one row.
            extras.insertElementAt(event, 0);
        } else {
            extras.addElement(event);
        }
    }

    /** A money item replaces the one of its type. */
    public static void addMoney(ItemData money) {
        for (int i = 0; i < extras.size(); i++) {
            // Matching is by type against every extra, events included: the first extra with the
            // same type is overwritten, or else the item is appended.
            if (((ItemData) extras.elementAt(i)).type == money.type) {
                extras.setElementAt(money, i);
                return;
            }
        }
        extras.addElement(money);
    }

    public final ItemData find(int id) {
        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** Replaces the item with the same id, or adds it. */
    public final void replace(ItemData item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (((ItemData) items.elementAt(i)).id == item.id) {
                items.setElementAt(item, i);
                return;
            }
        }
        items.addElement(item);
    }

    public final void setCount(int id, byte count) {
        ItemData item = this.find(id);
        if (item != null) {
            // An unknown id is ignored.
            item.quantity = count;
        }
    }

    public final void setIcon(int iconId, Image icon) {
        for (int i = 0; i < extras.size(); i++) {
            ItemData item = (ItemData) extras.elementAt(i);
            // Every extra with that icon id takes the image, not only the first.
            if (item.iconId == iconId) {
                item.icon = icon;
            }
        }
    }

    public final void refresh() {
        // Resets to row 0 when the selection is past the combined count, for example 3 items and 2
        // extras with selected at 5.
        if (this.selected >= items.size() + extras.size()) {
            this.selected = 0;
        }
    }

    public final void refreshSelected() {
        this.refresh();
    }

    /** The player's parts changed: their equipment view is built again. */
    public final void reloadEquip() {
        coreLG.TerrainMidlet.player.refreshEquip();
    }

    public final void onSaved() {
        this.reloadEquip();
    }

    public final void onUpdated() {
        this.reloadEquip();
    }

    protected final Image rowIcon(int row) {
        // With 3 items, row 3 is extras[0] and row 4 is extras[1].
        return row < items.size() ? ((ItemData) items.elementAt(row)).icon : ((ItemData) extras.elementAt(row - items.size())).icon;
    }

    protected final String title() {
        return TextStrings.items();
    }

    protected final String[] rows() {
        String[] rows = new String[items.size() + extras.size()];
        for (int i = 0; i < items.size(); i++) {
            ItemData it = (ItemData) items.elementAt(i);
            // Each item row shows the name, the level requirement, three attributes and five
            // bonuses. Quantity appears only when non-zero, and expiry only when positive.
            rows[i] = it.name + " Lv " + it.levelReq + " " + it.attrs[0] + "/" + it.attrs[1] + "/" + it.attrs[2]
                    + " +" + it.attrBonus[0] + "/" + it.attrBonus[1] + "/" + it.attrBonus[2] + "/" + it.attrBonus[3] + "/" + it.attrBonus[4]
                    + (it.quantity != 0 ? " x" + it.quantity : "") + (it.expiry > 0 ? " " + it.expiry : "");
        }
        for (int i = 0; i < extras.size(); i++) {
            ItemData it = (ItemData) extras.elementAt(i);
            rows[items.size() + i] = it.name + (it.quantity != 0 ? " x" + it.quantity : "");
        }
        return rows;
    }
}
