package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An icon the server sent for a material or shop item.
 */
public final class MaterialIcon {
    /**
     * MaterialIcons.get matches on this id.
     */
    public int id;
    public Image icon;

    public MaterialIcon(int id, Image icon) {
        this.id = id;
        this.icon = icon;
    }
}
