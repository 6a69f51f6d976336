package unnamed;

/**
 * The state of the current shot: its angle and how many bullets fly.
 */
public final class ShotState {
    public static int angle;
    public static int bulletCount;

    /**
     * This clears both values before the next shot.
     */
    public static void reset() {
        angle = 0;
        bulletCount = 0;
    }
}
