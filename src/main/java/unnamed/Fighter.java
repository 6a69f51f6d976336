package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A battle participant, and the character sprites every screen draws players with.
 */
public final class Fighter {
    /** The player sprite data (record "playerdata2"): *{US length, PNG} one sheet a character. */
    public static byte[] playerData;
    private static Image[] sprites = new Image[0];
    private static final Image blankSprite = ImageLoader.blank(24, 32);
    public static short[] expTable = new short[0];
    public static short[] expTableCopy = new short[0];
    public static boolean showNotices = true;
    public static boolean waiting;

    public String name = "";
    public int userId;
    public int index;
    public byte character;
    public Equipment equipment;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int hp;
    public int maxHp;
    public int state;
    public boolean hidden;
    public int avatarId;
    public int angle;
    public boolean skipWait;
    public int flyState;
    public boolean hitFlag;
    public boolean shakeFlag;
    public int action;
    public int facing = 1;
    public int target = -1;
    public int bonusShown;
    public int rewardShown;

    public static void loadPlayerData() {
        sprites = ImageBank.readImages(playerData);
    }

    /** Draws a character with its parts, its feet at (x, y). */
    public static void draw(int character, int frame, int x, int y, int direction, Equipment equipment, Graphics g) {
        Image sprite = character >= 0 && character < sprites.length ? sprites[character] : blankSprite;
        g.drawImage(sprite, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /** Walks to (x, y); the message thread may go on once the walk has started. */
    public final void moveTo(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        GameState.pendingNotify = true;
    }

    /** One frame: steps 3 px towards the target. */
    public final void update() {
        this.x += Math.max(-3, Math.min(3, this.targetX - this.x));
        this.y += Math.max(-3, Math.min(3, this.targetY - this.y));
        if (this.targetX != this.x) {
            this.facing = this.targetX > this.x ? 1 : -1;
        }
    }

    public final void paint(Graphics g) {
        if (this.hidden || this.hp <= 0 && this.maxHp > 0) {
            return;
        }
        draw(this.character, 0, this.x, this.y, this.facing, this.equipment, g);
        Fonts.small.drawString(g, this.name, this.x, this.y - 50, 2);
        if (this.maxHp > 0) {
            g.setColor(0x17393E);
            g.fillRect(this.x - 16, this.y - 38, 32, 4);
            g.setColor(0xFF3030);
            g.fillRect(this.x - 16, this.y - 38, 32 * this.hp / this.maxHp, 4);
        }
    }

    /** Fires along the server's path: the battle screen flies the first bullet to its end. */
    public final void shoot(byte shooter, byte target, short x, short y, byte type, short[][] xs, short[][] ys, byte noExplosion, byte scale, short degrees, short[][] fireX, short[][] fireY, short dragX, short dragY) {
        Resources.startBullet(xs, ys);
        GameState.pendingNotify = true;
    }

    public final void damage(byte amount, boolean show, int delay) {
        this.hp -= amount;
        if (this.hp < 0) {
            this.hp = 0;
        }
        if (show && GameState.resources != null) {
            GameState.resources.notices.addElement(new RewardNotice(this.name + " -" + amount, null));
        }
    }

    public final void updateHp(int hp, byte pixels) {
        this.hp = hp;
        if (this.maxHp < hp) {
            this.maxHp = hp;
        }
    }

    public final void explode() {
        new Particle(this.x, this.y - 16, (byte) 0);
        this.hp = 0;
        GameState.pendingNotify = true;
    }

    public final void setAngle(byte angle) {
        this.angle = angle;
        GameState.pendingNotify = true;
    }

    public final void rotate(byte angle) {
        this.angle = angle;
    }

    public final void setTarget(int target) {
        this.target = target;
        GameState.pendingNotify = true;
    }

    public final void faceTowards(int targetX, int ownX) {
        this.facing = targetX >= ownX ? 1 : -1;
    }

    public final void onReward(int itemId) {
        this.rewardShown = itemId;
    }

    public final void showBonus(byte bonus) {
        this.bonusShown = bonus;
    }
}
