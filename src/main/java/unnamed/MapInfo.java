package unnamed;

/**
 * One row of the map list.
 */
public final class MapInfo {
    /**
     * The index into the map name arrays of MapScreen.
     */
    public byte id;
    public byte type;
    public byte difficulty;
}
