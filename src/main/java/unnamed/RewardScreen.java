package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The gift screen: the reward text, its effect and twelve cards.
 */
public final class RewardScreen extends ListScreen {
    public static String[] lines = new String[0];
    public static RewardEffect effect;
    public GiftSlot[] slots = new GiftSlot[12];
    public int[] timers = new int[12];
    public boolean loaded;

    /** Shown over the room (after a battle), Back returns to the room. */
    public final void show() {
        // This is read before super.show(), so it reflects the screen being left.
        boolean fromRoom = GameState.screen == GameState.imageBank;
        super.show();
        if (fromRoom) {
            this.parent = GameState.imageBank;
        }
    }

    public final void refresh() {
        this.selected = 0;
    }

    public final GiftSlot getSlot(byte index) {
        // Cards are made on first use. The index must be 0 to 11.
        if (this.slots[index] == null) {
            this.slots[index] = new GiftSlot();
        }
        return this.slots[index];
    }

    /** The reward effect: a ring that grows for its first 30 frames. */
    public final void update() {
        // A frame of -1 (not started) or 30 and above leaves the effect still.
        if (effect != null && effect.frame >= 0 && effect.frame < 30) {
            effect.frame++;
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if (effect != null && effect.frame >= 0 && effect.frame < 30) {
            // The radius grows 3 per frame and is largest at frame 29, 87.
            int r = effect.frame * 3;
            g.setColor(0xFFDB49);
            g.drawArc(screenWidth / 2 - r, screenHeight / 2 - r, r * 2, r * 2, 0, 360);
        }
    }

    /** A card's row shows its icon. */
    protected final Image rowIcon(int row) {
        // Card rows follow the text lines, so rows above lines.length have no icon.
        int card = row - lines.length;
        return card >= 0 && this.slots[card] != null ? this.slots[card].image : null;
    }

    protected final String title() {
        return TextStrings.awards();
    }

    protected final String[] rows() {
        String[] rows = new String[lines.length + 12];
        System.arraycopy(lines, 0, rows, 0, lines.length);
        for (int i = 0; i < 12; i++) {
            GiftSlot s = this.slots[i];
            // An unmade or hidden card shows "?".
            rows[lines.length + i] = (i + 1) + ". " + (s == null || !s.visible ? "?" : s.name);
        }
        return rows;
    }
}
