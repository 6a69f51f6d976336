/*
 * Walks the login screen through its key presses and an internal command, moves four rows down its
 * menu, and checks that firing there clears the game's running flag.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ExitTest extends GameTestBase {
    @Test
    public void exitFromTheLoginMenuEndsTheProgram() throws InterruptedException {
        press(FIRE);
        press(SOFT_LEFT);
        press(SOFT_RIGHT);
        GameState.loginScreen.dispatch(6, null);
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertFalse(GameState.instance.running);
    }
}
