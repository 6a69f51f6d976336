package unnamed;

/**
 * A bomb lying on the map.
 */
public final class Bomb {
    public byte type;
    public int x;
    public int y;

    /**
     * The three values are stored as given, without range checks.
     */
    public Bomb(byte type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
