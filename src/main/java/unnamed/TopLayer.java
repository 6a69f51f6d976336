package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The layer painted above all other layers; the game creates it and shows nothing on it.
 */
public final class TopLayer extends Layer {
    /**
     * Both methods are empty, so this layer never changes the screen.
     */
    public final void update() {
    }

    public final void paint(Graphics g) {
    }
}
