/*
 * Icons are kept as a list in arrival order and looked up by id.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The icons received so far, by id.
 */
public final class MaterialIcons {
    private static Vector icons = new Vector();

    public static void add(MaterialIcon icon) {
        // Nothing is replaced, so when ids repeat, get returns the icon added first.
        icons.addElement(icon);
    }

    public static boolean has(int id) {
        return get(id) != null;
    }

    public static Image get(int id) {
        for (int i = 0; i < icons.size(); i++) {
            MaterialIcon icon = (MaterialIcon) icons.elementAt(i);
            if (icon.id == id) {
                return icon.icon;
            }
        }
        return null;
    }
}
