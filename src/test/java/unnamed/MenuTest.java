/*
 * Tests the logged-in main menu: opening and closing its levels, exiting and logging out, changing
 * the password, and the profile, stats, statistics, ranking and category screens. Each test starts
 * at the top of a fresh main menu. choose moves down and fires, and SOFT_RIGHT followed by 30
 * frames goes back one level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends LoggedInTestBase {

    @Test
    public void levelsOpenAndCloseAndTheListWraps() throws InterruptedException {
        // The right command reads exit at the top level and back inside a level, so it shows how
        // deep the menu is.
        assertEquals(TextStrings.exit(), GameState.mainMenu.rightCommand.label);
        choose(0);
        assertEquals(TextStrings.back(), GameState.mainMenu.rightCommand.label);
        choose(0);
        press(SOFT_RIGHT);
        frames(30);
        press(SOFT_RIGHT);
        frames(30);
        assertEquals(TextStrings.exit(), GameState.mainMenu.rightCommand.label);
        // UP from the top row wraps to the last row, which opens the extras screen; FIRE there
        // opens help.
        press(UP);
        choose(0);
        assertTrue(GameState.screen instanceof ExtrasScreen);
        assertEquals("Liên hệ: hotro@localhost", rows()[0]);
        press(FIRE);
        assertTrue(GameState.screen instanceof HelpScreen);
        assertTrue(rows()[0].startsWith("Ngắm"));
        press(SOFT_RIGHT);
        assertTrue(GameState.screen instanceof MainMenuScreen);
    }

    @Test
    public void exitAsksAndYesLogsOut() throws InterruptedException {
        // The first SOFT_RIGHT asks and the second answers no, closing the dialog. Asking again
        // and answering yes sends type -4 with an empty payload, then the login screen opens with
        // the disconnected dialog.
        press(SOFT_RIGHT);
        assertTrue(waitForDialog(TextStrings.exitConfirm()));
        press(SOFT_RIGHT);
        assertNull(GameState.overlay);
        press(SOFT_RIGHT);
        press(SOFT_LEFT);
        assertEquals("", stub.await(-4, 10000));
        assertTrue(waitForScreen(LoginScreen.class));
        assertTrue(waitForDialog(TextStrings.disconnected()));
    }

    @Test
    public void changePasswordAsksThreeTimesAndSendsOnlyAMatch() throws InterruptedException {
        choose(5);
        choose(6);
        assertEquals(GameState.inputDialog, GameState.overlay);
        // An empty old password gets its own dialog, and the input opens again after it.
        press(FIRE);
        assertTrue(waitForDialog(TextStrings.oldPasswordEmpty()));
        press(FIRE);
        assertEquals(GameState.inputDialog, GameState.overlay);
        // There are three prompts: old, new and repeat. Different new values show the mismatch
        // dialog and send no type 81 within 100 ms.
        type("old1");
        press(FIRE);
        type("new1");
        press(FIRE);
        type("new2");
        press(FIRE);
        assertTrue(waitForDialog(TextStrings.passwordMismatch()));
        assertNull(stub.await(81, 100));
        press(FIRE);
        // choose(0) fires the row that is still selected, and matching values then send one
        // type-81 message.
        choose(0);
        type("old1");
        press(FIRE);
        type("new1");
        press(FIRE);
        type("new1");
        press(FIRE);
        assertEquals("00046f6c643100046e657731", stub.await(81, 10000));
        assertTrue(waitForDialog("Đổi mật khẩu thành công"));
    }

    @Test
    public void tutorialAndProfileOpenTheProfileAndBackReturns() throws InterruptedException {
        choose(0);
        choose(3);
        assertTrue(waitForScreen(ProfileScreen.class));
        // Row 1 of the profile shows level 5 at 40% from the login data.
        assertEquals("Level 5 (40%)", rows()[1]);
        press(SOFT_RIGHT);
        assertTrue(waitForScreen(MainMenuScreen.class));
        press(SOFT_RIGHT);
        frames(30);
        choose(5);
        choose(1);
        // The profile is also reachable from the sixth row's submenu.
        assertTrue(waitForScreen(ProfileScreen.class));
    }

    @Test
    public void selfOpensTheStatsPageAndBackReturns() throws InterruptedException {
        choose(5);
        choose(4);
        assertTrue(waitForScreen(PlayerStatsScreen.class));
        assertEquals("Biệt đội 3 - Tân binh", GameState.playerStats.className);
        press(SOFT_RIGHT);
        assertTrue(waitForScreen(MainMenuScreen.class));
    }

    @Test
    public void statisticsEntriesShowTheirRows() throws InterruptedException {
        choose(1);
        choose(0);
        // The leaderboard has three rows. After going back, the row below opens the order list,
        // and the row below that opens the record list.
        assertTrue(GameState.screen instanceof LeaderboardScreen);
        assertEquals(3, rows().length);
        press(SOFT_RIGHT);
        frames(30);
        choose(1);
        assertTrue(waitForScreen(OrderScreen.class));
        assertEquals("Súng đồng 1000 xu 5 lượng", rows()[0]);
        press(SOFT_RIGHT);
        frames(30);
        choose(1);
        assertTrue(waitForScreen(RecordScreen.class));
        assertEquals(2, rows().length);
        // No overlay is left once the record list has loaded.
        assertNull(GameState.overlay);
    }

    @Test
    public void rankingShowsThePlayersStanding() throws InterruptedException {
        choose(0);
        choose(4);
        assertTrue(GameState.screen instanceof RankingScreen);
        assertEquals("tester", rows()[0]);
    }

    @Test
    public void aCategoryAsksForItsFirstPage() throws InterruptedException {
        choose(5);
        choose(0);
        // Choosing the first entry of the category submenu opens a screen that is not a list.
        // Choosing a row there asks for its first page with type -14.
        assertFalse(GameState.screen instanceof ListScreen);
        choose(1);
        assertEquals("0100", stub.await(-14, 10000));
    }
}
