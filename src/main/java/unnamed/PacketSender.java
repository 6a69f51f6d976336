/*
 * Turns each request into one packet: send writes the fields in order and passes the packet to the
 * shared NetworkConnection, which queues a framed copy. The small b, s and i helpers box ints for
 * the field list. clearQueue and flush reach straight through to the connection's queue.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

/**
 * Builds and sends the game's requests (see the wire protocol: one method a request).
 */
public final class PacketSender {
    private static PacketSender instance;
    public NetworkConnection connection = NetworkConnection.getInstance();

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /** Sends a packet of the type with the fields given: Byte, Short, Integer, Boolean or String. */
    private void send(int type, Object[] fields) {
        // Fields are written big-endian in array order. Anything that is not one of the five
        // types, including null, writes nothing.
        Packet packet = new Packet((byte) type);
        DataOutputStream out = packet.output;
        try {
            for (int i = 0; i < fields.length; i++) {
                Object f = fields[i];
                if (f instanceof Byte) {
                    out.writeByte(((Byte) f).byteValue());
                } else if (f instanceof Short) {
                    out.writeShort(((Short) f).shortValue());
                } else if (f instanceof Integer) {
                    out.writeInt(((Integer) f).intValue());
                } else if (f instanceof Boolean) {
                    out.writeBoolean(((Boolean) f).booleanValue());
                } else if (f instanceof String) {
                    out.writeUTF((String) f);
                }
            }
        } catch (IOException e) {
        }
        // The connection copies the bytes into its queue, so the packet can be closed right away.
        this.connection.send(packet);
        packet.close();
    }

    private static Byte b(int v) {
        // Keeps only the low 8 bits, so 300 is sent as 44.
        return new Byte((byte) v);
    }

    private static Short s(int v) {
        // Keeps only the low 16 bits.
        return new Short((short) v);
    }

    private static Integer i(int v) {
        return new Integer(v);
    }

    public final void sendClientInfo() {
        Canvas canvas = GameState.instance;
        String platform = System.getProperty("microedition.platform");
        // A missing platform property is sent as an empty string. Without a canvas, the stored
        // screen size is sent instead.
        send(57, new Object[]{platform == null ? "" : platform, s(canvas == null ? GameState.screenWidth : canvas.getWidth()), s(canvas == null ? GameState.screenHeight : canvas.getHeight())});
    }

    public final void sendByteString(byte sub, String s) {
        // With a null string, only the sub byte is sent.
        send(122, s == null ? new Object[]{b(sub)} : new Object[]{b(sub), s});
    }

    public final void sendEmpty29() {
        send(29, new Object[0]);
    }

    public final void requestData(byte sub, int version) {
        // version is sent as a single byte.
        send(90, new Object[]{b(sub), b(version)});
    }

    public final void requestCategory(byte category, int page) {
        // page is cut to one byte.
        send(-14, new Object[]{b(category), b(page)});
    }

    public final void requestBigImage(byte id) {
        send(120, new Object[]{b(id)});
    }

    public final void requestIcon(byte kind, int id, int extra) {
        // Only kinds 3 and 4 add the extra byte.
        send(126, kind == 3 || kind == 4 ? new Object[]{b(kind), b(id), b(extra)} : new Object[]{b(kind), b(id)});
    }

    public final void requestClanIcon(int clanId) {
        // The clan id is cut to 16 bits.
        send(115, new Object[]{s(clanId)});
    }

    public final void requestTopClans(byte a, byte b, byte c) {
        send(116, new Object[]{b(a), b(b), b(c)});
    }

    public final void requestClan(int clanId) {
        send(34, new Object[]{s(clanId)});
    }

    public final void requestPlayers(byte page, String name) {
        // A null name is not a String, so it is skipped, and the packet matches sendByteOptString
        // with null.
        send(118, new Object[]{b(page), name});
    }

    public final void sendByteOptString(byte page, String name) {
        send(118, name == null ? new Object[]{b(page)} : new Object[]{b(page), name});
    }

    public final void requestTopPlayers(byte a, byte b, byte c, byte d) {
        send(-12, new Object[]{b(a), b(b), b(c), b(d)});
    }

    public final void requestFriends(byte page) {
        send(37, new Object[]{b(page)});
    }

    public final void requestQuickPlay() {
        send(30, new Object[0]);
    }

    public final void requestProfile() {
        send(98, new Object[0]);
    }

    public final void requestItems(byte a, byte b) {
        send(101, new Object[]{b(a), b(b)});
    }

    public final void requestUserInfo(int id) {
        send(17, new Object[]{i(id)});
    }

    public final void requestNext() {
        send(88, new Object[0]);
    }

    public final void sendRoomAction(byte action) {
        send(75, new Object[]{b(action)});
    }

    public final void sendItems(byte[] items) {
        Object[] fields = new Object[8];
        // Needs at least 8 entries, or indexing throws. Entries past the eighth are not sent.
        for (int k = 0; k < 8; k++) {
            fields[k] = b(items[k]);
        }
        send(94, fields);
    }

    public final void sendAnswer(byte kind, int requestId) {
        send(-25, new Object[]{b(kind), i(requestId)});
    }

    public final void answerClanInvite(byte clanId, byte playerId, String text) {
        send(78, new Object[]{b(clanId), b(playerId), text});
    }

    public final void sendSmallInt(int n) {
        send(31, new Object[]{s(n)});
    }

    public final void sendBoolInt(boolean flag, int id) {
        // The flag takes one byte, followed by a 4-byte id.
        send(9, new Object[]{new Boolean(flag), i(id)});
    }

    public final void sendIntString(int userId, String text) {
        send(5, new Object[]{i(userId), text});
    }

    public final void sendInt(int id) {
        send(32, new Object[]{i(id)});
    }

    public final void sendBytePair(byte slot, byte currency) {
        send(74, new Object[]{b(slot), b(currency)});
    }

    public final void requestMission(byte action, byte id) {
        send(-23, new Object[]{b(action), b(id)});
    }

    public final void clearQueue() {
        this.connection.clearQueue();
    }

    /**
     * Writes the queued frames on the calling thread instead of waiting for the writer thread.
     */
    public final void flush() {
        this.connection.flush();
    }
}
