/*
 * Keeps received clan icons in arrival order and looks them up by clan id.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The clan icons received so far.
 */
public final class ClanCache {
    private Vector clans = new Vector();

    public final void add(ClanInfo clan) {
        this.clans.addElement(clan);
    }

    public final boolean contains(int clanId) {
        // A clan added with a null icon counts as absent here, so it is requested again.
        return this.get(clanId) != null;
    }

    public final Image get(int clanId) {
        // Linear search; the first clan with that id wins.
        for (int i = 0; i < this.clans.size(); i++) {
            ClanInfo clan = (ClanInfo) this.clans.elementAt(i);
            if (clan.id == clanId) {
                return clan.icon;
            }
        }
        return null;
    }
}
