/*
 * Lists the award prizes with their xu and lượng prices. Giving it the items opens it with the
 * main menu as the screen Back returns to.
 */
package unnamed;

import java.util.Vector;

/**
 * The awards: each prize with its price in xu and lượng.
 */
public final class OrderScreen extends ListScreen {
    private Vector items = new Vector();

    /** Shows the prizes. */
    public final void setItems(Vector items) {
        this.items = items;
        this.selected = 0;
        // The main menu is the parent, so Back goes there.
        this.open(GameState.mainMenu);
    }

    protected final String[] rows() {
        String[] rows = new String[this.items.size()];
        for (int i = 0; i < rows.length; i++) {
            ItemData item = (ItemData) this.items.elementAt(i);
            // Each row is "name price coinUnit priceGold goldUnit", for example "Name 100" plus
            // the coin unit, then " 5" plus the gold unit.
            rows[i] = item.name + " " + item.price + TextStrings.coinUnit() + " " + item.priceGold + TextStrings.goldUnit();
        }
        return rows;
    }

    protected final String title() {
        return TextStrings.awards();
    }
}
