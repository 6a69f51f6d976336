package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One of the twelve cards of the gift screen.
 */
public final class GiftSlot {
    public int index;
    public byte type;
    public String name;
    public byte iconId;
    public boolean visible;
    public boolean isNew;
    public Image image;
}
