/*
 * Lists the ranking category titles taken from the main menu's eighth item group. Choosing one
 * sends a request for page 0 of that category and shows a wait dialog.
 */
package unnamed;

import java.util.Vector;

/**
 * The leaderboard: the ranking categories; choosing one asks for its first page.
 */
public final class LeaderboardScreen extends ListScreen {
    private static Vector rows = new Vector();

    public LeaderboardScreen() {
        this.centerCommand = new ScreenCommand(TextStrings.select(), this, 1, null);
    }

    /** Takes the category titles again. */
    public static void clear() {
        rows.removeAllElements();
        // If this menu group is null, rows stays empty and selecting does nothing.
        String[] titles = MainMenuScreen.menuItems[7];
        for (int i = 0; titles != null && i < titles.length; i++) {
            rows.addElement(titles[i]);
        }
    }

    protected final String title() {
        return TextStrings.leaderboard();
    }

    protected final String[] rows() {
        String[] result = new String[rows.size()];
        rows.copyInto(result);
        return result;
    }

    public final void dispatch(int id, Object data) {
        if (id == 1 && rows.size() > 0) {
            // The selected row index is sent as the category byte.
            PacketSender.getInstance().requestCategory((byte) this.selected, 0);
            GameState.showCancelDialog(TextStrings.pleaseWait());
        } else if (id != 1) {
            this.back();
        }
    }
}
