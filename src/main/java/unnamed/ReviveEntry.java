package unnamed;

/**
 * One choice of the revive screen.
 */
public final class ReviveEntry {
    public byte id;
    public byte type;
    public int time;

    /**
     * The screen shows all three values as they are.
     */
    public ReviveEntry(byte id, byte type, int time) {
        this.id = id;
        this.type = type;
        this.time = time;
    }
}
