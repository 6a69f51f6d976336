package unnamed;

/**
 * Receives a command: the id and the data of the ScreenCommand that was chosen.
 */
public interface PacketSink {
    /**
     * ScreenCommand.execute passes its own id and data here unchanged.
     */
    void dispatch(int id, Object data);
}
