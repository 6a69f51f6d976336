/*
 * Drives the client's map list, board list, quick play into the ImageBank screen, room messages,
 * invitations and the room's soft keys against the StubServer. Each test asserts on GameState and
 * on recorded requests, written as type, colon and payload hex.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoomTest extends LoggedInTestBase {

    /**
     * Slots keep their place when a player leaves: the entry stays and its id becomes -1, as the
     * later assertions show.
     */
    private static FriendEntry player(int slot) {
        return (FriendEntry) GameState.imageBank.players.elementAt(slot);
    }

    /**
     * Two menu choices must open the ImageBank screen and send a type 94 request whose eight
     * payload bytes are all ff.
     */
    private static void quickPlay() throws InterruptedException {
        choose(0);
        choose(1);
        assertTrue(waitForScreen(ImageBank.class));
        assertTrue(received("94:ffffffffffffffff"));
    }

    @Test
    public void mapsShowTheirRowsWithTheNamesOfBothLists() throws InterruptedException {
        assertTrue(received("88:"));
        choose(0);
        choose(6);
        assertTrue(GameState.screen instanceof MapScreen);
        assertEquals("1. Đồi Xanh (0/1)", rows()[0]);
        assertEquals("3. Băng tuyết (2/3)", rows()[2]);
    }

    @Test
    public void findingABoardListsAPageAndARenameShows() throws InterruptedException {
        choose(0);
        choose(0);
        choose(1);
        assertEquals("00", stub.await(28, 10000));
        assertTrue(waitForScreen(BoardListScreen.class));
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return rows()[1].startsWith("2 Phòng VIP 1/2 * 5000");
            }
        }, 10000));
        assertEquals("1 Vào chơi nào 2/4 1000 xu TỰ DO", rows()[0]);
    }

    @Test
    public void quickPlayFillsTheRoomAndItsMessagesChangeIt() throws Exception {
        quickPlay();
        assertEquals("chuphong", player(0).name);
        assertEquals(2001, GameState.imageBank.ownerId);
        assertEquals("banbe2", player(2).name);
        // Messages build on each other. After 14 names 1001 twice, slot 1 is ready and ownership
        // moves to 1001, so the later steps act on a room that 1001 owns.
        deliver("14 i:1001 i:1001");
        assertTrue(player(1).ready);
        assertEquals(1001, GameState.imageBank.ownerId);
        deliver("19 s:0 i:2002");
        assertEquals(-1, player(2).id);
        // Type 11 both clears the leaving owner's slot and shows that name followed by the
        // left-room text.
        deliver("11 s:0 i:2001 u:\"chuphong\"");
        assertEquals(-1, player(0).id);
        assertTrue(waitForDialog("chuphong" + TextStrings.leftRoom()));
        deliver("16 i:1001 z:true");
        assertTrue(GameState.imageBank.starting);
    }

    @Test
    public void invitationsShowWhoInvites() throws Exception {
        // With an int before the name, the dialog ends with a space and that number. Type 10
        // carries only a name, so nothing follows the invitation text.
        deliver("9 i:12 u:\"banbe1\"");
        assertTrue(waitForDialog("banbe1" + TextStrings.invitesYou() + " 12"));
        deliver("10 u:\"banbe2\"");
        assertTrue(waitForDialog("banbe2" + TextStrings.invitesYou()));
    }

    @Test
    public void theRoomInvitesAFriendLeavesAndReadies() throws InterruptedException {
        quickPlay();
        press(SOFT_LEFT);
        press(DOWN);
        press(FIRE);
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.screen == GameState.friends && GameState.friends.hasMore;
            }
        }, 10000));
        press(FIRE);
        // The last four payload bytes, 0x7d1, are 2001, the owner id that quick play set.
        assertEquals("00000007d1", stub.await(9, 10000));
        press(FIRE);
        press(SOFT_RIGHT);
        assertEquals(GameState.imageBank, GameState.screen);
        press(SOFT_RIGHT);
        // Leaving sends type 75 with byte 0, and readying later sends byte 1.
        assertTrue(received("75:00"));
        assertTrue(GameState.screen instanceof MainMenuScreen);
        frames(30);
        press(FIRE);
        assertTrue(waitForScreen(ImageBank.class));
        press(FIRE);
        assertTrue(received("75:01"));
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return ((FriendEntry) GameState.imageBank.players.elementAt(1)).ready;
            }
        }, 10000));
    }
}
