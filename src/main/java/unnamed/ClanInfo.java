package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A clan: a row of the clan ranking, the clan details, or a cached clan icon.
 */
public final class ClanInfo {
    public short id;
    public String name;
    public byte level;
    public byte percent;
    public String master;
    public int coins;
    public int gold;
    public int cup;
    public int exp;
    public int maxExp;
    public byte members;
    public byte maxMembers;
    public String description;
    public String notice;
    public String[] levelDetails;
    public int[] levelValues;
    /**
     * Stays null until the icon arrives; ClanCache then treats the clan as missing.
     */
    public Image icon;
}
