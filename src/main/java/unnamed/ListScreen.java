package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that shows a title and a list of text rows; up and down select, Back returns.
 */
public abstract class ListScreen extends BaseScreen implements PacketSink {
    protected BaseScreen parent;

    public ListScreen() {
        this.rightCommand = new ScreenCommand(TextStrings.back(), this, 0, null);
    }

    protected abstract String title();

    protected abstract String[] rows();

    public void handleInput() {
        // The selection moves within the current row count before the commands are handled.
        this.moveSelection(this.rows().length);
        super.handleInput();
    }

    public void paint(Graphics g) {
        this.paintList(g, this.title(), this.rows());
        super.paint(g);
    }

    public void show() {
        // A plain show forgets the parent, so Back then goes to the main menu.
        this.parent = null;
        super.show();
    }

    /** Opened again over itself (a page turn), it keeps the screen it came from. */
    public void open(BaseScreen parent) {
        // Reopened over itself, the screen keeps its older parent, so Back never returns to
        // itself.
        BaseScreen from = parent == this ? this.parent : parent;
        super.open(from);
        this.parent = from;
    }

    /** Back to the screen this one was opened from, else to the main menu. */
    protected final void back() {
        GameState.clearDialog();
        (this.parent != null ? this.parent : GameState.mainMenu).show();
    }

    public void dispatch(int id, Object data) {
        // By default, every command id goes back.
        this.back();
    }
}
