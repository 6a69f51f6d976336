/*
 * A message is built in one of two ways. An outgoing message writes to output over an in-memory
 * buffer, and getData returns the bytes. An incoming message reads its received payload through
 * dataInput.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One protocol message: its type and its payload, written through output or read through dataInput.
 */
public final class Packet {
    public byte type;
    private ByteArrayOutputStream buffer;
    public DataOutputStream output;
    public DataInputStream dataInput;

    /** The login request. */
    public Packet() {
        // Type 1.
        this((byte) 1);
    }

    public Packet(byte type) {
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
    }

    public Packet(byte type, byte[] data) {
        this.type = type;
        this.dataInput = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataInputStream getDataInput() {
        return this.dataInput;
    }

    public final byte[] getData() {
        // A received packet has no buffer and returns an empty array.
        return this.buffer == null ? new byte[0] : this.buffer.toByteArray();
    }

    /**
     * Closes whichever streams the packet has. Errors are ignored.
     */
    public final void close() {
        try {
            if (this.output != null) {
                this.output.close();
            }
            if (this.dataInput != null) {
                this.dataInput.close();
            }
        } catch (IOException e) {
        }
    }
}
