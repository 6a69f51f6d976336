package unnamed;

import java.util.Vector;

import coreLG.TerrainMidlet;

/**
 * The game's view of the server's messages: what each MessageHandler report shows.
 */
public final class GameController implements GameListener {
    public final void onReset() {
        GameState.showMessage(TextStrings.cannotConnect());
    }

    public final void onRefresh() {
        // The screen that connects already shows what it waits for.
    }

    public final void onEnd() {
        if (GameState.loginScreen != null && GameState.screen != GameState.loginScreen) {
            GameState.loginScreen.show();
        }
        GameState.showMessage(TextStrings.disconnected());
    }

    public final void onRankingPage(byte category, byte pageCount, Vector players, String title) {
    }

    public final void onServerMessage(String text) {
        GameState.showMessage(text);
    }

    public final void onChat(ChatMessage message) {
    }

    public final void onBoardInvite(String inviter, int boardId) {
    }

    public final void onInviteFrom(String name) {
    }

    public final void onPlayerRemoved(int id, String name) {
    }

    public final void onBoardStart(int masterId, boolean start) {
    }

    public final void onPlayerList(Vector players) {
    }

    public final void onSpeedSet(byte speed) {
    }

    public final void onSpeedNeeded(byte speed) {
    }

    public final void onClanFriends(Vector friends) {
    }

    public final void onClanChief(String text) {
    }

    public final void onGameNotice(String text) {
    }

    public final void onAlert(String title, String text) {
    }

    public final void onClanInvite(int clanId, byte op) {
    }

    public final void onImageLink(String url, String path, byte id) {
    }

    public final void onResourcesReady() {
        TerrainMidlet.info.title = Storage.readString("caroun");
        TerrainMidlet.player.name = TerrainMidlet.info.title;
        GameState.mainMenu = new MainMenuScreen();
        GameState.mainMenu.show();
    }

    public final void onAdminBoardList(byte page, Vector players) {
    }

    public final void onMessage(String text, boolean fromServer, String smsNumber) {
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
            commands.addElement(new ScreenCommand(task.detail, GameState.loginScreen, 18, task.name));
        }
        GameState.clearDialog();
        GameState.popupList.open(commands, 2);
    }

    public final void onSmsOffer(String text, String number) {
        GameState.showActionDialog(text, MessageHandler.getInstance(), 3, new String[]{text, number});
    }
}
