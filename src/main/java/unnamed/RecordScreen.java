package unnamed;

import java.util.Vector;

/**
 * The top players: name, value, bonus and level.
 */
public final class RecordScreen extends ListScreen {
    private Vector items = new Vector();

    /** The reply to the wait dialog: the rows replace it. */
    public final void setItems(Vector items) {
        // The wait dialog goes before the rows are swapped in, so the list appears at once.
        GameState.clearDialog();
        this.items = items;
        // The cursor goes back to the top, because the old position may be past the new list.
        this.selected = 0;
    }

    protected final String[] rows() {
        String[] rows = new String[this.items.size()];
        for (int i = 0; i < rows.length; i++) {
            RecordEntry e = (RecordEntry) this.items.elementAt(i);
            // For example, index 0, value 120 and bonus 5 give "1. name 120 (+5) Lv level".
            rows[i] = (e.index + 1) + ". " + e.name + " " + e.value + " (+" + e.bonus + ") Lv " + e.level;
        }
        return rows;
    }

    protected final String title() {
        return TextStrings.topPlayers();
    }
}
