package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A player: the logged-in player, a friend, a ranking row, a room member or a boss.
 */
public final class FriendEntry {
    /** Rank titles, one for every ten levels. */
    public static String[] typeNames = {"Tân binh", "Binh nhì", "Binh nhất", "Hạ sĩ", "Trung sĩ", "Thượng sĩ", "Thiếu úy", "Trung úy", "Thượng úy", "Đại úy"};
    public int id;
    public String name = "";
    public byte character;
    public short clanId;
    public int level;
    public int levelPercent;
    public int typeIndex;
    public int rank;
    /**
     * Item ids per character (10) and per part (5). character picks the first index, so it must
     * stay within 0..9.
     */
    public short[][] equips = new short[10][5];
    public short[][] costumes = new short[10][5];
    public Equipment equipment;
    public Equipment altEquipment;
    public int[] equippedIds = new int[5];
    public int coins;
    public int gold;
    public int cup;
    public int experience;
    public int maxExperience;
    public int points;
    public int[] abilities = new int[5];
    public boolean ready;
    public String extraInfo = "";
    public String detailLine = "";
    public String statusLine = "";
    public Image icon;
    public int bonus;
    public int bonusPercent;
    public int avatar;
    public int wins;
    public int losses;
    public int unreadMail;
    public boolean isBoss;
    public int bossHp;
    public int bossIndex;
    public int index;

    /** Builds the equipment view of the current character from its parts. */
    public final void refreshEquip() {
        // Rebuilding the equipment also recomputes bonus and bonusPercent.
        this.equipment = new Equipment(parts(this.equips[this.character]));
        this.refreshStats();
    }

    /** Builds the costume view of the current character. */
    public final void refreshCostume() {
        this.altEquipment = new Equipment(parts(this.costumes[this.character]));
    }

    private short[][] parts(short[] ids) {
        short[][] rows = new short[5][];
        for (int i = 0; i < 5; i++) {
            // Each part row is {character, slot, item id}.
            rows[i] = new short[]{this.character, (short) i, ids[i]};
        }
        return rows;
    }

    /** The rank title follows the level: one title every ten levels. */
    public final void updateRank() {
        // Example: level 37 gives title 3. Levels of 100 and up keep the last title.
        this.typeIndex = this.level / 10;
        if (this.typeIndex < 0) {
            this.typeIndex = 0;
        }
        if (this.typeIndex >= typeNames.length) {
            this.typeIndex = typeNames.length - 1;
        }
    }

    /** Sums the equipped parts' attack into bonus and their luck into bonusPercent. */
    public final void refreshStats() {
        this.bonus = 0;
        this.bonusPercent = 0;
        // With no equipment built yet, both stay 0.
        for (int i = 0; this.equipment != null && i < 5; i++) {
            ItemData part = this.equipment.slots[i];
            if (part != null) {
                this.bonus += part.power;
                this.bonusPercent += part.luck;
            }
        }
    }

    /** After new abilities: the stats again, with the abilities' attack and luck added. */
    public final void applyStats() {
        // Starts from the parts' sums, so repeated calls never add the abilities twice.
        this.refreshStats();
        this.bonus += this.abilities[0];
        this.bonusPercent += this.abilities[3];
    }
}
