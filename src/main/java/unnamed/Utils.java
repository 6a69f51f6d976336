/*
 * Keeps one small value or byte array per record-store name, always in record 1. Loading and
 * saving open the store, use record 1 and close it again on every path. Errors turn into a null or
 * -1 result, or are only printed. It also gives a sine and cosine in whole degrees, scaled by
 * 1000, from a 91-entry table filled when the class loads.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Record-store access (one record store a name, its data in record 1) and integer trigonometry.
 */
public final class Utils {
    /** sin of 0..90 degrees, times 1000. */
    private static final short[] SIN = new short[91];

    static {
        // Rounds half up: sin 30° = 0.5 gives 500, and sin 45° = 0.7071 gives 707.
        for (int d = 0; d <= 90; d++) {
            SIN[d] = (short) Math.floor(Math.sin(Math.toRadians(d)) * 1000 + 0.5);
        }
    }

    /** The first byte of the record, or -1 when there is none. */
    public static int getRecordValue(String name) {
        byte[] data = loadRecord(name);
        // Reads the first byte as signed, so stored values above 127 come back negative, and a
        // stored -1 cannot be told apart from a missing record.
        return data == null || data.length == 0 ? -1 : data[0];
    }

    /** The record's bytes, or null when there is none. */
    public static byte[] loadRecord(String name) {
        RecordStore store = null;
        try {
            // Passing false means a missing store is not created; the exception that follows is
            // caught and gives null.
            store = RecordStore.openRecordStore(name, false);
            // Only record 1 is read, even when the store holds more records.
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after the return value is chosen, so the store is closed on success, on error
            // and on an empty store.
            closeStore(store);
        }
    }

    public static void saveRecord(byte[] data, String name) {
        RecordStore store = null;
        try {
            // Passing true creates the store on its first save.
            store = RecordStore.openRecordStore(name, true);
            // Overwrites record 1 when it exists, so the store keeps a single record. Otherwise
            // this adds the first record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            // A failed save is only printed, so the caller cannot tell that it failed.
            e.printStackTrace();
        } finally {
            closeStore(store);
        }
    }

    public static void saveRecordByte(String name, byte value) {
        saveRecord(new byte[]{value}, name);
    }

    /**
     * Errors while closing are swallowed, so the finally blocks that call this never throw.
     */
    private static void closeStore(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /** Degrees in, sine times 1000 out. */
    public static int sin(int degrees) {
        // Java's % keeps the sign, so -30 stays -30 here; the next step adds 360 to give 330.
        degrees %= 360;
        if (degrees < 0) {
            degrees += 360;
        }
        if (degrees <= 90) {
            return SIN[degrees];
        }
        // The second quadrant mirrors the first: 150 reads SIN[30] and gives 500.
        if (degrees <= 180) {
            return SIN[180 - degrees];
        }
        if (degrees <= 270) {
            // The third quadrant is negated: 210 gives -SIN[30] = -500.
            return -SIN[degrees - 180];
        }
        // The fourth quadrant is negated and mirrored: 330 gives -SIN[30] = -500.
        return -SIN[360 - degrees];
    }

    public static int cos(int degrees) {
        // Shifting by 90 degrees turns sine into cosine: cos(60) = sin(150) = 500.
        return sin(degrees + 90);
    }
}
