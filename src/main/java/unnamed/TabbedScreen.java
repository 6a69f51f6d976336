package unnamed;

/** A tabbed screen the game creates (tabs 0 and 1) but never opens. */
public final class TabbedScreen extends BaseScreen {
    /**
     * The tab number is not stored, so tab 0 and tab 1 give the same screen.
     */
    public TabbedScreen(int tab) {
    }
}
