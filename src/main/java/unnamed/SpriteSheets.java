package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Sprite frames: frame 0 is the inbox row's letter icon (16x16).
 */
public final class SpriteSheets {
    /**
     * Only frame 0 exists; a higher index throws.
     */
    public static Image[] frames = {ImageLoader.blank(16, 16)};
}
