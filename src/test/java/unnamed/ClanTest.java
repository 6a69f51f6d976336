/*
 * JUnit tests of the clan screens, run on top of LoggedInTestBase. They choose menu entries and
 * then check what the game sent, with stub.await or received, and the rows shown, with rows().
 * Further messages are passed to deliver to change the answers. topClans is the shared first step
 * of three tests: it opens the clan ranking and waits until both rows of the first page are
 * present.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClanTest extends LoggedInTestBase {

    private static void topClans() throws InterruptedException {
        // Menu entry 1 and then entry 3 open the top-clans ranking.
        choose(1);
        choose(3);
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.screen instanceof ClanRankScreen && rows().length == 2;
            }
        }, 10000));
    }

    @Test
    public void myClanShowsItsFieldsIconAndMembers() throws Exception {
        choose(4);
        // Opening my clan must send message 34 with exactly this data.
        assertEquals("0003", stub.await(34, 10000));
        assertTrue(waitForScreen(GuildScreen.class));
        assertEquals("Sấm Sét", GameState.guildScreen.clanName);
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                // Waits for the clan's icon and all 6 rows, because they arrive after the screen
                // opens.
                return GameState.guildScreen.icon != null && rows().length == 6;
            }
        }, 10000));
        assertEquals("Quỹ: 5000 xu - 80000 lượng", rows()[1]);
        assertEquals("dongdoi Lv 9", rows()[5]);
        // Answering 34 with -1 must bring up the no-clan dialog.
        deliver("34 i:-1");
        assertTrue(waitForDialog(TextStrings.noClan()));
    }

    @Test
    public void topClansShowIconsAndPage() throws InterruptedException {
        topClans();
        assertTrue(rows()[0].startsWith("Rồng Lửa Lv8 trumso1 90000 xu 320 18/30"));
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                // Waits until the icon of clan 8 has been stored in the clan cache.
                return GameState.clanCache.contains(8);
            }
        }, 10000));
        press(RIGHT);
        // Paging right must send message 116 with this data, and the next page shows one row.
        assertTrue(received("116:01ffff"));
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.screen instanceof ClanRankScreen && rows().length == 1;
            }
        }, 10000));
        press(SOFT_RIGHT);
        assertTrue(GameState.screen instanceof MainMenuScreen);
    }

    @Test
    public void aClansDetailsShowEveryFieldAndTheFunds() throws InterruptedException {
        topClans();
        press(FIRE);
        assertTrue(waitForScreen(ClanDetailScreen.class));
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                // Waits for the clan's details to arrive; the coin value 91000 is one of them.
                return GameState.clanDetailScreen.clan.coins == 91000;
            }
        }, 10000));
        assertEquals("Exp: 12000/20000", rows()[4]);
        assertEquals("Phòng thủ: 3", rows()[9]);
        press(SOFT_RIGHT);
        assertTrue(GameState.screen instanceof ClanRankScreen);
    }

    @Test
    public void anInvitationAnsweredYesJoins() throws InterruptedException {
        topClans();
        press(DOWN);
        press(FIRE);
        assertTrue(waitForDialog("Biệt đội Băng Giá mời bạn gia nhập"));
        // SOFT_LEFT answers yes to the invitation, which must send message 78.
        press(SOFT_LEFT);
        assertEquals("08030000", stub.await(78, 10000));
        assertTrue(waitForDialog("Đã gia nhập biệt đội Băng Giá"));
        // After joining, clan 3 must be stored in the clan cache.
        assertNotNull(GameState.clanCache.get(3));
    }
}
