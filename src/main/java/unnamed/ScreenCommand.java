package unnamed;

/**
 * A labelled command: a soft key, a dialog button or a popup row.
 */
public final class ScreenCommand {
    public String label;
    public PacketSink handler;
    public int id;
    public Object data;

    public ScreenCommand(String label, PacketSink handler, int id, Object data) {
        this.label = label;
        this.handler = handler;
        this.id = id;
        this.data = data;
    }

    public final void execute() {
        // handler must be set. One handler can serve several commands, told apart by id.
        this.handler.dispatch(this.id, this.data);
    }
}
