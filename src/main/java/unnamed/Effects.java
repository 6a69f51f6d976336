package unnamed;

import java.util.Vector;

/**
 * The battle's running effects and the roller's jump heights.
 */
public final class Effects {
    public static Vector items = new Vector();
    /**
     * Empty until set, so readers must check the length first.
     */
    public static short[] rollerJumps = new short[0];
}
