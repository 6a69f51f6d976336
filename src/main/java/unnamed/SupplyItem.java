package unnamed;

/**
 * A consumable (one of 36): how many the player has and its prices in xu and lượng.
 */
public final class SupplyItem {
    /**
     * Holds 36 names, one for each item index 0..35; the field is public and not final, so it can
     * be replaced.
     */
    public static String[] names = new String[36];
    public byte index;
    public int count;
    public int coinPrice;
    public int goldPrice;

    static {
        for (int i = 0; i < names.length; i++) {
            // Index 0 gets "Vật phẩm 1"; the number shown is one more than the index.
            names[i] = "Vật phẩm " + (i + 1);
        }
    }

    /**
     * count arrives as a byte, so it can only be -128..127 even though the field is an int.
     */
    public SupplyItem(byte index, byte count, int coinPrice, int goldPrice) {
        this.index = index;
        this.count = count;
        this.coinPrice = coinPrice;
        this.goldPrice = goldPrice;
    }
}
