package unnamed;

/**
 * The contents of /agent.txt, sent to the server after connecting.
 */
public final class AgentData {
    /**
     * Starts empty rather than null, so reads before loading are harmless.
     */
    public static String content = "";
}
