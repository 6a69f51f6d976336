package unnamed;

import java.util.Vector;

/**
 * A popup grid of command rows that GameState drives and paints; no screen of the game opens it.
 */
public final class GridPanel {
    public boolean visible;
    public int y, height, currentY;
    public int selected;
    public Vector items = new Vector();
}
