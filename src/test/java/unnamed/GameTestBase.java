package unnamed;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

import coreLG.TerrainMidlet;
import stub.StubServer;

/**
 * Starts the game once per test class in MicroEmulator's headless host (240x320, memory record
 * store) with the stand-in server on a free port, and drives it through the canvas's own key
 * handling.
 */
public abstract class GameTestBase {
    /**
     * Negative key codes as the canvas receives them; press maps each one to its keyDown slot.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    protected static StubServer stub;

    @BeforeClass
    public static void startGame() throws Exception {
        if (stub != null) {
            return;
        }
        // Port 0 lets the system pick a free port; stub.port() reports the one it got.
        stub = new StubServer(0, new String(Files.readAllBytes(Paths.get("stubs/default.script")), "UTF-8"));
        new Thread(stub).start();
        // The emulator runs on its own thread so this method can go on to wait for the login
        // screen.
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[]{"--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320",
                        "--usesystemclassloader", "--rms", "memory", TerrainMidlet.class.getName()});
            }
        }).start();
        waitFor(new Condition() {
            public boolean holds() {
                return GameState.loginScreen != null && GameState.screen == GameState.loginScreen;
            }
        }, 30000);
    }

    @After
    public void disconnect() {
        NetworkConnection.getInstance().close();
        GameState.clearDialog();
        GameState.popupList.visible = false;
        stub.received.clear();
    }

    /** A new login screen, past its settings and the skipped intro, with the stand-in chosen. */
    protected static LoginScreen form() throws InterruptedException {
        final LoginScreen screen = new LoginScreen();
        // Registered before show so code that looks up GameState.loginScreen finds this new
        // screen.
        GameState.loginScreen = screen;
        screen.show();
        screen.dispatch(15, null);
        press(SOFT_RIGHT);
        // The login label on the center command shows the form is up.
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return screen.centerCommand != null && TextStrings.login().equals(screen.centerCommand.label);
            }
        }, 10000));
        // Emptied so a saved account does not prefix the text typed next.
        screen.userField.setText("");
        screen.passField.setText("");
        return screen;
    }

    protected static void logIn(LoginScreen screen, String user, int port) throws InterruptedException {
        type(user);
        press(DOWN);
        type("secret1");
        press(FIRE);
        // Set between the two presses, because the second FIRE is the one that connects.
        ServerList.ports[0] = port;
        press(FIRE);
    }

    /** Logs in through the login screen and waits for the main menu. */
    protected static void toMainMenu() throws InterruptedException {
        // Cleared so the wait below sees the value this login sets, not one left by an earlier
        // login.
        MainMenuScreen.menuItems[7] = null;
        logIn(form(), "tester", stub.port());
        assertTrue(waitForScreen(MainMenuScreen.class));
        assertTrue("the download's last message", waitFor(new Condition() {
            public boolean holds() {
                return MainMenuScreen.menuItems[7] != null;
            }
        }, 30000));
    }

    /** Moves down by rows from the selected row, chooses it and waits for the screens to settle. */
    protected static void choose(int row) throws InterruptedException {
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
        // Thirty frames let the screen transition finish before the next key.
        frames(30);
    }

    /** Opens the screen's left-soft-key menu and runs its row. */
    protected static void menu(int row) throws InterruptedException {
        press(SOFT_LEFT);
        assertTrue(GameState.popupList.visible);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** The rows of the current list screen. */
    protected static String[] rows() {
        return ((ListScreen) GameState.screen).rows();
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits until the condition holds; false when the time ran out. */
    public static boolean waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check, so a condition that became true during the final sleep still counts.
        return condition.holds();
    }

    /** Waits for n frames of the game loop. */
    public static void frames(int n) throws InterruptedException {
        int start = GameState.frameCounter;
        long end = System.currentTimeMillis() + 10000;
        // The counter is taken to wrap from 10000 back to 0. Start 9999 and now 1 gives (1 - 9999
        // + 10001) % 10001 = 3 frames. The 10 s cap stops a halted loop from hanging the test.
        while ((GameState.frameCounter - start + 10001) % 10001 < n && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    /** A key press and release on the canvas; waits until the game has taken the key, and for that frame to end. */
    public static void press(int keyCode) throws InterruptedException {
        // Any code not listed falls to slot 13, so only the seven constants above can be waited
        // on.
        final int slot = keyCode == UP ? 2 : keyCode == DOWN ? 8 : keyCode == LEFT ? 4 : keyCode == RIGHT ? 6 : keyCode == FIRE ? 5 : keyCode == SOFT_LEFT ? 12 : 13;
        GameState.instance.keyPressed(keyCode);
        GameState.instance.keyReleased(keyCode);
        // The slot is cleared once the game has taken the key; the two frames after that let the
        // frame that handled it finish.
        waitFor(new Condition() {
            public boolean holds() {
                return !GameState.keyDown[slot];
            }
        }, 10000);
        frames(2);
    }

    /** A press at (x1, y1), a drag to (x2, y2) and the release there. */
    public static void swipe(int x1, int y1, int x2, int y2) throws InterruptedException {
        // Frames between the events keep each pointer event in a frame of its own.
        GameState.instance.pointerPressed(x1, y1);
        frames(2);
        GameState.instance.pointerDragged(x2, y2);
        frames(2);
        GameState.instance.pointerReleased(x2, y2);
        frames(4);
    }

    /** Waits until the stand-in has received the message (type:payload in hex). */
    public static boolean received(final String message) throws InterruptedException {
        return waitFor(new Condition() {
            public boolean holds() {
                synchronized (stub.received) {
                    return stub.received.contains(message);
                }
            }
        }, 10000);
    }

    /** Hands a message ("TYPE fields", as the stand-in's script writes it) to the message handler. */
    public static void deliver(String message) throws Exception {
        byte[] frame = StubServer.frame(message);
        // The first 5 bytes of a frame are a header whose byte 0 is the message type. A 12-byte
        // frame gives a 7-byte payload.
        byte[] payload = new byte[frame.length - 5];
        System.arraycopy(frame, 5, payload, 0, payload.length);
        MessageHandler.getInstance().enqueue(new Packet(frame[0], payload));
    }

    public static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            // Only presses are sent, and no key slot is watched, so a fixed sleep covers the
            // handling.
            GameState.instance.keyPressed(text.charAt(i));
        }
        Thread.sleep(40);
    }

    /** The text of the message dialog when it is up, else null. */
    public static String dialogText() {
        if (GameState.overlay != GameState.messageDialog) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < GameState.messageDialog.lines.length; i++) {
            // Lines are joined with single spaces, and waitForDialog compares against exactly that
            // form.
            text.append(i > 0 ? " " : "").append(GameState.messageDialog.lines[i]);
        }
        return text.toString();
    }

    public static boolean waitForDialog(final String text) throws InterruptedException {
        return waitFor(new Condition() {
            public boolean holds() {
                return text.equals(dialogText());
            }
        }, 15000);
    }

    public static boolean waitForScreen(final Class screen) throws InterruptedException {
        return waitFor(new Condition() {
            public boolean holds() {
                // isInstance lets a subclass of the screen class match as well.
                return screen.isInstance(GameState.screen);
            }
        }, 30000);
    }
}
