/*
 * Tests the friend, inbox, ranking, players, community, mission and notice screens after login.
 * Most of these lists share the GameState.friends screen and differ by listMode. So waitForList
 * polls until that screen is current, in the expected mode and with the expected number of rows.
 * Inbox tests push chats through the message handler's view. Two tests paint a screen into a
 * Graphics subclass that records only the strings or check images drawn, to check what is shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import coreLG.TerrainMidlet;

public class ListsTest extends LoggedInTestBase {

    /**
     * Polls for up to ten seconds until the friends screen is current with both the given mode and
     * row count, and fails the test otherwise. It returns the screen so later title checks can use
     * it.
     */
    private static FriendListScreen waitForList(final int mode, final int rows) throws InterruptedException {
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.screen == GameState.friends && GameState.friends.listMode == mode && GameState.friends.items.size() == rows;
            }
        }, 10000));
        return GameState.friends;
    }

    /**
     * Returns the name of the friend entry at the given row of the shared list; that row must
     * exist.
     */
    private static String name(int row) {
        return ((FriendEntry) GameState.friends.items.elementAt(row)).name;
    }

    @Test
    public void friendsAreAddedAndRemovedFromTheMenuAndBackReturns() throws InterruptedException {
        choose(5);
        choose(2);
        // Mode 2 with two rows is the friend list as loaded when it opens.
        waitForList(2, 2);
        menu(0);
        // A three-letter name gets the too-short dialog; the six-letter name after it sends type
        // 36 and the list grows to three rows.
        type("abc");
        press(FIRE);
        assertTrue(waitForDialog(TextStrings.nameTooShort()));
        press(FIRE);
        menu(0);
        type("banmoi");
        press(FIRE);
        assertEquals("000662616e6d6f69", stub.await(36, 10000));
        waitForList(2, 3);
        // The menu's second row removes the selected friend: type 33 is sent, and the list is
        // expected to hold one row.
        press(DOWN);
        menu(1);
        assertEquals("000007d2", stub.await(33, 10000));
        waitForList(2, 1);
        press(SOFT_RIGHT);
        assertTrue(GameState.screen instanceof MainMenuScreen);
    }

    @Test
    public void aMessageToAFriendIsSentOnceAndTheAnswerReachesTheInbox() throws InterruptedException {
        // Baseline counts are taken first, so the checks stay relative to whatever the shared
        // inbox already holds.
        int unread = TerrainMidlet.player.unreadMail;
        int inbox = GameState.itemList.items.size();
        choose(5);
        choose(2);
        waitForList(2, 2);
        press(FIRE);
        press(FIRE);
        // Opening the compose input must not send anything yet, so a 200 ms wait for type 5 must
        // find nothing.
        assertNull(stub.await(5, 200));
        type("hello");
        press(FIRE);
        // Only the confirmed text sends type 5. The reply then shows a new-message dialog naming
        // the sender and adds one inbox entry and one unread.
        assertEquals("000007d1000568656c6c6f", stub.await(5, 10000));
        assertTrue(waitForDialog(TextStrings.newMessage() + "banbe1"));
        assertEquals(inbox + 1, GameState.itemList.items.size());
        assertEquals(unread + 1, TerrainMidlet.player.unreadMail);
        // The left soft key on that dialog opens the inbox and leaves no overlay.
        press(SOFT_LEFT);
        assertEquals(GameState.itemList, GameState.screen);
        assertNull(GameState.overlay);
    }

    @Test
    public void rankingPagesFollowKeysAndSwipes() throws InterruptedException {
        choose(5);
        choose(0);
        choose(0);
        FriendListScreen list = waitForList(0, 2);
        assertEquals("Trang 1", list.titleText);
        assertEquals("caothu1", name(0));
        // RIGHT asks for the next page, -14 with payload 0001, and page 2 holds one row.
        press(RIGHT);
        assertTrue(received("-14:0001"));
        waitForList(0, 1);
        assertEquals("Trang 2", list.titleText);
        // Cleared so that the match for 0000 cannot come from the request for the first page.
        stub.received.clear();
        // A drag from x 200 to x 60 moves 140 pixels left with a 2-pixel vertical drift, and it
        // asks for page 0 again.
        swipe(200, 150, 60, 152);
        assertTrue(received("-14:0000"));
    }

    @Test
    public void playersAndCommunityListsShowTheirRowsAndPage() throws InterruptedException {
        // The please-wait command sends type 29 with an empty payload and opens the players list,
        // mode 3.
        GameState.instance.dispatch(GameState.SCREEN_COMMAND_PLEASE_WAIT, null);
        assertEquals("", stub.await(29, 10000));
        waitForList(3, 2);
        assertEquals("nguoichoi2", name(1));
        // Back, let the screens settle, then three rows down opens the community list: type 118,
        // mode 5.
        press(SOFT_RIGHT);
        frames(30);
        choose(3);
        assertEquals("000000", stub.await(118, 10000));
        waitForList(5, 2);
        assertEquals("Hà Nội", ((FriendEntry) GameState.friends.items.elementAt(0)).detailLine);
        assertEquals(35, ((FriendEntry) GameState.friends.items.elementAt(0)).cup);
        stub.received.clear();
        // RIGHT changes only the first payload byte, from 00 to 01.
        press(RIGHT);
        assertTrue(received("118:010000"));
    }

    @Test
    public void theInboxOverAnotherScreenDrawsOnlyItsOwnCommands() throws InterruptedException {
        // A pushed chat makes the left soft key open the inbox over the current screen.
        ChatMessage message = new ChatMessage();
        message.sender = "banbe1";
        MessageHandler.getInstance().view.onChat(message);
        press(SOFT_LEFT);
        assertEquals(GameState.itemList, GameState.screen);
        final Vector drawn = new Vector();
        // The recorder keeps only drawString text, so it shows the inbox drew its own view label
        // and not the select or exit commands of the screen below.
        GameState.itemList.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.addElement(s);
            }
        });
        assertTrue(drawn.contains(TextStrings.viewLabel()));
        assertFalse(drawn.contains(TextStrings.select()));
        assertFalse(drawn.contains(TextStrings.exit()));
    }

    @Test
    public void theInboxViewsRepliesOnceAndItsMenuWorks() throws InterruptedException {
        // The inbox is emptied so its sizes are exact: one received and one own message make two
        // rows.
        ItemListScreen inbox = GameState.itemList;
        inbox.items.removeAllElements();
        ChatMessage message = new ChatMessage();
        message.senderId = 2001;
        message.sender = "banbe1";
        message.text = "Chào bạn!";
        MessageHandler.getInstance().view.onChat(message);
        ChatMessage own = new ChatMessage();
        own.senderId = TerrainMidlet.player.id;
        own.sender = "tester";
        own.text = "x";
        inbox.items.addElement(own);
        press(SOFT_LEFT);
        assertEquals(inbox, GameState.screen);
        press(FIRE);
        assertTrue(waitForDialog("Chào bạn!"));
        GameState.busyTicks = 0;
        press(SOFT_LEFT);
        type("hi");
        press(FIRE);
        // The reply sends type 5 once, marks the original message done and adds a third row.
        assertEquals("000007d100026869", stub.await(5, 10000));
        assertTrue(message.done);
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return inbox.items.size() == 3;
            }
        }, 10000));
        // A second try to reply to the handled message ends in the limit dialog.
        press(FIRE);
        press(FIRE);
        press(SOFT_LEFT);
        assertTrue(waitForDialog(TextStrings.limitText()));
        press(FIRE);
        // Menu row 3 on the received message sends type 32 and reports that the sender's messages
        // were deleted. On the next row it sends nothing within 200 ms.
        menu(3);
        assertEquals("000007d1", stub.await(32, 10000));
        assertTrue(waitForDialog("Đã xóa tin nhắn của người này"));
        press(FIRE);
        stub.received.clear();
        press(DOWN);
        menu(3);
        assertNull(stub.await(32, 200));
        int before = inbox.items.size();
        // Menu row 0 removes one entry, row 2 shows the info dialog, and row 1 empties the inbox.
        menu(0);
        assertEquals(before - 1, inbox.items.size());
        menu(2);
        assertTrue(waitForDialog(TextStrings.info()));
        press(FIRE);
        menu(1);
        assertEquals(0, inbox.items.size());
    }

    @Test
    public void missionsListClaimsACompletedOneAndBackReturns() throws Exception {
        // UP from the top row, then choosing that row and the popup's first entry, asks for
        // missions with type -23.
        press(UP);
        choose(0);
        press(SOFT_LEFT);
        press(FIRE);
        assertEquals("0000", stub.await(-23, 10000));
        assertTrue(waitForScreen(TaskListScreen.class));
        assertEquals(TextStrings.claimLabel(), GameState.taskList.centerCommand.label);
        final Vector icons = new Vector();
        // Only the check images are recorded, so the first task must be drawn checked and the
        // second unchecked.
        GameState.taskList.paint(new Graphics() {
            public void drawImage(Image image, int x, int y, int anchor) {
                if (image == BaseScreen.checkOn || image == BaseScreen.checkOff) {
                    icons.addElement(image);
                }
            }
        });
        assertEquals(BaseScreen.checkOn, icons.elementAt(0));
        assertEquals(BaseScreen.checkOff, icons.elementAt(1));
        // A tap at (120, 140) selects the unfinished task, which removes the claim command.
        swipe(120, 140, 120, 140);
        assertNull("an unfinished task is not offered", GameState.taskList.centerCommand);
        // A list with one completed task arrives while the selected row lies past its end, and the
        // claim command must still come back.
        deliver("-23 b:1 b:1 u:\"Thắng 3 trận\" u:\"+500 xu\" i:3 i:3 z:true");
        assertTrue("a list shorter than the selected row", waitFor(new Condition() {
            public boolean holds() {
                return GameState.taskList.centerCommand != null;
            }
        }, 10000));
        // Claiming shows the claimed dialog and sends -23:0101. The dialog then closes without a
        // key press and the claim command goes away.
        press(FIRE);
        assertTrue(waitForDialog(TextStrings.claimedMsg()));
        assertTrue(received("-23:0101"));
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.overlay == null && GameState.taskList.centerCommand == null;
            }
        }, 10000));
        press(SOFT_RIGHT);
        assertTrue(waitForScreen(MainMenuScreen.class));
        // A bare -23 with no fields still opens the mission screen, as an empty list.
        deliver("-23");
        assertTrue("an empty list", waitForScreen(TaskListScreen.class));
    }

    @Test
    public void noticesShowTheirTextsAndAQuestionAnswersYes() throws InterruptedException {
        // With the players list up, the left soft key shows a friend request. Yes sends type -25,
        // then a notice appears and the popup stays closed.
        GameState.instance.dispatch(GameState.SCREEN_COMMAND_PLEASE_WAIT, null);
        waitForList(3, 2);
        press(SOFT_LEFT);
        assertTrue(waitForDialog("nguoichoi1 muốn kết bạn. Đồng ý?"));
        press(SOFT_LEFT);
        assertEquals("010000004d", stub.await(-25, 10000));
        assertTrue(waitForDialog("Thông báo: Đã kết bạn với nguoichoi1"));
        assertFalse(GameState.popupList.visible);
    }
}
