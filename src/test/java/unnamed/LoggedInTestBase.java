package unnamed;

import org.junit.Before;

/**
 * Each test starts logged in, at the top of a new main menu.
 */
public abstract class LoggedInTestBase extends GameTestBase {
    @Before
    public void toTheTopMenu() throws InterruptedException {
        // Twenty frames let the new main menu settle before the first key.
        toMainMenu();
        frames(20);
    }
}
