/*
 * Shows one clan as a list: eight fixed rows, then one row per level detail.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A clan's details: every field of its ClanInfo and its level details.
 */
public final class ClanDetailScreen extends ListScreen {
    public ClanInfo clan = new ClanInfo();

    protected final String title() {
        return this.clan.name;
    }

    protected final String[] rows() {
        ClanInfo c = this.clan;
        int details = c.levelDetails == null ? 0 : c.levelDetails.length;
        // With two level details this gives 10 rows. levelValues must be at least as long as
        // levelDetails.
        String[] rows = new String[8 + details];
        rows[0] = "Level " + c.level + " (" + c.percent + "%)";
        rows[1] = c.master;
        rows[2] = c.coins + TextStrings.coinUnit() + " - " + c.gold + TextStrings.goldUnit();
        rows[3] = "Cup: " + c.cup;
        rows[4] = "Exp: " + c.exp + "/" + c.maxExp;
        rows[5] = c.members + "/" + c.maxMembers;
        rows[6] = c.description;
        rows[7] = c.notice;
        for (int i = 0; i < details; i++) {
            rows[8 + i] = c.levelDetails[i] + ": " + c.levelValues[i];
        }
        return rows;
    }

    protected final Image rowIcon(int row) {
        // Only the first row has an icon, and it stays blank until the cache has this clan's icon.
        return row == 0 ? GameState.clanCache.get(this.clan.id) : null;
    }
}
