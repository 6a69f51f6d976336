package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A dialog drawn over the screen; while it is up it takes the input in the screen's place.
 */
public abstract class Overlay {
    public abstract void update();

    public abstract void paint(Graphics g);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onKeyPressed(int keyCode) {
    }

    /** Runs the command of the pressed soft key, fire key or tapped bar part, then clears the keys. */
    protected static void runCommand(ScreenCommand left, ScreenCommand centre, ScreenCommand right) {
        ScreenCommand command = null;
        // Left (key 12 or bar part 0) wins over fire or the centre, and those win over right. At
        // most one command runs per call.
        if (GameState.keyDown[12] || BaseScreen.isSoftKeyPressed((byte) 0)) {
            command = left;
        } else if (GameState.keyDown[5] || BaseScreen.isSoftKeyPressed((byte) 2)) {
            command = centre;
        } else if (GameState.keyDown[13] || BaseScreen.isSoftKeyPressed((byte) 1)) {
            command = right;
        }
        // Keys are cleared before the command runs, so the command and any dialog it opens start
        // with no key pressed.
        BaseScreen.clearKeys();
        if (command != null) {
            command.execute();
        }
    }

    /** The framed text box in the middle of the screen and the three command labels. */
    protected static void paintBox(Graphics g, String[] lines, int extra, ScreenCommand left, ScreenCommand centre, ScreenCommand right) {
        // Undoes any translate the screen left, so the box is placed in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        int w = GameState.screenWidth - 20;
        // Each line takes the font height plus 2, and 20 is padding. For example, 3 lines of
        // height 14 with extra 0 make a box 68 high.
        int h = lines.length * (Fonts.normal.height + 2) + extra + 20;
        int y = GameState.halfHeight - h / 2;
        BaseScreen.drawFrame(10, y, w, h, g);
        for (int i = 0; i < lines.length; i++) {
            Fonts.normal.drawString(g, lines[i], GameState.halfWidth, y + 10 + i * (Fonts.normal.height + 2), 2);
        }
        g.setColor(0x24496D);
        int barY = GameState.screenHeight - BaseScreen.softkeyHeight;
        g.fillRect(0, barY, GameState.screenWidth, BaseScreen.softkeyHeight);
        // On touch screens the labels sit 12 above the bottom instead of 3.
        int textY = GameState.screenHeight - Fonts.normal.height - (GameState.hasPointer ? 12 : 3);
        if (left != null) {
            Fonts.menu.drawString(g, left.label, 5, textY, 0);
        }
        if (centre != null) {
            Fonts.menu.drawString(g, centre.label, GameState.halfWidth, textY, 2);
        }
        if (right != null) {
            Fonts.menu.drawString(g, right.label, GameState.screenWidth - 5, textY, 1);
        }
    }
}
