/*
 * Holds the room screen's state and the shared static art. The static images start as translucent
 * blank placeholders, and loadIcons swaps in images parsed from iconData. The players Vector is
 * indexed by slot, with id -1 entries marking empty slots. setPlayers replaces it, addPlayer and
 * removePlayer edit single slots, markReady toggles flags, and paint lays the slots out in two
 * columns. The soft commands and the popup menu rows name this screen, with ids that dispatch
 * handles.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The room screen (the board's players, ready marks and owner; ready, invite and leave), and the
 * static images and icon data the screens share. Room actions (75): 0 leaves, 1 is ready.
 */
public final class ImageBank extends BaseScreen implements PacketSink {
    /** The icon data of the download (record "icondata2"): *{US length, PNG}. */
    public static byte[] iconData;
    /**
     * loadIcons copies at most as many images as this array holds.
     */
    public static Image[] icons = blanks(8, 16, 16);
    public static Image tileImage = ImageLoader.blank(32, 32);
    public static Image[] checkImages = {ImageLoader.blank(16, 16), ImageLoader.blank(16, 16)};
    public static Image[] typeIcons = blanks(10, 16, 16);
    public static String[] slotImages = {"NHÂN VẬT 1", "NHÂN VẬT 2", "NHÂN VẬT 3", "NHÂN VẬT 4", "NHÂN VẬT 5", "NHÂN VẬT 6", "NHÂN VẬT 7", "NHÂN VẬT 8", "NHÂN VẬT 9", "NHÂN VẬT 10"};
    public static byte roomType;
    public static byte roomKind;
    public static byte mapId;
    public static byte[] bossMaps = new byte[0];
    public static byte[] bossLevels = new byte[0];
    public Vector players = new Vector();
    public Vector bosses = new Vector();
    public byte[] items = {-1, -1, -1, -1, -1, -1, -1, -1};
    public int state;
    public boolean starting;
    public int ownerId;
    public int boardId;

    public ImageBank() {
        this.leftCommand = new ScreenCommand("Menu", this, 1, null);
        this.centerCommand = new ScreenCommand(TextStrings.ready(), this, 2, null);
        this.rightCommand = new ScreenCommand(TextStrings.leaveRoom(), this, 5, null);
    }

    /** 1 menu, 2 ready, 3 invite friends, 4 invite players, 5 leave. */
    public final void dispatch(int id, Object data) {
        // Any id outside 1-4, not only 5, takes the default and leaves the room: the leave action
        // goes out before the main menu is shown.
        switch (id) {
            case 1: {
                Vector menu = new Vector();
                menu.addElement(new ScreenCommand(TextStrings.ready(), this, 2, null));
                menu.addElement(new ScreenCommand(TextStrings.friends(), this, 3, null));
                menu.addElement(new ScreenCommand(TextStrings.invitePlayers(), this, 4, null));
                GameState.popupList.open(menu, 0);
                break;
            }
            case 2:
                PacketSender.getInstance().sendRoomAction((byte) 1);
                break;
            case 3:
                PacketSender.getInstance().requestFriends((byte) 0);
                GameState.showCancelDialog(TextStrings.pleaseWait());
                break;
            case 4:
                GameState.instance.dispatch(GameState.SCREEN_COMMAND_PLEASE_WAIT, null);
                break;
            default:
                PacketSender.getInstance().sendRoomAction((byte) 0);
                GameState.mainMenu.show();
                break;
        }
    }

    private static Image[] blanks(int n, int w, int h) {
        Image[] images = new Image[n];
        for (int i = 0; i < n; i++) {
            images[i] = ImageLoader.blank(w, h);
        }
        return images;
    }

    /** The PNG images of data laid out as *{US length, PNG}. */
    public static Image[] readImages(byte[] data) {
        Vector images = new Vector();
        int at = 0;
        // Parsing stops when fewer than two bytes remain for a length, so a trailing single byte
        // is ignored; null data gives an empty array.
        while (data != null && at + 2 <= data.length) {
            // The length is a big-endian unsigned 16-bit value: bytes 0x01 0x2C give 300, so the
            // PNG covers the next 300 bytes.
            int length = (data[at] & 0xFF) << 8 | data[at + 1] & 0xFF;
            at += 2;
            // A length running past the end of data, or bytes that are not an image, make
            // createImage throw, which ends the whole parse.
            images.addElement(Image.createImage(data, at, length));
            at += length;
        }
        Image[] result = new Image[images.size()];
        images.copyInto(result);
        return result;
    }

