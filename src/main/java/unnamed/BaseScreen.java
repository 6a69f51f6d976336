package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every screen: the frame hooks, the three soft-key commands (left = key 12, centre =
 * fire, right = key 13) and the shared layout values and painters.
 */
public class BaseScreen {
    public static int screenWidth;
    public static int screenHeight;
    public static int lineHeight = 20;
    public static int softkeyHeight = 25;
    public static int touchPadding;
    public static int topMargin = 25;
    public static int bottomMargin = 25;
    public static BaseScreen activeScreen;
    public static Image coinIcon = ImageLoader.blank(16, 16);
    public static Image badgeImage = ImageLoader.blank(16, 16);
    public static Image checkOn = ImageLoader.blank(16, 16);
    public static Image checkOff = ImageLoader.blank(16, 16);
    public static Image mailIcon = ImageLoader.blank(16, 12);
    public static int blinkTick;
    public static int blinkOffset = 2;

    public ScreenCommand leftCommand;
    public ScreenCommand centerCommand;
    public ScreenCommand rightCommand;
    public boolean menuOpen;
    /** The selected row of a list screen. */
    public int selected;

    public void update() {
    }

    /** Runs the command of a pressed soft key, fire key or tapped bar part. */
    public void handleInput() {
        ScreenCommand command = null;
        // Only one command runs per frame; when several keys are down, left wins over centre and
        // centre over right.
        if (GameState.keyDown[12] || isSoftKeyPressed((byte) 0)) {
            command = this.leftCommand;
        } else if (GameState.keyDown[5] || isSoftKeyPressed((byte) 2)) {
            command = this.centerCommand;
        } else if (GameState.keyDown[13] || isSoftKeyPressed((byte) 1)) {
            command = this.rightCommand;
        }
        // Cleared before the command runs, so a screen it opens does not see the same press again.
        GameState.keyDown[5] = false;
        GameState.keyDown[12] = false;
        GameState.keyDown[13] = false;
        if (command != null) {
            command.execute();
        }
    }

    /**
     * Draws the command bar of the current screen (the popup list draws its own; a screen painted
     * under another shows none); subclasses paint their content first.
     */
    public void paint(Graphics g) {
        // Undoes any translate and clip left by the subclass's painting, so the bar is placed in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        if (GameState.popupList.visible || GameState.screen != this) {
            return;
        }
        // The bar text sits one font line above the bottom edge, 12 px higher than that on touch
        // screens.
        int y = screenHeight - Fonts.normal.height - (GameState.hasPointer ? 12 : 3);
        if (this.leftCommand != null) {
            Fonts.menu.drawString(g, this.leftCommand.label, 5, y, 0);
        }
        if (this.centerCommand != null) {
            Fonts.menu.drawString(g, this.centerCommand.label, GameState.halfWidth, y, 2);
        }
        if (this.rightCommand != null) {
            Fonts.menu.drawString(g, this.rightCommand.label, screenWidth - 5, y, 1);
        }
    }

    public void onKeyPressed(int keyCode) {
    }

    public void show() {
        GameState.screen = this;
    }

    public void open(BaseScreen parent) {
        // activeScreen is static, so one parent is remembered for all screens. Opening a screen
        // also drops every layer.
        activeScreen = parent;
        GameState.layers.removeAllElements();
        this.show();
    }

    public void updateScroll() {
    }

    /** Paints the backdrop, the title and the rows of a list screen, the selected row marked. */
    protected final void paintList(Graphics g, String title, String[] rows) {
        ScreenPainter.paintBackground(g);
        Fonts.title.drawString(g, title, screenWidth / 2, 3, 2);
        // With a 320 px screen: (320 - 30 - 25) / 20 = 13 rows fit. Selection 20 of 30 rows gives
        // first = min(14, 17) = 14. With fewer rows than fit, max keeps first at 0.
        int visible = (screenHeight - 30 - softkeyHeight) / lineHeight;
        int first = Math.max(0, Math.min(this.selected - visible / 2, rows.length - visible));
        for (int i = first; i < rows.length && i < first + visible; i++) {
            int y = 30 + (i - first) * lineHeight;
            if (i == this.selected) {
                g.setColor(0xFFDB49);
                g.fillRect(0, y - 2, screenWidth, lineHeight);
            }
            Fonts.normal.drawString(g, rows[i], 6, y, 0);
            Image icon = this.rowIcon(i);
            if (icon != null) {
                g.drawImage(icon, screenWidth - 4, y, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    /** The icon drawn at the end of a list row, if any. */
    protected Image rowIcon(int row) {
        return null;
    }

    /** Up and down move the selection of a list of count rows, wrapping at the ends. */
    protected final void moveSelection(int count) {
        if (count > 0 && GameState.keyDown[2]) {
            // Adding count - 1 instead of subtracting 1 keeps the value non-negative: up from row
            // 0 of 5 gives 4. With count 0, the selection stays put but the keys are still
            // cleared.
            this.selected = (this.selected + count - 1) % count;
        } else if (count > 0 && GameState.keyDown[8]) {
            this.selected = (this.selected + 1) % count;
        }
        GameState.keyDown[2] = false;
        GameState.keyDown[8] = false;
    }

    public static void clearKeys() {
        for (int i = 0; i < GameState.keyDown.length; i++) {
            GameState.keyDown[i] = false;
        }
    }

    /** A release in the command bar: 0 its left third, 1 the right third, 2 the middle. */
    public static boolean isSoftKeyPressed(byte key) {
        // Only a release counts, and only inside the bar, which starts softkeyHeight plus half of
        // touchPadding above the bottom.
        if (!GameState.pointerJustReleased || GameState.pointerY < screenHeight - softkeyHeight - touchPadding / 2) {
            return false;
        }
        // A 240 px screen tapped at x 170 gives 170 * 3 / 240 = 2, the right third.
        int third = GameState.pointerX * 3 / screenWidth;
        return key == 0 ? third == 0 : key == 1 ? third >= 2 : third == 1;
    }

    public static void drawFrame(int x, int y, int w, int h, Graphics g) {
        g.setColor(0x24496D);
        g.fillRect(x, y, w, h);
        g.setColor(0xFFDB49);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(0xD9F2FF);
        g.fillRect(x + 3, y + 3, w - 6, h - 6);
    }

    /** A centred frame (style 3 is 152 wide, 4 is 184) with its title in a 25 px band at the top. */
    public static void drawTitledFrame(Graphics g, int y, int style, int h, String title) {
        // Any style other than 3 is drawn 184 wide.
        int w = style == 3 ? 152 : 184;
        int x = screenWidth / 2 - w / 2;
        drawFrame(x, y, w, h, g);
        g.setColor(0x157ABA);
        // The band is 22 px high, shrunk to fit frames under 28 px high, and never negative.
        g.fillRect(x + 3, y + 3, w - 6, 22 > h - 6 ? Math.max(h - 6, 0) : 22);
        if (title != null) {
            Fonts.menu.drawString(g, title, screenWidth / 2, y + 5, 2);
        }
    }

    /** The title band of the start-up settings pages. */
    public static void drawChrome(Graphics g) {
        g.drawImage(Resources.logoImage, screenWidth / 2, screenHeight / 4, Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void playClick() {
        clearKeys();
    }
}
