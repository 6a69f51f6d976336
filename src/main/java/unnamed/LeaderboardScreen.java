package unnamed;

import java.util.Vector;

/**
 * The leaderboard: the category titles of the rankings.
 */
public final class LeaderboardScreen extends ListScreen {
    private static Vector rows = new Vector();

    public static void clear() {
        rows.removeAllElements();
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
}
