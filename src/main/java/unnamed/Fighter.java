package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A battle participant, and the character sprites every screen draws players with. Each
 * animation the message thread waits for sets GameState.pendingNotify when it ends, or at once
 * when the battle is not the current screen.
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
    /** Where the fighter stood when its turn began. */
    public int turnX;
    public int turnY;
    public int hp = 1000;
    public int maxHp = 1000;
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
    public boolean moving;
    private String popup;
    private int popupTicks;
    private int shakeTicks;

    public static void loadPlayerData() {
        // playerData must be set first; the old sprites are replaced.
        sprites = ImageBank.readImages(playerData);
    }

    /** Draws a character with its parts, its feet at (x, y). */
    public static void draw(int character, int frame, int x, int y, int direction, Equipment equipment, Graphics g) {
        // A character outside the loaded sheets draws the blank sprite.
        Image sprite = character >= 0 && character < sprites.length ? sprites[character] : blankSprite;
        g.drawImage(sprite, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /** Walks (or flies) to (x, y); off the battle screen it is there at once. */
    public final void moveTo(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        // Off the battle screen the move ends at once and notifies at once, so the waiting message
        // thread is not held up.
        if (GameState.screen != GameState.resources) {
            this.x = x;
            this.y = y;
            GameState.pendingNotify = true;
        } else {
            this.moving = true;
        }
    }

    /** A text that rises above the fighter for a moment (damage, bonus, reward). */
    public final void pop(String text) {
        this.popup = text;
        this.popupTicks = 40;
    }

    /** One frame: a step of 3 px towards the target, the shake and the pop-up. */
    public final void update() {
        // Each axis moves at most 3 px a frame: 10 px away takes 3, 3, 3 and 1.
        this.x += Math.max(-3, Math.min(3, this.targetX - this.x));
        this.y += Math.max(-3, Math.min(3, this.targetY - this.y));
        // Facing changes only while there is horizontal distance left.
        if (this.targetX != this.x) {
            this.facing = this.targetX > this.x ? 1 : -1;
        }
        if (this.targetX == this.x && this.targetY == this.y) {
            this.flyState = 0;
            // moving makes the notify fire once, on the arrival frame only.
            if (this.moving) {
                this.moving = false;
                GameState.pendingNotify = true;
            }
        }
        // A hit or shake notifies when the 12-tick shake starts, not when it ends.
        if (this.hitFlag || this.shakeFlag) {
            this.hitFlag = false;
            this.shakeFlag = false;
            this.shakeTicks = 12;
            GameState.pendingNotify = true;
        }
        if (this.shakeTicks > 0) {
            this.shakeTicks--;
        }
        if (this.popupTicks > 0) {
            this.popupTicks--;
        }
    }

    public final void paint(Graphics g) {
        if (this.hidden) {
            return;
        }
        // The fighter is 2 px to the right while shakeTicks % 4 is 2 or 3, and back in place once
        // the shake ends.
        int sx = this.x + (this.shakeTicks % 4 < 2 ? 0 : 2) * (this.shakeTicks > 0 ? 1 : 0);
        if (this.hp > 0) {
            draw(this.character, 0, sx, this.y, this.facing, this.equipment, g);
            Fonts.small.drawString(g, this.name, sx, this.y - 50, 2);
            g.setColor(0x17393E);
            g.fillRect(sx - 16, this.y - 37, 32, 5);
            g.setColor(0xFF3030);
            // hp 500 of 1000 fills 15 of 30 px. hp is capped at maxHp, and max(1, ...) avoids
            // dividing by zero.
            g.fillRect(sx - 15, this.y - 36, 30 * Math.min(this.hp, this.maxHp) / Math.max(1, this.maxHp), 3);
            // Multiplying by 20 before dividing keeps the integer result from truncating to zero.
            int aimX = Utils.cos(this.angle) * 20 / 1000 * this.facing;
            int aimY = Utils.sin(this.angle) * 20 / 1000;
            g.setColor(0xFFDB49);
            g.drawLine(sx, this.y - 16, sx + aimX, this.y - 16 - aimY);
        }
        // the last hit's number shows over a fallen fighter too
        if (this.popupTicks > 0) {
            // The text rises 20 px as popupTicks falls from 40 to 0: from y - 50 to y - 70.
            Fonts.menu.drawString(g, this.popup, sx, this.y - 70 + this.popupTicks / 2, 2);
        }
    }

    /** Fires along the server's path; the battle screen flies the bullets to their ends. */
    public final void shoot(byte shooter, byte target, short x, short y, byte type, short[][] xs, short[][] ys, byte noExplosion, byte scale, short degrees, short[][] fireX, short[][] fireY, short dragX, short dragY) {
        // Explosions are drawn only when noExplosion is 0.
        Resources.startBullets(xs, ys, noExplosion == 0);
    }

    public final void damage(byte amount, boolean show, int delay) {
        // hp never drops below 0.
        this.hp = Math.max(0, this.hp - amount);
        if (show) {
            this.pop("-" + amount);
        }
    }

    public final void updateHp(int hp, byte pixels) {
        this.hp = hp;
        // maxHp only grows, to the largest hp received.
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
        // Unlike setAngle, this does not notify the waiting thread.
        this.angle = angle;
    }

    public final void setTarget(int target) {
        this.target = target;
        GameState.pendingNotify = true;
    }

    public final void faceTowards(int targetX, int ownX) {
        // Equal positions face right.
        this.facing = targetX >= ownX ? 1 : -1;
    }

    public final void onReward(int itemId) {
        this.pop("+EXP");
    }

    public final void showBonus(byte bonus) {
        this.pop("+" + bonus + "%");
    }
}
