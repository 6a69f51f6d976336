/*
 * Lists the revive entries the server sent and marks the banned one. The list opens over the
 * battle only while the battle is on screen.
 */
package unnamed;

import java.util.Vector;

/**
 * The revive choice: the entries the server offers, over the battle; Back returns to it.
 */
public final class ReviveScreen extends ListScreen {
    private Vector entries = new Vector();
    private byte banned;

    public final void setEntries(Vector entries, byte banned) {
        this.entries = entries;
        this.banned = banned;
        this.selected = 0;
        if (GameState.screen == GameState.resources) {
            this.open(GameState.resources);
        }
        // Set whether or not the list opened, so the wait is released either way.
        GameState.pendingNotify = true;
    }

    protected final String[] rows() {
        String[] rows = new String[this.entries.size()];
        for (int i = 0; i < rows.length; i++) {
            ReviveEntry e = (ReviveEntry) this.entries.elementAt(i);
            // An entry whose id matches banned ends in " x".
            rows[i] = e.id + " " + e.type + " " + e.time + (e.id == this.banned ? " x" : "");
        }
        return rows;
    }

    protected final String title() {
        return TextStrings.revive();
    }
}
