package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short puff: it adds itself to Resources.particleList and leaves it when it has grown out.
 */
public final class Particle {
    private int x;
    private int y;
    private byte type;
    private int age;

    /**
     * The constructor adds the puff to the list, so callers need not keep a reference.
     */
    public Particle(int x, int y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        Resources.particleList.addElement(this);
    }

    public final void update() {
        // The puff lives 13 updates and leaves the list on the update where age reaches 13.
        if (++this.age > 12) {
            Resources.particleList.removeElement(this);
        }
    }

    public final void paint(Graphics g) {
        // The radius grows 2 per update: 4 at age 0 and 28 at age 12, the last drawn.
        int r = 4 + this.age * 2;
        g.setColor(this.type == 0 ? 0xFFFFFF : 0xFFDB49);
        g.drawArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
    }
}
