/*
 * Static, reassignable fonts made once when the class loads, all in the MIDP system face; the two
 * white ones, title and menu, get GameFont's dark shadow when drawn.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The game's fonts.
 */
public final class Fonts {
    public static GameFont title = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE), 0xFFFFFF);
    public static GameFont menu = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFFFFF);
    /**
     * Same font and colour as small, but a separate object.
     */
    public static GameFont normal = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
    public static GameFont small = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
    public static GameFont label = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0x17393E);
}
