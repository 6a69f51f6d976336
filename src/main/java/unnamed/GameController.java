package unnamed;

import java.util.Vector;

/**
 * The game's view of the server's messages: what each MessageHandler report shows.
 */
public final class GameController implements GameListener {
    public final void onReset() {
    }

    public final void onRefresh() {
    }

    public final void onEnd() {
    }

    public final void onRankingPage(byte category, byte pageCount, Vector players, String title) {
    }

    public final void onServerMessage(String text) {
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
    }

    public final void onAdminBoardList(byte page, Vector players) {
    }

    public final void onMessage(String text, boolean fromServer, String smsNumber) {
    }

    public final void onTaskList(Vector tasks) {
    }

    public final void onSmsOffer(String text, String number) {
    }
}