    /** Replaces the icons with those of iconData; missing ones stay blank. */
    public static void loadIcons() {
        Image[] loaded = readImages(iconData);
        // Images beyond icons.length are dropped.
        for (int i = 0; i < loaded.length && i < icons.length; i++) {
            icons[i] = loaded[i];
        }
    }

    public static void drawTypeIcon(int typeIndex, int x, int y, int anchor, Graphics g) {
        // The index is clamped to the array: 12 draws typeIcons[9] and -1 draws typeIcons[0].
        // Anchor 3 means centred; other values pass through as MIDP anchors.
        g.drawImage(typeIcons[Math.max(0, Math.min(typeIndex, typeIcons.length - 1))], x, y, anchor == 3 ? Graphics.HCENTER | Graphics.VCENTER : anchor);
    }

    public final void setPlayers(int ownerId, int boardId, Vector players) {
        this.ownerId = ownerId;
        this.boardId = boardId;
        this.players = players;
        // A new player list resets state to 0, as refresh does.
        this.state = 0;
    }

    public final void addPlayer(byte slot, FriendEntry player) {
        // Pads with id -1 placeholders so setElementAt stays in range. With 2 entries and slot 4,
        // three are added and index 4 is then replaced.
        while (this.players.size() <= slot) {
            FriendEntry empty = new FriendEntry();
            empty.id = -1;
            this.players.addElement(empty);
        }
        this.players.setElementAt(player, slot);
    }

    public final void removePlayer(int id) {
        for (int i = 0; i < this.players.size(); i++) {
            FriendEntry p = (FriendEntry) this.players.elementAt(i);
            if (p.id == id) {
                // An empty placeholder replaces the player instead of removing it, so later
                // players keep their slot indexes and screen positions.
                FriendEntry empty = new FriendEntry();
                empty.id = -1;
                this.players.setElementAt(empty, i);
            }
        }
    }

    public final void markReady(int id) {
        for (int i = 0; i < this.players.size(); i++) {
            FriendEntry p = (FriendEntry) this.players.elementAt(i);
            if (p.id == id) {
                // This is a toggle, not a set: two calls for the same id leave the flag as it was.
                p.ready = !p.ready;
            }
        }
    }

    public final void setRole(int ownerId) {
        this.ownerId = ownerId;
    }

    public final void refresh() {
        this.state = 0;
    }

    public final void endGame() {
        this.state = 5;
    }

    public final void paint(Graphics g) {
        ScreenPainter.paintBackground(g);
        Fonts.title.drawString(g, "PHÒNG " + this.boardId, screenWidth / 2, 3, 2);
        for (int i = 0; i < this.players.size(); i++) {
            FriendEntry p = (FriendEntry) this.players.elementAt(i);
            // Slot i sits in column i % 2 and row i / 2. With a width of 240, slot 3 is at x = 120
            // + 60 = 180 and y = 80 + 60 = 140.
            int x = (i % 2) * (screenWidth / 2) + screenWidth / 4;
            int y = 80 + (i / 2) * 60;
            // Empty slots are skipped but still take up their grid position.
            if (p.id == -1) {
                continue;
            }
            Fighter.draw(p.character, 0, x, y, 0, p.equipment, g);
            Fonts.small.drawString(g, p.name + (p.id == this.ownerId ? " *" : ""), x, y + 2, 2);
            Fonts.small.drawString(g, "Lv " + p.level, x, y + 16, 2);
            Image clanIcon = GameState.clanCache.get(p.clanId);
            if (clanIcon != null) {
                g.drawImage(clanIcon, x - 20, y + 16, Graphics.RIGHT | Graphics.TOP);
            }
            if (p.ready) {
                g.drawImage(checkImages[0], x + 20, y - 10, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // Base painting runs last, so it draws over the room.
        super.paint(g);
    }
}
