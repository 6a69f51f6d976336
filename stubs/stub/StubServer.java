/*
 * Stand-in for the game's server, which this project does not rebuild. It listens on a port of
 * this machine, speaks the game's framing ([byte type][int length][payload]), prints every
 * message it receives and answers from a script file:
 *
 *   on connect            messages sent when a client connects
 *   on 1                  messages sent for a message of type 1
 *   on 90 b:2             messages sent for a message of type 90 whose payload begins with these
 *                         fields (the longest such beginning wins over a plain "on 90")
 *   send 3 i:1 u:"a b"    one message: its type, then its fields
 *   close                 closes the connection
 *   wait 2000             pauses so long (in milliseconds, at most 65535) before the next message
 *
 * Fields: b:N byte, s:N short, i:N int, z:true|false boolean, u:"text" UTF string,
 * png:WxH a blank PNG, block16{..} and block32{..} fields behind a short or int length,
 * N*{..} the fields N times. A '#' starts a comment; an indented line goes on with the line above.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer implements Runnable {
    private final Map<String, List<byte[]>> replies = new HashMap<>();
    private final ServerSocket server;
    public final List<String> received = new ArrayList<>();

    public StubServer(int port, String script) throws IOException {
        parse(script);
        this.server = new ServerSocket(port);
    }

    public static void main(String[] args) throws IOException {
        String script = new String(Files.readAllBytes(Paths.get(args.length > 0 ? args[0] : "stubs/default.script")), StandardCharsets.UTF_8);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 19125;
        StubServer stub = new StubServer(port, script);
        System.out.println("stand-in server on port " + port);
        stub.run();
    }

    public int port() {
        return this.server.getLocalPort();
    }

    public void close() throws IOException {
        this.server.close();
    }

    public void run() {
        try {
            while (true) {
                Socket socket = this.server.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            send(out, "connect");
            while (true) {
                byte type = in.readByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                StringBuilder line = new StringBuilder("<< " + type + " [");
                for (byte b : payload) {
                    line.append(String.format(" %02x", b));
                }
                line.append(" ] ").append(new String(payload, StandardCharsets.UTF_8).replaceAll("[^\\p{L}\\p{N} .@_-]", "."));
                System.out.println(line);
                synchronized (this.received) {
                    this.received.add(type + ":" + hex(payload));
                    this.received.notifyAll();
                }
                try {
                    Thread.sleep(100); // an answer takes a moment, as over a network
                } catch (InterruptedException e) {
                    return;
                }
                send(out, section(type, hex(payload)));
            }
        } catch (IOException e) {
            // the client left
        }
    }

    /** The section for a message: its type and the longest beginning of the payload that has one. */
    private String section(byte type, String payload) {
        String best = null;
        for (String key : this.replies.keySet()) {
            if (key.startsWith(type + ":") && payload.startsWith(key.substring(key.indexOf(':') + 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best;
    }

    private void send(DataOutputStream out, String key) throws IOException {
        List<byte[]> messages = this.replies.get(key);
        if (messages == null) {
            return;
        }
        for (byte[] m : messages) {
            if (m.length == 0) {
                out.close();
                System.out.println(">> (closed)");
                return;
            }
            if (m.length == 2) {
                out.flush();
                try {
                    Thread.sleep((m[0] & 0xFF) << 8 | m[1] & 0xFF);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            out.write(m);
            System.out.println(">> " + m[0] + " (" + (m.length - 5) + " bytes)");
        }
        out.flush();
    }

    public static String hex(byte[] data) {
        StringBuilder s = new StringBuilder();
        for (byte b : data) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** Waits until a message of the type has been received, and returns its payload in hex. */
    public String await(int type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (this.received) {
            while (true) {
                for (String r : this.received) {
                    if (r.startsWith(type + ":")) {
                        return r.substring(r.indexOf(':') + 1);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                this.received.wait(left);
            }
        }
    }

    private void parse(String script) throws IOException {
        List<String> tokens = new ArrayList<>();
        for (String line : script.split("\n")) {
            if (line.startsWith(" ") && !tokens.isEmpty()) {
                tokens.remove(tokens.size() - 1);
            }
            tokenize(line, tokens);
            tokens.add("\n");
        }
        String section = null;
        for (int i = 0; i < tokens.size(); i++) {
            String t = tokens.get(i);
            if (t.equals("on")) {
                section = tokens.get(++i);
                if (!section.equals("connect")) {
                    ByteArrayOutputStream prefix = new ByteArrayOutputStream();
                    int[] at = {i + 1};
                    fields(tokens, at, new DataOutputStream(prefix), "\n");
                    i = at[0];
                    section = (byte) Integer.parseInt(section) + ":" + hex(prefix.toByteArray());
                }
                this.replies.putIfAbsent(section, new ArrayList<>());
            } else if (t.equals("close")) {
                this.replies.get(section).add(new byte[0]);
            } else if (t.equals("wait")) {
                int millis = Integer.parseInt(tokens.get(++i));
                this.replies.get(section).add(new byte[]{(byte) (millis >> 8), (byte) millis});
            } else if (t.equals("send")) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte type = (byte) Integer.parseInt(tokens.get(++i));
                int[] at = {i + 1};
                fields(tokens, at, new DataOutputStream(body), "\n");
                i = at[0];
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                DataOutputStream f = new DataOutputStream(frame);
                f.writeByte(type);
                f.writeInt(body.size());
                f.write(body.toByteArray());
                this.replies.get(section).add(frame.toByteArray());
            }
        }
    }

    /** One framed message from a "send" line's words: "TYPE fields". */
    public static byte[] frame(String message) throws IOException {
        return new StubServer("on connect\nsend " + message + "\n").replies.get("connect").get(0);
    }

    private StubServer(String script) throws IOException {
        parse(script);
        this.server = null;
    }

    private static void tokenize(String line, List<String> tokens) {
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (c == '#') {
                return;
            } else if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '{' || c == '}') {
                tokens.add(String.valueOf(c));
                i++;
            } else {
                int start = i;
                boolean quoted = false;
                while (i < line.length() && (quoted || !Character.isWhitespace(line.charAt(i)) && line.charAt(i) != '{' && line.charAt(i) != '}')) {
                    if (line.charAt(i) == '"') {
                        quoted = !quoted;
                    }
                    i++;
                }
                tokens.add(line.substring(start, i));
            }
        }
    }

    /** Writes the fields from tokens[at] up to the end token; at is left on the end token. */
    private static void fields(List<String> tokens, int[] at, DataOutputStream out, String end) throws IOException {
        for (; !tokens.get(at[0]).equals(end); at[0]++) {
            String t = tokens.get(at[0]);
            if (t.equals("\n")) {
                continue;
            }
            if (t.equals("block16") || t.equals("block32") || t.endsWith("*")) {
                at[0] += 2;
                ByteArrayOutputStream inner = new ByteArrayOutputStream();
                fields(tokens, at, new DataOutputStream(inner), "}");
                if (t.equals("block16")) {
                    out.writeShort(inner.size());
                } else if (t.equals("block32")) {
                    out.writeInt(inner.size());
                }
                int times = t.endsWith("*") ? Integer.parseInt(t.substring(0, t.length() - 1)) : 1;
                for (int k = 0; k < times; k++) {
                    out.write(inner.toByteArray());
                }
                continue;
            }
            String kind = t.substring(0, t.indexOf(':'));
            String value = t.substring(t.indexOf(':') + 1);
            switch (kind) {
                case "b": out.writeByte(Integer.parseInt(value)); break;
                case "s": out.writeShort(Integer.parseInt(value)); break;
                case "i": out.writeInt(Integer.parseInt(value)); break;
                case "z": out.writeBoolean(Boolean.parseBoolean(value)); break;
                case "u": out.writeUTF(value.substring(1, value.length() - 1)); break;
                case "png": {
                    String[] wh = value.split("x");
                    out.write(png(Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
                    break;
                }
                default: throw new IOException("unknown field " + t);
            }
        }
    }

    /** A blank PNG of the size: faint white, as the game's own placeholders. */
    public static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 6, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        byte[] raw = new byte[(w * 4 + 1) * h];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (i % (w * 4 + 1) == 0 ? 0 : i % (w * 4 + 1) % 4 == 0 ? 0x30 : 0xFF);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int n = deflater.deflate(buffer);
        byte[] idat = new byte[n];
        System.arraycopy(buffer, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
