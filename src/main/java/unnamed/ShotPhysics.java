package unnamed;

/**
 * Shot physics: the force table of the game tables and the last bounce step (dx, dy).
 */
public final class ShotPhysics {
    /**
     * The table stays empty until the game tables load.
     */
    public static byte[] forceTable = new byte[0];
    public static int dx;
    public static int dy;
}
