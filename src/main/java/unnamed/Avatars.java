/*
 * Draws one of four placeholder avatar images, chosen by id, and picks a random id within that
 * count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player avatars (blank 24x24 placeholders, four of them).
 */
public final class Avatars {
    private static Image[] images = {ImageLoader.blank(24, 24), ImageLoader.blank(24, 24), ImageLoader.blank(24, 24), ImageLoader.blank(24, 24)};

    public static void draw(int avatar, int x, int y, int anchor, Graphics g) {
        // Masking off the sign bit keeps the index non-negative, so -1 gives 2147483647 % 4 = 3.
        g.drawImage(images[(avatar & 0x7FFFFFFF) % images.length], x, y, anchor == 17 ? Graphics.HCENTER | Graphics.TOP : anchor);
    }

    public static int randomId() {
        return Storage.randomBelow(images.length);
    }
}
