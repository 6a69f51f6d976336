/*
 * Starts the game: reads the server list and two link lines from bundled text resources, restores
 * the saved title, connects the message handler between the network connection and a new game
 * controller, then shows the game canvas. Static fields hold the chosen host and port and the
 * player, so other classes can reach them. The SMS flow is split into two calls: showSmsDialog
 * stores the text, url and both outcome commands, and dispatch later sends the message when the
 * dialog's command fires.
 */
package coreLG;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.FriendEntry;
import unnamed.GameController;
import unnamed.GameState;
import unnamed.MainMenuScreen;
import unnamed.MessageHandler;
import unnamed.NetworkConnection;
import unnamed.PacketSink;
import unnamed.ScreenCommand;
import unnamed.ServerList;
import unnamed.Storage;
import unnamed.TextStrings;

/**
 * The MIDlet: loads the server list, wires the message handler to the connection and starts the
 * game canvas.
 */
public final class TerrainMidlet extends MIDlet implements PacketSink {
    public static TerrainMidlet instance;
    public static FriendEntry player = new FriendEntry();
    public static String host;
    public static int port;
    public static byte agentCode;
    public static Info info = new Info();
    public static boolean[] costumeFlags = new boolean[10];
    private static ScreenCommand smsFailed;
    private static ScreenCommand smsSent;
    private static String smsUrl;
    private static String smsText;

    /** The saved account. */
    public static final class Info {
        public String title = "";
    }

    protected final void startApp() {
        // MIDP calls startApp again when the MIDlet resumes from pause, so a set instance means
        // setup has already run.
        if (instance != null) {
            return;
        }
        instance = this;
        loadServers();
        // The first two lines give the event and clan urls; with fewer lines both keep their
        // defaults.
        Vector links = readLines("/links.txt");
        if (links.size() >= 2) {
            MainMenuScreen.eventUrl = (String) links.elementAt(0);
            MainMenuScreen.clanUrl = (String) links.elementAt(1);
        }
        info.title = Storage.readString("caroun");
        // The handler gets its view before the connection starts feeding it messages, and the
        // canvas is shown last.
        MessageHandler handler = MessageHandler.getInstance();
        handler.view = new GameController();
        NetworkConnection.getInstance().listener = handler;
        Display.getDisplay(this).setCurrent(new GameState());
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        // Clearing running ends the game loop before the connection is closed.
        if (GameState.instance != null) {
            GameState.instance.running = false;
        }
        NetworkConnection.getInstance().close();
    }

    /** The lines of a text setting shipped with the code, without blank and '#' lines. */
    private static Vector readLines(String resource) {
        Vector lines = new Vector();
        try {
            InputStream in = TerrainMidlet.class.getResourceAsStream(resource);
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            // Reads the whole resource in 1024-byte chunks; a missing resource makes in null, and
            // the exception is swallowed, so the result is an empty vector.
            for (int n; (n = in.read(bytes)) > 0; ) {
                all.write(bytes, 0, n);
            }
            in.close();
            // The extra newline makes the last line count even when the file does not end with
            // one.
            String text = new String(all.toByteArray(), "UTF-8") + "\n";
            StringBuffer line = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\n') {
                    // trim also strips a trailing '\r', so CRLF files give the same lines as LF
                    // files.
                    String s = line.toString().trim();
                    if (s.length() > 0 && s.charAt(0) != '#') {
                        lines.addElement(s);
                    }
                    line.setLength(0);
                } else {
                    line.append(c);
                }
            }
        } catch (Exception e) {
        }
        return lines;
    }

    /**
     * Reads the server list from the setting /servers.txt: one server a line, "name,host,port".
     */
    public static void loadServers() {
        Vector lines = readLines("/servers.txt");
        // All three arrays have one slot per non-blank, non-comment line, so index i matches
        // across them.
        ServerList.names = new String[lines.size()];
        ServerList.hosts = new String[lines.size()];
        ServerList.ports = new int[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            String s = (String) lines.elementAt(i);
            // With "One,h,5000": a = 3 and b = 5, so the name is "One", the host is "h" and the
            // port is 5000. Since b is the last comma, only the name must be free of commas.
            int a = s.indexOf(',');
            int b = s.lastIndexOf(',');
            ServerList.names[i] = s.substring(0, a).trim();
            ServerList.hosts[i] = s.substring(a + 1, b).trim();
            ServerList.ports[i] = Integer.parseInt(s.substring(b + 1).trim());
        }
        // The server chosen last (or the first) until the login screen's server list chooses one.
        int chosen = Storage.readInt("mcntn_data");
        // A stored index outside the current list, for example after the file shrank, falls back
        // to 0.
        if (chosen < 0 || chosen >= lines.size()) {
            chosen = 0;
        }
        // With an empty list, host and port keep their previous values.
        if (lines.size() > 0) {
            host = ServerList.hosts[chosen];
            port = ServerList.ports[chosen];
        }
    }

    /** Music is silent in this build. */
    public static void pauseMusic() {
    }

    public static void resumeMusic() {
    }

    public static void setMusicVolume(int volume) {
    }

    public static void quit() {
        // notifyDestroyed does not call destroyApp, so the loop and connection are shut down here
        // first.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    /** The colosseum list is read from Colosseum where it is shown; nothing is cached here. */
    public final void refreshLevels() {
    }

    public static void acceptTutorial() {
        GameState.clearDialog();
    }

    /** Asks to send the SMS; Yes sends the text to the sms: url, then runs sent, or failed when it cannot be sent. */
    public static void showSmsDialog(String text, String url, ScreenCommand failed, ScreenCommand sent) {
        // The dialog only carries this MIDlet as its target with id 1, so dispatch reads the SMS
        // details from these statics.
        smsText = text;
        smsUrl = url;
        smsFailed = failed;
        smsSent = sent;
        GameState.showActionDialog(text, instance, 1, null);
    }

    public final void dispatch(int id, Object data) {
        // Closes the dialog before sending, whatever the outcome.
        GameState.clearDialog();
        try {
            MessageConnection connection = (MessageConnection) Connector.open(smsUrl);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(smsText);
            connection.send(message);
            connection.close();
            smsSent.execute();
        } catch (Exception e) {
            smsFailed.execute();
        }
    }
}
