/*
 * Lists the shop's items, one row each with a name and prices. setItems replaces the whole item
 * list, and setIcon fills in icons for it afterwards.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The shop: each item with its prices, or its not-for-sale mark.
 */
public final class ShopScreen extends ListScreen {
    private Vector items = new Vector();

    public final void setItems(Vector items) {
        this.items = items;
        this.selected = 0;
    }

    /** Gives the icon to the items of that type. */
    public final void setIcon(int type, Image icon) {
        // The icon is set only on the items now in the list, and every item of the type gets the
        // same image.
        for (int i = 0; i < this.items.size(); i++) {
            ItemData item = (ItemData) this.items.elementAt(i);
            if (item.type == type) {
                item.icon = icon;
            }
        }
    }

    protected final Image rowIcon(int row) {
        // Rows and items share one index.
        return ((ItemData) this.items.elementAt(row)).icon;
    }

    protected final String title() {
        return TextStrings.shop();
    }

    protected final String[] rows() {
        String[] rows = new String[this.items.size()];
        for (int i = 0; i < rows.length; i++) {
            ItemData item = (ItemData) this.items.elementAt(i);
            // An item that is not for sale shows " (x)" in place of both prices.
            rows[i] = item.name + (item.notForSale ? " (x)" : " " + item.price + TextStrings.coinUnit() + " " + item.priceGold + TextStrings.goldUnit());
        }
        return rows;
    }
}
