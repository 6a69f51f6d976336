package unnamed;

/**
 * One board (room) of the board list.
 */
public final class BoardInfo {
    public byte id;
    /**
     * Shown before maxPlayers as "status/maxPlayers" in the board list.
     */
    public byte status;
    public byte maxPlayers;
    public boolean hasPassword;
    public int bet;
    public String name;
    public byte mode;
}
