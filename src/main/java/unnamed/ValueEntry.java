package unnamed;

/**
 * One entry of the values table: its image id, its data and five values.
 */
public final class ValueEntry {
    public byte[] data;
    public byte imageId;
    public short[] values;

    /**
     * The arrays are kept as given, not copied.
     */
    public ValueEntry(byte[] data, byte imageId, short[] values) {
        this.data = data;
        this.imageId = imageId;
        this.values = values;
    }
}
