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
    public int clanXu;
    public int money1;
    public int money2;
    public int defense;
    public int attack;
    public String clanName = "";
    public Image icon;

    public static void setMembers(Vector members) {
        GuildScreen.members = members;
    }

    /** Takes the icon when it is the player's clan's. */
    public static void setIcon(short clanId, Image icon) {
        if (clanId == coreLG.TerrainMidlet.player.clanId && GameState.guildScreen != null) {
            GameState.guildScreen.icon = icon;
        }
    }

    protected final String title() {
        return this.clanName;
    }

    protected final String[] rows() {
        String[] rows = new String[5 + members.size()];
        rows[0] = "Level " + this.level + " - " + this.memberCount;
        rows[1] = TextStrings.fundLabel() + ": " + this.clanXu + TextStrings.coinUnit();
        rows[2] = this.money1 + TextStrings.coinUnit() + " - " + this.money2 + TextStrings.goldUnit();
        rows[3] = TextStrings.labelAttack() + ": " + this.attack;
        rows[4] = TextStrings.labelDefense() + ": " + this.defense;
        for (int i = 0; i < members.size(); i++) {
            FriendEntry m = (FriendEntry) members.elementAt(i);
            rows[5 + i] = m.name + " Lv " + m.level;
        }
        return rows;
    }
}
