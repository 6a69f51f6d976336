/*
 * Shows four rows built from TerrainMidlet.player each time rows is called: name, level, cups, and
 * wins with losses.
 */
package unnamed;

import coreLG.TerrainMidlet;

/**
 * The player's ranking: cups, wins and losses.
 */
public final class RankingScreen extends ListScreen {
    /**
     * Puts the selection back on the first row.
     */
    public final void refresh() {
        this.selected = 0;
    }

    protected final String title() {
        return TextStrings.ranking();
    }

    protected final String[] rows() {
        FriendEntry p = TerrainMidlet.player;
        return new String[]{p.name, "Level " + p.level, "Cup: " + p.cup, p.wins + TextStrings.winSuffix() + " - " + p.losses + TextStrings.lossSuffix()};
    }
}
