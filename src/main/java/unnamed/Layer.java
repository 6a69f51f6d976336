package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn above the screen and the dialogs, updated each frame while it is in GameState.layers.
 */
public abstract class Layer {
    /**
     * Runs once for each frame the layer stays in GameState.layers.
     */
    public abstract void update();

    public abstract void paint(Graphics g);
}
