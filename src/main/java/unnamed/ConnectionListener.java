package unnamed;

/**
 * Receives what the connection reads: each message in order, and the connection's events.
 */
public interface ConnectionListener {
    /**
     * One call per message, made in the order the messages were read.
     */
    void enqueue(Packet packet);

    void onEnd();

    void onRefresh();

    void onReset();
}
