package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drifting cloud layer behind the menus.
 */
public final class EffectsPainter {
    /** Two cloud images (a large and a small one). */
    public static Image[] waveImages = {ImageLoader.blank(64, 24), ImageLoader.blank(40, 16)};
    /**
     * Four clouds: even indices use the large image, odd ones the small.
     */
    private static int[] cloudX = {10, 120, 200, -30};
    private static int[] cloudY = {30, 60, 95, 130};
    private static int tick;

    /** Moves each cloud one step (the small ones every other frame) and wraps it around. */
    public static void update() {
        for (int i = 0; i < cloudX.length; i++) {
            // Small clouds move only when tick is even, and tick only advances in animate.
            if (i % 2 == 0 || tick % 2 == 0) {
                cloudX[i]++;
            }
            if (cloudX[i] > GameState.screenWidth) {
                // Restarts the cloud just off the left edge by its own image width.
                cloudX[i] = -waveImages[i % 2].getWidth();
            }
        }
    }

    public static void animate() {
        tick++;
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < cloudX.length; i++) {
            g.drawImage(waveImages[i % 2], cloudX[i], cloudY[i], 0);
        }
    }
}
