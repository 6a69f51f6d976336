/*
 * Runs the battle and holds, as statics, the state that other classes read and set: terrain,
 * camera, bombs, the bullet flight and the HUD values, with the fighters kept in TerrainStage.
 * setupMap makes the ground from the seed, and setRoom then builds the fighters and shows the
 * screen. Each frame, update moves the fighters, the flight, the camera, the particles and the
 * countdown. paint draws the world shifted by the camera, then draws the HUD.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle screen: the map, the fighters, the bullet in flight and the notices; and the assets
 * the other screens share.
 */
public final class Resources extends BaseScreen implements PacketSink {
    public static Image titleImage = ImageLoader.blank(150, 60);
    public static Image logoImage = ImageLoader.blank(60, 60);
    public static Image arrowImage = ImageLoader.blank(14, 21);
    public static Image slotFrame = ImageLoader.blank(40, 40);
    public static ParticleManager particles;
    /**
     * Each Particle adds itself here and removes itself when done, so update walks the list from
     * the end.
     */
    public static Vector particleList = new Vector();
    public static byte graphicIndex;
    public static SoundPlayer musicPlayer = new SoundPlayer();
    public static ValueTable valueTable;
    public static boolean trainingMode;
    public static int turn;
    public static int elapsed;
    public static int myIndex;
    public static byte[] itemCounts = new byte[8];
    public static String pendingRoom = "";
    public static Terrain terrain = new Terrain();
    public static Camera camera = new Camera();
    public static MapLoader mapLoader = new MapLoader();
    public static Timer timer = new Timer();
    public static BossLayer bossLayer = new BossLayer();
    public static int wind;
    public static int countdown;
    private static int countdownTicks;
    public static int shields;
    public static int darts;
    public static Vector bombs = new Vector();
    /**
     * Holds one path of points per bullet; the last point of a path is where that bullet lands.
     */
    private static short[][] bulletX;
    private static short[][] bulletY;
    private static boolean bulletExplodes;
    private static final int FLIGHT_FRAMES = 60;
    /**
     * The frame of the flight, from 0 to 60, or -1 when nothing is flying.
     */
    private static int bulletStep = -1;
    private static short[] spawnX = new short[0];
    private static short[] spawnY = new short[0];
    public Vector notices = new Vector();
    public String result;

    public Resources() {
        this.rightCommand = new ScreenCommand(TextStrings.leaveRoom(), this, 0, null);
    }

    /** Leaving the battle (training ends at once) returns to the main menu. */
    public final void dispatch(int id, Object data) {
        // In training the player leaves without telling the server; otherwise room action 0 is
        // sent first.
        if (!trainingMode) {
            PacketSender.getInstance().sendRoomAction((byte) 0);
        }
        // Clearing first releases any wait on a running animation before the menu is shown.
        clear();
        GameState.mainMenu.show();
    }

    /** The ground of the map: a height for every x. */
    public static final class Terrain {
        public int mapId;
        public int[] ground = new int[0];
        public int seed;

        /** Makes the ground of the map from its id and the seed of the match. */
        public final void load(int mapId) {
            this.mapId = mapId;
            int width = 800;
            this.ground = new int[width];
            Random random = new Random(mapId * 7919L + this.seed);
            // The mask keeps the value in 0..31 even when nextInt is negative, so a falls in
            // 20..51 and b below falls in 50..113.
            int a = 20 + (random.nextInt() & 31);
            int b = 50 + (random.nextInt() & 63);
            for (int x = 0; x < width; x++) {
                // The argument of each sine grows by 360 every a*8 pixels; with a = 20 that is
                // every 160 pixels.
                this.ground[x] = 255 + Utils.sin(x * 360 / (a * 8)) * 6 / 1000 + Utils.sin(x * 360 / (b * 8)) * 4 / 1000;
            }
        }

