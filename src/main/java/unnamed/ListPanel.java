/*
 * A popup list of ScreenCommands, sized and placed by open from its labels and the screen size.
 * The scroll fields are static, so all panels share one scroll state.
 */
package unnamed;

import java.util.Vector;

/**
 * The popup command list that GameState drives (keys, taps, easing) and paints.
 */
public final class ListPanel {
    public static int scroll;
    public static int targetScroll;
    public static int scrollDelta;
    public static int scrollRemainder;
    public static int maxScroll;
    public boolean visible;
    public boolean dragging;
    public int dragOrigin;
    public int x, y, width, height, currentY;
    public int selected;
    public int spacing = 2;
    public Vector items = new Vector();

    /** Opens the list of ScreenCommands above the command bar: anchor 0 at the left soft key, 2 centred. */
    public final void open(Vector items, int anchor) {
        this.items = items;
        this.selected = 0;
        int row = BaseScreen.lineHeight + this.spacing;
        this.width = 0;
        for (int i = 0; i < items.size(); i++) {
            // Each row is as wide as its label plus 30 pixels. The panel is at least 110 wide and
            // at most the screen width minus 4.
            this.width = Math.max(this.width, Fonts.normal.stringWidth(((ScreenCommand) items.elementAt(i)).label) + 30);
        }
        this.width = Math.min(Math.max(this.width, 110), GameState.screenWidth - 4);
        int bottom = GameState.screenHeight - BaseScreen.softkeyHeight - 10;
        // Rows are lineHeight plus spacing tall, with 6 pixels of padding, capped at 20 above the
        // bottom. For example, 10 rows of 20 give 206, and with a cap of 150 maxScroll becomes 56.
        this.height = Math.min(items.size() * row + 6, bottom - 20);
        this.x = anchor == 0 ? 2 : (GameState.screenWidth - this.width) / 2;
        this.y = bottom - this.height;
        // currentY starts at the screen's bottom edge, below the target y.
        this.currentY = GameState.screenHeight;
        maxScroll = Math.max(0, items.size() * row + 6 - this.height);
        scroll = 0;
        targetScroll = 0;
        scrollRemainder = 0;
        this.dragging = false;
        this.visible = true;
        BaseScreen.clearKeys();
    }
}
