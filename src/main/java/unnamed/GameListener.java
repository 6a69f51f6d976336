/*
 * Callbacks the network side invokes, one per kind of server report; GameController implements
 * them by showing messages, dialogs or screens. Player Vectors hold FriendEntry rows and the task
 * Vector holds TaskText, as GameController casts them.
 */
package unnamed;

import java.util.Vector;

/**
 * What MessageHandler reports to the game's view.
 */
public interface GameListener {
    void onReset();

    void onRefresh();

    void onEnd();

    /**
     * category doubles as the list mode that GameController opens the players in.
     */
    void onRankingPage(byte category, byte page, Vector players, String title);

    void onServerMessage(String text);

    void onChat(ChatMessage message);

    void onBoardInvite(String inviter, int boardId);

    void onInviteFrom(String name);

    void onPlayerRemoved(int id, String name);

    void onBoardStart(int masterId, boolean start);

    void onPlayerList(Vector players);

    void onSpeedSet(byte speed);

    void onSpeedNeeded(byte speed);

    void onClanFriends(Vector friends);

    void onClanChief(String text);

    void onGameNotice(String text);

    void onAlert(String title, String text);

    void onClanInvite(int clanId, byte op);

    void onImageLink(String url, String path, byte id);

    void onResourcesReady();

    void onAdminBoardList(byte page, Vector players);

    void onMessage(String text, boolean fromServer, String smsNumber);

    void onTaskList(Vector tasks);

    void onSmsOffer(String text, String number);
}
