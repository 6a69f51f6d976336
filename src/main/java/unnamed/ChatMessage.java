package unnamed;

/**
 * A private or team message in the inbox.
 */
public final class ChatMessage {
    public int senderId;
    public String sender;
    public String text;
    /**
     * Starts false, as every new message does.
     */
    public boolean done;
}
