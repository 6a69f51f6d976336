package unnamed;

import java.util.Vector;

/**
 * The clan ranking: name, level, master, money, cups and members.
 */
public final class ClanRankScreen extends ListScreen {
    private Vector clans = new Vector();
    private byte page;

    public final void setClans(byte page, Vector clans) {
        this.page = page;
        this.clans = clans;
        this.selected = 0;
    }

    protected final String[] rows() {
        String[] rows = new String[this.clans.size()];
        for (int i = 0; i < rows.length; i++) {
            ClanInfo c = (ClanInfo) this.clans.elementAt(i);
            rows[i] = c.name + " Lv " + c.level + " " + c.master + " " + c.cup + " " + c.members + "/" + c.maxMembers;
        }
        return rows;
    }

    protected final String title() {
        return TextStrings.topClans() + " " + this.page;
    }
}
