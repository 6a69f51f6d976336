package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Shared sprites: the small 15x15 icons.
 */
public final class GameSprites {
    /**
     * Starts as a translucent 15x15 blank.
     */
    public static Image smallIcons = ImageLoader.blank(15, 15);
}