        public final int groundAt(int x) {
            // Before any load, the ground is flat at 255. An x outside the map takes the nearest
            // edge, so -5 reads ground[0] and 900 reads ground[799].
            return this.ground.length == 0 ? 255 : this.ground[Math.max(0, Math.min(this.ground.length - 1, x))];
        }
    }

    /** The view's left edge in map x, eased towards the fighter it follows. */
    public static final class Camera {
        public int x;
        public int targetX;

        public final void focus(int index) {
            // An index outside the fighters array, or an empty slot, leaves the target as it was.
            Fighter f = index >= 0 && index < TerrainStage.fighters.length ? TerrainStage.fighters[index] : null;
            if (f != null) {
                this.targetX = f.x - GameState.screenWidth / 2;
            }
        }

        public final void update() {
            // The left edge may not go below 0 or past the map width minus one screen. A map
            // narrower than the screen gives a maximum of 0.
            int max = Math.max(0, terrain.ground.length - GameState.screenWidth);
            this.targetX = Math.max(0, Math.min(max, this.targetX));
            // Each frame covers a quarter of the gap, so going from 0 towards 100 the view moves
            // to 25, 43, 57. Once the gap is under 4, the integer division gives 0 and the view
            // stays up to 3 pixels short.
            this.x += (this.targetX - this.x) / 4;
        }
    }

    /** Prepares the next map and keeps the icons the server sends for it. */
    public static final class MapLoader {
        public Image[] icons = new Image[256];

        /** Loads the map; the loading dialog shown for it goes when it is done. */
        public final void load(byte mapId) {
            ImageBank.mapId = mapId;
            // terrain.load reads the seed that setupMap stored earlier.
            terrain.load(mapId);
            GameState.clearDialog();
        }

        public final void setIcon(int id, Image icon) {
            // The mask maps any id into 0..255, so -1 lands in slot 255 and the array is never
            // overrun.
            this.icons[id & 0xFF] = icon;
        }
    }

    /** The turn timer, in frames. */
    public static final class Timer {
        public int elapsed;
    }

    /** Brings the room's bosses onto the map. */
    public static final class BossLayer {
        public final void spawn(short[] xs, short[] ys) {
            Vector bosses = GameState.imageBank.bosses;
            // Bosses are paired with points only up to the shorter list; any extra bosses or
            // points are left out.
            for (int i = 0; i < bosses.size() && i < xs.length; i++) {
                FriendEntry boss = (FriendEntry) bosses.elementAt(i);
                Fighter f = new Fighter();
                f.name = boss.name;
                f.userId = boss.id;
                f.character = boss.character;
                f.hp = f.maxHp = boss.bossHp;
                f.x = f.targetX = xs[i];
                f.y = f.targetY = ys[i];
                // Each boss is appended after every existing slot, empty slots included, so the
                // array grows by one per boss.
                int slot = TerrainStage.fighters.length;
                Fighter[] grown = new Fighter[slot + 1];
                System.arraycopy(TerrainStage.fighters, 0, grown, 0, slot);
                grown[slot] = f;
                TerrainStage.fighters = grown;
            }
            GameState.pendingNotify = true;
        }
    }

    /** Sets up the match: the map and the spawn points of the fighters. */
    public final void setupMap(byte mapIndex, short[] xs, short[] ys, short[] heights, int seed) {
        spawnX = xs;
        spawnY = ys;
        // The seed must be set before load, because load mixes it into the ground.
        terrain.seed = seed;
        terrain.load(mapIndex);
        wind = 0;
        shields = 0;
        darts = 0;
        countdown = 0;
        this.notices.removeAllElements();
        this.result = null;
        bulletStep = -1;
        bombs.removeAllElements();
    }

    /** Takes the fighters from the room's players; the player is the one with its own id. */
    public final void setRoom(ImageBank room) {
        // Stays 0 when the player's id is not among the room's players. If the id appears more
        // than once, the last match wins.
        byte mine = 0;
        for (int i = 0; i < room.players.size(); i++) {
            if (((FriendEntry) room.players.elementAt(i)).id == coreLG.TerrainMidlet.player.id) {
                mine = (byte) i;
            }
        }
        TerrainStage.create(mine);
        camera.focus(mine);
        this.show();
    }

