package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text with up to three commands (left, centre, right). With none it stays until it is replaced
 * or cleared.
 */
public final class MessageDialog extends Overlay {
    public String[] lines = new String[0];
    public ScreenCommand left;
    public ScreenCommand centre;
    public ScreenCommand right;

    public final void setContent(String text, ScreenCommand left, ScreenCommand centre, ScreenCommand right) {
        // Wraps to the screen width less 40. The box drawn by paintBox is the width less 20, so
        // each side has 10 pixels of padding.
        this.lines = Fonts.normal.wrapText(text, GameState.screenWidth - 40);
        this.left = left;
        this.centre = centre;
        this.right = right;
    }

    public final void update() {
        // With no commands, a press only clears the keys and the dialog stays.
        runCommand(this.left, this.centre, this.right);
    }

    public final void paint(Graphics g) {
        paintBox(g, this.lines, 0, this.left, this.centre, this.right);
    }
}
