/*
 * Checks that the entry two DOWN presses into the main menu asks before opening the website, and
 * that accepting leaves TerrainMidlet.instance no longer current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import coreLG.TerrainMidlet;

public class WebsiteTest extends GameTestBase {
    @Test
    public void theEventEntryAsksThenOpensTheSiteAndEnds() throws InterruptedException {
        toMainMenu();
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertTrue(waitForDialog(TextStrings.openWebsite()));
        // Until the answer, the game is still the current MIDlet.
        assertEquals(TerrainMidlet.instance, MIDletBridge.getCurrentMIDlet());
        press(SOFT_LEFT);
        assertNotSame(TerrainMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