    static int[] spawnPoint(int i) {
        // Uses the given point unless the index is past the list or its x is -1.
        if (i < spawnX.length && spawnX[i] != -1) {
            return new int[]{spawnX[i], spawnY[i]};
        }
        // Otherwise fighters stand 90 apart starting at x 60, on the ground; index 2 gets x 240 at
        // groundAt(240).
        int x = 60 + i * 90;
        return new int[]{x, terrain.groundAt(x)};
    }

    /**
     * Flies the bullets along their paths in 60 frames; the ends explode when asked. Off the
     * battle screen the shot is over at once.
     */
    static void startBullets(short[][] xs, short[][] ys, boolean explode) {
        // Off the battle screen nothing would play the flight, so the wait is released at once.
        if (GameState.screen != GameState.resources) {
            GameState.pendingNotify = true;
            return;
        }
        bulletX = xs;
        bulletY = ys;
        bulletExplodes = explode;
        bulletStep = 0;
    }

    /** The index of the bullet's path point at the current frame of the flight. */
    private static int bulletPoint(int bullet) {
        // Maps frames 0..60 onto points 0..n-1. With 31 points, frame 30 gives point 15 and frame
        // 60 gives the last point.
        return bulletStep * (bulletX[bullet].length - 1) / FLIGHT_FRAMES;
    }

    /** Ends the battle; an animation the message thread waits for ends with it. */
    public static void clear() {
        // Checks for any running flight or moving fighter before they are dropped, so that a wait
        // on them is released.
        boolean moving = bulletStep >= 0;
        for (int i = 0; i < TerrainStage.fighters.length; i++) {
            moving |= TerrainStage.fighters[i] != null && TerrainStage.fighters[i].moving;
        }
        if (moving) {
            GameState.pendingNotify = true;
        }
        TerrainStage.fighters = new Fighter[8];
        bombs.removeAllElements();
        bulletStep = -1;
        if (GameState.resources != null) {
            GameState.resources.notices.removeAllElements();
        }
    }

    public static void setWind(int id, int value) {
        wind = value;
    }

    public static void showCountdown(byte seconds) {
        countdown = seconds;
        countdownTicks = 0;
    }

    public static void updateShield(byte count, byte type) {
        shields = count;
    }

    public static void updateDart(byte count, byte type) {
        darts = count;
    }

    /** Puts the fighter back where its turn began. */
    public static void restorePosition(byte index) {
        Fighter f = TerrainStage.getFighter(index);
        if (f != null) {
            // Only the target is set; x and y are not changed here.
            f.targetX = f.turnX;
            f.targetY = f.turnY;
        }
    }

    public static void dropBomb(Bomb bomb) {
        bombs.addElement(bomb);
    }

    public static void removeBomb(int type) {
        // Walks backwards so that removing one element does not skip the next, and every bomb of
        // that type is removed.
        for (int i = bombs.size() - 1; i >= 0; i--) {
            if (((Bomb) bombs.elementAt(i)).type == type) {
                bombs.removeElementAt(i);
            }
        }
    }

    public static void lastChance(byte index) {
        Fighter f = TerrainStage.getFighter(index);
        if (f != null && GameState.resources != null) {
            GameState.resources.notices.addElement(new RewardNotice(f.name + "!", null));
        }
    }

    public final void teamWin(byte team, int money) {
        // Teams are counted from 0 but shown from 1, so team 0 reads "Đội 1".
        this.result = "Đội " + (team + 1) + " +" + money + TextStrings.coinUnit();
    }

    public final void addBonus(int money, int who) {
        this.notices.addElement(new RewardNotice("+" + money + TextStrings.coinUnit(), null));
    }

