/*
 * Shows the player's clan as a list: four header rows (level and member count, funds, attack,
 * defence), then one row per member, with the clan icon only on the first row. Members live in a
 * static Vector shared by every instance and replaced whole by setMembers. setIcon spreads an
 * arriving clan icon to the guild header and to matching rows of the shared friends list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The player's clan: name, level, members, funds, attack and defence, its icon and its members.
 */
public final class GuildScreen extends ListScreen {
    private static Vector members = new Vector();
    public byte level;
    public byte memberCount;
    public int coins;
    public int gold;
    public int money2;
    public int defense;
    public int attack;
    public String clanName = "";
    public Image icon;

    public static void setMembers(Vector members) {
        GuildScreen.members = members;
    }

    /** A clan icon arrived: the player's clan's header and the player rows of that clan take it. */
    public static void setIcon(short clanId, Image icon) {
        // Only the player's own clan updates the header, and only once GameState.guildScreen
        // exists.
        if (clanId == coreLG.TerrainMidlet.player.clanId && GameState.guildScreen != null) {
            GameState.guildScreen.icon = icon;
        }
        // With no friends screen yet, only the header can change.
        Vector rows = GameState.friends == null ? null : GameState.friends.items;
        for (int i = 0; rows != null && i < rows.size(); i++) {
            FriendEntry entry = (FriendEntry) rows.elementAt(i);
            if (entry.clanId == clanId) {
                entry.icon = icon;
            }
        }
    }

    protected final Image rowIcon(int row) {
        return row == 0 ? this.icon : null;
    }

    protected final String title() {
        return this.clanName;
    }

    protected final String[] rows() {
        // The four fixed rows come first, so member i is at row 4 + i.
        String[] rows = new String[4 + members.size()];
        rows[0] = "Level " + this.level + " - " + this.memberCount;
        rows[1] = TextStrings.fundLabel() + ": " + this.coins + TextStrings.coinUnit() + " - " + this.gold + TextStrings.goldUnit();
        rows[2] = TextStrings.labelAttack() + ": " + this.attack;
        rows[3] = TextStrings.labelDefense() + ": " + this.defense;
        for (int i = 0; i < members.size(); i++) {
            FriendEntry m = (FriendEntry) members.elementAt(i);
            rows[4 + i] = m.name + " Lv " + m.level;
        }
        return rows;
    }
}
