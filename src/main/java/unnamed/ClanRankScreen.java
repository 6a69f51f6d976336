/*
 * Shows one page of the clan ranking. Left and right request a neighbouring page, and the centre
 * command requests the selected clan's details. Both show a wait dialog while the server answers.
 * Each new page resets the selection and requests icons the cache lacks.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The clan ranking: icon, name, level, master, money, cups and members. Left and right ask for the
 * previous and next page; the centre command asks for the selected clan's details.
 */
public final class ClanRankScreen extends ListScreen {
    private Vector clans = new Vector();
    private byte page;

    public ClanRankScreen() {
        this.centerCommand = new ScreenCommand(TextStrings.viewLabel(), this, 1, null);
    }

    /** Shows the page and asks for the icons it lacks. */
    public final void setClans(byte page, Vector clans) {
        this.page = page;
        this.clans = clans;
        this.selected = 0;
        for (int i = 0; i < clans.size(); i++) {
            ClanInfo clan = (ClanInfo) clans.elementAt(i);
            // A clan that appears twice before its icon arrives is requested twice.
            if (!GameState.clanCache.contains(clan.id)) {
                PacketSender.getInstance().requestClanIcon(clan.id);
            }
        }
    }

    public final void handleInput() {
        // && binds tighter than ||, so left only works above page 0, while right always works.
        // From page 2, left requests page 1 and right requests page 3.
        if (GameState.keyDown[4] && this.page > 0 || GameState.keyDown[6]) {
            PacketSender.getInstance().requestTopClans((byte) (this.page + (GameState.keyDown[6] ? 1 : -1)), (byte) -1, (byte) -1);
            GameState.showCancelDialog(TextStrings.pleaseWait());
        }
        // Both keys are cleared before the base class runs, so only the soft keys and fire reach
        // the commands.
        GameState.keyDown[4] = false;
        GameState.keyDown[6] = false;
        super.handleInput();
    }

    protected final String title() {
        // Pages count from 0 here but from 1 on screen.
        return TextStrings.topClans() + " " + (this.page + 1);
    }

    protected final String[] rows() {
        String[] rows = new String[this.clans.size()];
        for (int i = 0; i < rows.length; i++) {
            ClanInfo c = (ClanInfo) this.clans.elementAt(i);
            rows[i] = c.name + " Lv" + c.level + " " + c.master + " " + c.coins + TextStrings.coinUnit() + " " + c.cup + " " + c.members + "/" + c.maxMembers;
        }
        return rows;
    }

    protected final Image rowIcon(int row) {
        return GameState.clanCache.get(((ClanInfo) this.clans.elementAt(row)).id);
    }

    public final void dispatch(int id, Object data) {
        // With an empty list the view command does nothing. Any other id returns to the previous
        // screen.
        if (id == 1 && this.clans.size() > 0) {
            PacketSender.getInstance().requestClan(((ClanInfo) this.clans.elementAt(this.selected)).id);
            GameState.showCancelDialog(TextStrings.pleaseWait());
        } else if (id != 1) {
            this.back();
        }
    }
}
