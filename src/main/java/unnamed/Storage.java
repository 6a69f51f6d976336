/*
 * Stores single ints and strings under a key through Utils.loadRecord and Utils.saveRecord, each
 * as one DataOutputStream value. Also gives random numbers from one shared generator. Reads fall
 * back to -1 or "", and writes give up silently on any error.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.rms.RecordStore;

/**
 * The login screen's settings in the record store, and its random numbers.
 */
public final class Storage {
    private static final Random random = new Random();

    /** The stored int, or -1 when there is none. */
    public static int readInt(String key) {
        byte[] data = Utils.loadRecord(key);
        try {
            // A stored -1 reads the same as no record. A record too short to hold an int fails and
            // also gives -1.
            return data == null ? -1 : new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    /** The stored text, or "" when there is none. */
    public static String readString(String key) {
        byte[] data = Utils.loadRecord(key);
        try {
            return data == null ? "" : new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (Exception e) {
            return "";
        }
    }

    public static void writeInt(String key, int value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(value);
            Utils.saveRecord(bytes.toByteArray(), key);
        } catch (Exception e) {
        }
    }

    public static void writeString(String key, String value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(value);
            Utils.saveRecord(bytes.toByteArray(), key);
        } catch (Exception e) {
        }
    }

    /** Deletes every record store of the game. */
    public static void clear() {
        // Every record store of this MIDlet suite is deleted, not only the keys used here.
        // listRecordStores gives null when there are none.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                RecordStore.deleteRecordStore(names[i]);
            } catch (Exception e) {
            }
        }
    }

    public static int randomBelow(int n) {
        // The mask clears the sign bit, so the remainder lies in 0..n-1; an n of 0 or below gives
        // 0.
        return n <= 0 ? 0 : (random.nextInt() & 0x7FFFFFFF) % n;
    }

    public static int randomBetween(int a, int b) {
        // Both ends are included: a = 3, b = 5 gives 3, 4 or 5. When b is below a, a is returned.
        return a + randomBelow(b - a + 1);
    }
}
