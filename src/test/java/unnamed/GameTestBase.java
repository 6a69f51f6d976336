package unnamed;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import coreLG.TerrainMidlet;

/**
 * Starts the game once per test class in MicroEmulator's headless host (240x320, memory record
 * store) and waits for the login screen.
 */
public abstract class GameTestBase {
    private static boolean started;

    @BeforeClass
    public static void startGame() throws Exception {
        if (started) {
            return;
        }
        started = true;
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
        return condition.holds();
    }
}
