/*
 * Keeps one shared socket with a reader thread and a writer thread per connection. send frames a
 * message and queues it, and the writer thread or a flush call writes the queue under its lock.
 * Received frames become Packets handed to listener.enqueue. Both threads stop once connected is
 * false or the socket has been replaced, so a reconnect retires the old pair.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The socket to the game's server. Each message is framed as [byte type][int length][payload].
 * A writer thread sends the queued messages in order; a reader thread hands each message read,
 * in order, to the listener.
 */
public final class NetworkConnection implements Runnable {
    private static NetworkConnection instance;
    public boolean connected;
    public ConnectionListener listener;
    private StreamConnection socket;
    private DataOutputStream out;
    private DataInputStream in;
    /**
     * Each element is a whole framed byte array. Access goes through the queue's own monitor.
     */
    private final Vector queue = new Vector();

    public static NetworkConnection getInstance() {
        if (instance == null) {
            instance = new NetworkConnection();
        }
        return instance;
    }

    /**
     * Opens url (socket://host:port). The listener hears onRefresh when it is open, onEnd when it
     * cannot be opened and onReset when an open connection is lost.
     */
    public final void connect(String url) {
        try {
            this.socket = (StreamConnection) Connector.open(url);
            this.out = this.socket.openDataOutputStream();
            this.in = this.socket.openDataInputStream();
            this.connected = true;
            // Frames queued before this connection opened are dropped.
            this.queue.removeAllElements();
            // Each thread pair records the socket it serves, so after a later connect the old
            // threads see a different socket and exit.
            final StreamConnection mine = this.socket;
            new Thread(this).start();
            new Thread(new Runnable() {
                public void run() {
                    writeLoop(mine);
                }
            }).start();
            if (this.listener != null) {
                this.listener.onRefresh();
            }
        } catch (Exception e) {
            this.connected = false;
            if (this.listener != null) {
                this.listener.onEnd();
            }
        }
    }

    /** Queues a copy of the message; the caller may close it at once. */
    public final void send(Packet packet) {
        byte[] data = packet.getData();
        // For example, type 5 with a 3-byte payload becomes 05 00 00 00 03 followed by the
        // payload, 8 bytes in all. The length is big-endian, matching readInt on the receiving
        // side.
        byte[] frame = new byte[data.length + 5];
        frame[0] = packet.type;
        frame[1] = (byte) (data.length >>> 24);
        frame[2] = (byte) (data.length >>> 16);
        frame[3] = (byte) (data.length >>> 8);
        frame[4] = (byte) data.length;
        System.arraycopy(data, 0, frame, 5, data.length);
        synchronized (this.queue) {
            this.queue.addElement(frame);
            this.queue.notifyAll();
        }
    }

    public final void clearQueue() {
        synchronized (this.queue) {
            this.queue.removeAllElements();
        }
    }

    /** Writes what is queued now, on the caller's thread. */
    public final void flush() {
        try {
            synchronized (this.queue) {
                // A frame is removed only after it is written, so if a write throws, it stays at
                // the head of the queue. While the lock is held, send waits.
                while (this.queue.size() > 0 && this.out != null) {
                    this.out.write((byte[]) this.queue.elementAt(0));
                    this.queue.removeElementAt(0);
                }
                if (this.out != null) {
                    this.out.flush();
                }
            }
        } catch (IOException e) {
            // close sets connected to false first, so when the reader then fails it does not
            // report onReset.
            this.close();
        }
    }

    private void writeLoop(StreamConnection mine) {
        while (this.connected && this.socket == mine) {
            synchronized (this.queue) {
                if (this.queue.size() == 0) {
                    try {
                        // Waits up to 500 ms or until send calls notifyAll, then flushes whatever
                        // is queued.
                        this.queue.wait(500);
                    } catch (InterruptedException e) {
                    }
                }
            }
            this.flush();
        }
    }

    public final void run() {
        StreamConnection mine = this.socket;
        DataInputStream input = this.in;
        try {
            while (this.connected && this.socket == mine) {
                byte type = input.readByte();
                // A negative length throws when the array is created, and the catch treats this
                // like a lost connection.
                int length = input.readInt();
                byte[] data = new byte[length];
                input.readFully(data);
                if (this.listener != null) {
                    this.listener.enqueue(new Packet(type, data));
                }
            }
        } catch (Exception e) {
            // Only the current connection reports a reset. A socket already closed by close or
            // replaced by connect ends quietly.
            if (this.connected && this.socket == mine) {
                this.close();
                if (this.listener != null) {
                    this.listener.onReset();
                }
            }
        }
    }

    /**
     * The streams and the socket reference are kept, so flush can still try to write after close.
     */
    public final void close() {
        this.connected = false;
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
        }
    }
}
