/*
 * A game item: a catalogue entry built from six per-stat level arrays, or a plain instance filled
 * field by field. init copies the first level of each stat into the working stats, and recalc
 * mirrors those stats into attrs, so attrs is current only after one of them runs. setJobs,
 * setJobBonuses and setAbilities fill the job and bonus data. copy and copyFrom duplicate an
 * item's public state, leaving out selected, order and the level arrays.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An item: a catalogue entry (a character's part with its six stat levels) or an inventory,
 * shop or reward instance of one.
 */
public final class ItemData {
    /**
     * For catalogue entries the value passed to the constructor as the id.
     */
    public int id;
    /**
     * The catalogue constructor sets type to the same value as slot.
     */
    public int type;
    public int slot;
    public String name = "";
    public String detail = "";
    public int price;
    public int priceGold;
    public int status;
    public boolean isMaterial;
    public boolean notForSale;
    public Image icon;
    public int iconId;
    public int levelReq;
    public int lockState;
    public boolean selected;
    public int order;
    public int upgradeLevel;
    public int power;
    public int armor;
    public int agility;
    public int luck;
    public int teamwork;
    public int durability;
    public int expiry;
    public int mode;
    public int vipType;
    public int quantity;
    public int weaponType;
    /**
     * Index order is set by recalc: 0 power, 1 armor, 2 agility, 3 luck, 4 teamwork.
     */
    public int[] attrs = new int[5];
    public int[] attrBonus = new int[5];
    public int[] attrExtra = new int[5];
    public byte[] jobs = new byte[10];
    public byte[] jobBonuses = new byte[10];
    /**
     * The six per-level stat arrays, set only by the catalogue constructor; a no-arg item keeps
     * them null.
     */
    private short[] damage;
    private short[] defense;
    private byte[] luckLevels;
    private byte[] teamworkLevels;
    private byte[] agilityLevels;
    private byte[] durabilityLevels;

    public ItemData() {
    }

    /** A catalogue entry: its id, its part slot, six levels of each stat, its icon and weapon type. */
    public ItemData(short id, byte slot, short[] damage, short[] defense, byte[] luck, byte[] teamwork, byte[] agility, byte[] durability, short iconId, byte weaponType) {
        this.id = id;
        this.slot = slot;
        this.type = slot;
        this.damage = damage;
        this.defense = defense;
        this.luckLevels = luck;
        this.teamworkLevels = teamwork;
        this.agilityLevels = agility;
        this.durabilityLevels = durability;
        this.iconId = iconId;
        this.weaponType = weaponType;
    }

    /** Takes the stats of the first level. */
    public final void init() {
        // A null damage array marks an item made with the no-arg constructor, so its stats are
        // kept. Otherwise all six level arrays must be non-null and non-empty, or indexing throws.
        if (this.damage != null) {
            this.power = this.damage[0];
            this.armor = this.defense[0];
            this.luck = this.luckLevels[0];
            this.teamwork = this.teamworkLevels[0];
            this.agility = this.agilityLevels[0];
            this.durability = this.durabilityLevels[0];
        }
        this.recalc();
    }

    /** attrs holds the five stats in order: power, armor, agility, luck, teamwork. */
    public final void recalc() {
        this.attrs[0] = this.power;
        this.attrs[1] = this.armor;
        this.attrs[2] = this.agility;
        this.attrs[3] = this.luck;
        this.attrs[4] = this.teamwork;
    }

    public final void setJobs(byte[] jobs) {
        this.jobs = jobs;
    }

    public final void setJobBonuses(byte[] bonuses) {
        this.jobBonuses = bonuses;
    }

    /** The first five abilities are the stat bonuses, any next five the extras. */
    public final void setAbilities(byte[] abilities) {
        for (int i = 0; i < 5; i++) {
            // Missing entries become 0. For example, seven abilities give attrBonus from indices 0
            // to 4, attrExtra[0] and [1] from indices 5 and 6, and the last three extras 0. A null
            // array throws.
            this.attrBonus[i] = i < abilities.length ? abilities[i] : 0;
            this.attrExtra[i] = i + 5 < abilities.length ? abilities[i + 5] : 0;
        }
    }

    public final ItemData copy() {
        ItemData item = new ItemData();
        item.copyFrom(this);
        return item;
    }

    public final void copyFrom(ItemData o) {
        this.id = o.id;
        this.type = o.type;
        this.slot = o.slot;
        this.name = o.name;
        this.detail = o.detail;
        this.price = o.price;
        this.priceGold = o.priceGold;
        this.status = o.status;
        this.isMaterial = o.isMaterial;
        this.notForSale = o.notForSale;
        this.icon = o.icon;
        this.iconId = o.iconId;
        this.levelReq = o.levelReq;
        this.lockState = o.lockState;
        this.upgradeLevel = o.upgradeLevel;
        this.power = o.power;
        this.armor = o.armor;
        this.agility = o.agility;
        this.luck = o.luck;
        this.teamwork = o.teamwork;
        this.durability = o.durability;
        this.expiry = o.expiry;
        this.mode = o.mode;
        this.vipType = o.vipType;
        this.quantity = o.quantity;
        this.weaponType = o.weaponType;
        // jobs and jobBonuses are assigned by reference, so the copy shares those arrays with o.
        // The three attr arrays are copied element by element into this item's own arrays.
        this.jobs = o.jobs;
        this.jobBonuses = o.jobBonuses;
        for (int i = 0; i < 5; i++) {
            this.attrs[i] = o.attrs[i];
            this.attrBonus[i] = o.attrBonus[i];
            this.attrExtra[i] = o.attrExtra[i];
        }
    }
}