    public final void update() {
        for (int i = 0; i < TerrainStage.fighters.length; i++) {
            if (TerrainStage.fighters[i] != null) {
                TerrainStage.fighters[i].update();
            }
        }
        // The flight ends when the step passes 60, on the 61st update after startBullets. A puff
        // is made at each path's last point only when an explosion was asked for.
        if (bulletStep >= 0 && ++bulletStep > FLIGHT_FRAMES) {
            for (int i = 0; bulletExplodes && i < bulletX.length; i++) {
                int n = bulletX[i].length;
                if (n > 0) {
                    new Particle(bulletX[i][n - 1], bulletY[i][n - 1], (byte) 0);
                }
            }
            bulletStep = -1;
            GameState.pendingNotify = true;
        }
        if (bulletStep >= 0 && bulletX.length > 0 && bulletX[0].length > 0) {
            // While a bullet is flying, the camera follows the first bullet, overriding the
            // fighter it was focused on.
            camera.targetX = bulletX[0][bulletPoint(0)] - screenWidth / 2;
        }
        camera.update();
        timer.elapsed++;
        // Walks backwards because Particle.update can remove the particle from the list.
        for (int i = particleList.size() - 1; i >= 0; i--) {
            ((Particle) particleList.elementAt(i)).update();
        }
        // the game loop runs 100 frames a second
        if (countdown > 0 && ++countdownTicks % 100 == 0) {
            countdown--;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x64CFFD);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // The world below is drawn in map coordinates.
        g.translate(-camera.x, 0);
        g.setColor(0x8A5A2B);
        // Draws only the ground columns the view covers, each from its height down to the bottom
        // of the screen.
        for (int x = Math.max(0, camera.x); x < Math.min(terrain.ground.length, camera.x + screenWidth); x++) {
            g.drawLine(x, terrain.ground[x], x, screenHeight);
        }
        for (int i = 0; i < TerrainStage.fighters.length; i++) {
            if (TerrainStage.fighters[i] != null) {
                TerrainStage.fighters[i].paint(g);
            }
        }
        for (int i = 0; i < bombs.size(); i++) {
            Bomb bomb = (Bomb) bombs.elementAt(i);
            g.setColor(0x303030);
            g.fillArc(bomb.x - 4, bomb.y - 8, 8, 8, 0, 360);
        }
        for (int i = 0; bulletStep >= 0 && i < bulletX.length; i++) {
            if (bulletX[i].length > 0) {
                g.setColor(0);
                g.fillArc(bulletX[i][bulletPoint(i)] - 3, bulletY[i][bulletPoint(i)] - 3, 6, 6, 0, 360);
            }
        }
        for (int i = 0; i < particleList.size(); i++) {
            ((Particle) particleList.elementAt(i)).paint(g);
        }
        g.translate(camera.x, 0);
        Fighter turnOf = TerrainStage.getFighter((byte) TerrainStage.currentIndex);
        Fonts.small.drawString(g, TextStrings.wind() + wind + "  " + (turnOf == null ? "" : turnOf.name), 5, 5, 0);
        // Shows the seconds left of a 30-second turn at 100 frames a second, never below 0; 1250
        // frames shows 18.
        Fonts.small.drawString(g, String.valueOf(Math.max(0, 30 - timer.elapsed / 100)), screenWidth - 5, 5, 1);
        if (shields + darts > 0) {
            Fonts.small.drawString(g, shields + " / " + darts, screenWidth - 5, 20, 1);
        }
        if (countdown > 0) {
            Fonts.title.drawString(g, String.valueOf(countdown), screenWidth / 2, screenHeight / 3, 2);
        }
        // Shows the newest notices first, at most four, 14 pixels apart.
        for (int i = 0; i < this.notices.size() && i < 4; i++) {
            Fonts.small.drawString(g, ((RewardNotice) this.notices.elementAt(this.notices.size() - 1 - i)).text, screenWidth / 2, 25 + i * 14, 2);
        }
        if (this.result != null) {
            Fonts.title.drawString(g, this.result, screenWidth / 2, screenHeight / 2 - 20, 2);
        }
        super.paint(g);
    }
}
