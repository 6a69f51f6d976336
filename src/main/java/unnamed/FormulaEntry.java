package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A recipe: the item it makes, its materials, the next item and its details.
 */
public final class FormulaEntry {
    public ItemData result;
    public ItemData next;
    public byte level;
    public byte type;
    /**
     * The material arrays are parallel: index j of icons, amounts, names and ids is one material.
     */
    public Image[] materialIcons;
    public String[] materialAmounts;
    public String[] materialNames;
    public int[] materialIds;
    public String[] details;
    public int height;
    public boolean enabled;
    public boolean upgradable;
}
