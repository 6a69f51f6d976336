/*
 * Keeps up to 64 sparks in parallel arrays, and a slot is in use while its life is above zero.
 * Spawning fills the first free slot, update moves each live spark by its velocity and counts its
 * life down, and paint draws each live spark as a 3x3 square.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Small sparks: each flies with its velocity under gravity and fades after a while.
 */
public final class ParticleManager {
    /**
     * When all 64 slots are live, a new spark is dropped without notice.
     */
    private static final int MAX = 64;
    private int[] x = new int[MAX];
    private int[] y = new int[MAX];
    private int[] dx = new int[MAX];
    private int[] dy = new int[MAX];
    private int[] life = new int[MAX];
    private byte[] type = new byte[MAX];

    public final void spawn(int x, int y, byte type) {
        this.spawnWithVelocity(x, y, 0, -1, type);
    }

    public final void spawnWithVelocity(int x, int y, int dx, int dy, byte type) {
        for (int i = 0; i < MAX; i++) {
            if (this.life[i] <= 0) {
                this.x[i] = x;
                this.y[i] = y;
                this.dx[i] = dx;
                this.dy[i] = dy;
                this.type[i] = type;
                // A spark lives for 15 updates, and then its slot is free again.
                this.life[i] = 15;
                return;
            }
        }
    }

    /** A line of sparks from (x1, y1) to (x2, y2). */
    public final void spawnBurst(int x1, int y1, int x2, int y2, int type) {
        // Nine sparks are made, for i from 0 to 8. From (0, 0) to (80, 40) they land at (0, 0),
        // (10, 5) and so on up to (80, 40).
        for (int i = 0; i <= 8; i++) {
            this.spawnWithVelocity(x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8, 0, 0, (byte) type);
        }
    }

    public final void update() {
        for (int i = 0; i < MAX; i++) {
            if (this.life[i] > 0) {
                this.life[i]--;
                this.x[i] += this.dx[i];
                this.y[i] += this.dy[i];
                // Types 2 and 3 gain one unit of downward speed each frame, so they arc; other
                // types keep a straight line.
                if (this.type[i] == 2 || this.type[i] == 3) {
                    this.dy[i]++;
                }
            }
        }
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < MAX; i++) {
            if (this.life[i] > 0) {
                g.setColor(this.type[i] == 19 ? 0xDDDDDD : 0xFF8A00);
                g.fillRect(this.x[i] - 1, this.y[i] - 1, 3, 3);
            }
        }
    }
}
