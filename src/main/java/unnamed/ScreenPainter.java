/*
 * Paints the shared backdrop in layers from back to front, using fixed colours and sizes taken
 * from the screen's width and height. Also paints a thin ground strip for the front.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The backdrop of every screen but the battle (sky and hills), the ground in front, and the
 * intro's images.
 */
public final class ScreenPainter {
    public static Image heroImage = ImageLoader.blank(40, 48);
    public static Image dropImage = ImageLoader.blank(30, 40);
    public static Image cloudImage = ImageLoader.blank(20, 10);
    public static Image fenceImage = ImageLoader.blank(16, 21);
    public static Image treeImage = ImageLoader.blank(100, 120);

    public static void paintBackground(Graphics g) {
        int h = GameState.screenHeight;
        int w = GameState.screenWidth;
        g.setColor(0x64CFFD);
        g.fillRect(0, 0, w, h);
        g.setColor(0x9BE0FF);
        // A lighter band covers the middle third of the screen, from h/3 to 2h/3.
        g.fillRect(0, h / 3, w, h / 3);
        g.setColor(0x74B72E);
        // Two upper half-ellipses, one starting off the left edge, rise from behind the 40-pixel
        // ground.
        g.fillArc(-w / 2, h - 110, w, 140, 0, 180);
        g.fillArc(w / 3, h - 90, w, 140, 0, 180);
        g.setColor(0x5A9A20);
        g.fillRect(0, h - 40, w, 40);
    }

    public static void paintOverlay(Graphics g) {
        g.setColor(0x3E7A12);
        g.fillRect(0, GameState.screenHeight - 8, GameState.screenWidth, 8);
    }
}
