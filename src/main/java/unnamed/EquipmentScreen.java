package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import coreLG.TerrainMidlet;

/**
 * The player's five parts for the current character, drawn on the character.
 */
public final class EquipmentScreen extends ListScreen {
    /** The image of the equipment data. */
    public static Image itemImage = ImageLoader.blank(16, 16);

    public EquipmentScreen() {
        this.centerCommand = new ScreenCommand(TextStrings.character(), this, 1, null);
    }

    /** The centre command opens the character carousel (made by the game tables, 64). */
    public final void dispatch(int id, Object data) {
        // Without a carousel the centre command does nothing; any other id goes back.
        if (id == 1 && GameState.carousel != null) {
            GameState.carousel.open(this);
        } else if (id != 1) {
            this.back();
        }
    }

    public final ItemData find(int id) {
        Equipment e = TerrainMidlet.player.equipment;
        // Without equipment nothing is found; the first slot with that id wins.
        for (int i = 0; e != null && i < 5; i++) {
            if (e.slots[i] != null && e.slots[i].id == id) {
                return e.slots[i];
            }
        }
        return null;
    }

    public final void refresh() {
        TerrainMidlet.player.refreshStats();
    }

    public final void setCount(int id, byte count) {
        ItemData item = this.find(id);
        // An id not worn is ignored.
        if (item != null) {
            item.quantity = count;
        }
    }

    public final void showResult(String text) {
        GameState.showMessage(text);
    }

    /**
     * The answer to the player's own info request (17): the stats page, filled from the player,
     * with the answer's text under the name.
     */
    public final void showText(String text) {
        FriendEntry p = TerrainMidlet.player;
        PlayerStatsScreen stats = GameState.playerStats;
        stats.className = text;
        stats.wins = p.wins;
        stats.losses = p.losses;
        // The stats page shows the player's coins as power, and experience as hp and maxHp.
        stats.power = p.coins;
        stats.bonus = p.bonus;
        stats.levelBonus = p.bonusPercent;
        stats.hp = p.experience;
        stats.maxHp = p.maxExperience;
        // character must be 0 to 9, the size of bigImages.
        stats.portrait = Equipment.bigImages[p.character];
        // The wait dialog is cleared before the page is shown.
        GameState.clearDialog();
        stats.show();
    }

    protected final String title() {
        return TextStrings.equipment();
    }

    protected final String[] rows() {
        String[] rows = new String[5];
        Equipment e = TerrainMidlet.player.equipment;
        for (int i = 0; i < 5; i++) {
            ItemData part = e == null ? null : e.slots[i];
            // An empty slot shows "-" and an unnamed part shows its id; each part needs at least
            // two attrs.
            rows[i] = (i + 1) + ". " + (part == null ? "-" : (part.name.length() > 0 ? part.name : "#" + part.id) + " " + part.attrs[0] + "/" + part.attrs[1]);
        }
        return rows;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // Drawn after the list, feet 40 px from the right edge at y 150.
        Fighter.draw(TerrainMidlet.player.character, 0, screenWidth - 40, 150, 0, TerrainMidlet.player.equipment, g);
    }
}
