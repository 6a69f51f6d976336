/*
 * Implements GameListener by turning each server report into a message box, a dialog or a screen,
 * working through GameState's shared screens, dialogs and caches. Player lists go through
 * showList, which fills in clan icons from GameState.clanCache, requests any that are missing,
 * then sets up and opens the one shared friends screen. Callers that set its page or title do so
 * before calling it. Room reports update GameState.imageBank, and chat messages append to
 * GameState.itemList.
 */
package unnamed;

import java.util.Vector;

import coreLG.TerrainMidlet;

/**
 * The game's view of the server's messages: what each MessageHandler report shows.
 */
public final class GameController implements GameListener {
    public final void onEnd() {
        GameState.showMessage(TextStrings.cannotConnect());
    }

    /** Opens the player list in the mode with the rows, from the current screen. */
    private void showList(int mode, Vector players, boolean fromRoom) {
        for (int i = 0; i < players.size(); i++) {
            FriendEntry entry = (FriendEntry) players.elementAt(i);
            // A clan id of 0 or below means no clan, so no icon is looked up.
            if (entry.clanId > 0) {
                entry.icon = GameState.clanCache.get(entry.clanId);
                if (entry.icon == null) {
                    // Only a request is sent here; the row keeps a null icon for now.
                    PacketSender.getInstance().requestClanIcon(entry.clanId);
                }
            }
        }
        FriendListScreen list = GameState.friends;
        list.setup(mode, players, fromRoom);
        GameState.clearDialog();
        // When the list is already current it is not passed as its own parent;
        // BaseScreen.activeScreen is used instead.
        list.open(GameState.screen == list ? BaseScreen.activeScreen : GameState.screen);
    }

    public final void onRefresh() {
        // The screen that connects already shows what it waits for.
    }

    public final void onReset() {
        if (GameState.loginScreen != null && GameState.screen != GameState.loginScreen) {
            GameState.loginScreen.show();
        }
        GameState.showMessage(TextStrings.disconnected());
    }

    /**
     * category is used as the list mode. Page and title are stored on the shared list before
     * showList reads it.
     */
    public final void onRankingPage(byte category, byte page, Vector players, String title) {
        FriendListScreen list = GameState.friends;
        list.groupIndex = page;
        list.titleText = title;
        this.showList(category, players, false);
    }

    public final void onServerMessage(String text) {
        GameState.showMessage(text);
    }

    public final void onChat(ChatMessage message) {
        ItemListScreen inbox = GameState.itemList;
        inbox.items.addElement(message);
        // Each message row is 40 px and the visible area is screenHeight - 100. With 10 messages
        // and a height of 320, maxScroll is 400 - 220 = 180; with few messages it goes negative.
        inbox.maxScroll = inbox.items.size() * 40 - (GameState.screenHeight - 100);
        TerrainMidlet.player.unreadMail++;
        // No dialog appears while the inbox or the resources screen is current; the message is
        // only queued and counted.
        if (GameState.screen != inbox && GameState.screen != GameState.resources) {
            GameState.showTwoActionDialog(TextStrings.newMessage() + message.sender, GameState.instance, GameState.SCREEN_COMMAND_OK,
                    new ScreenCommand("", GameState.instance, GameState.SCREEN_COMMAND_BATTLE_HISTORY, null), GameState.instance, GameState.SCREEN_COMMAND_NONE);
        }
    }

    public final void onBoardInvite(String inviter, int boardId) {
        GameState.showMessage(inviter + TextStrings.invitesYou() + " " + boardId);
    }

    public final void onInviteFrom(String name) {
        GameState.showMessage(name + TextStrings.invitesYou());
    }

    public final void onPlayerRemoved(int id, String name) {
        GameState.imageBank.removePlayer(id);
        GameState.showMessage(name + TextStrings.leftRoom());
    }

    public final void onBoardStart(int masterId, boolean start) {
        GameState.imageBank.setRole(masterId);
        GameState.imageBank.starting = start;
    }

    public final void onPlayerList(Vector players) {
        this.showList(3, players, false);
    }

    public final void onSpeedSet(byte speed) {
        GameState.showMessage(TextStrings.speedSet() + speed);
    }

    public final void onSpeedNeeded(byte speed) {
        GameState.showMessage(TextStrings.speedNeeded() + speed);
    }

    public final void onClanFriends(Vector friends) {
        // fromRoom is true only when the clan friends arrive while the room screen is current.
        this.showList(2, friends, GameState.screen == GameState.imageBank);
    }

    public final void onClanChief(String text) {
        GameState.showMessage(text);
    }

    public final void onGameNotice(String text) {
        // On the resources screen, notices queue as RewardNotice rows instead of interrupting with
        // a dialog.
        if (GameState.screen == GameState.resources) {
            GameState.resources.notices.addElement(new RewardNotice(text, null));
        } else {
            GameState.showMessage(text);
        }
    }

    public final void onAlert(String title, String text) {
        GameState.showMessage(title + ": " + text);
    }

    public final void onClanInvite(int clanId, byte op) {
        GameState.showMessage(TextStrings.clanLabel() + " " + clanId + ": " + op);
    }

    public final void onImageLink(String url, String path, byte id) {
        GameState.showMessage(path + " " + url);
    }

    public final void onResourcesReady() {
        // The stored "caroun" string becomes both the info title and the player's name before the
        // main menu is built.
        TerrainMidlet.info.title = Storage.readString("caroun");
        TerrainMidlet.player.name = TerrainMidlet.info.title;
        GameState.mainMenu = new MainMenuScreen();
        GameState.mainMenu.show();
    }

    public final void onAdminBoardList(byte page, Vector players) {
        GameState.friends.groupIndex = page;
        this.showList(5, players, false);
    }

    public final void onMessage(String text, boolean fromServer, String smsNumber) {
        // Only a non-server message with a non-empty SMS number becomes an SMS offer. When
        // fromServer is true, smsNumber is never read, so it may be null there.
        if (!fromServer && smsNumber.length() > 0) {
            this.onSmsOffer(text, smsNumber);
        } else {
            GameState.showMessage(text);
        }
    }

    public final void onTaskList(Vector tasks) {
        Vector commands = new Vector();
        for (int i = 0; i < tasks.size(); i++) {
            TaskText task = (TaskText) tasks.elementAt(i);
            // Each task becomes a popup row labelled with its detail, which sends command 18 with
            // the task name to the login screen.
            commands.addElement(new ScreenCommand(task.detail, GameState.loginScreen, 18, task.name));
        }
        GameState.clearDialog();
        GameState.popupList.open(commands, 2);
    }

    public final void onSmsOffer(String text, String number) {
        // Command 3 of MessageHandler gets the text and the number as a two-element array.
        GameState.showActionDialog(text, MessageHandler.getInstance(), 3, new String[]{text, number});
    }
}
