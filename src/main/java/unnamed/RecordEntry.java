package unnamed;

/**
 * One row of the top players' records.
 */
public final class RecordEntry {
    /**
     * The index is zero-based; the screen shows index + 1.
     */
    public byte index;
    public String name;
    public int value;
    public int bonus;
    public byte level;
    public byte icon;
}
