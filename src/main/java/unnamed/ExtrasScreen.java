package unnamed;

/**
 * The "more" page: the contact text of the login data; its centre command opens the help.
 */
public final class ExtrasScreen extends ListScreen {
    public ExtrasScreen() {
        this.centerCommand = new ScreenCommand(TextStrings.tutorial(), this, 1, null);
    }

    protected final String title() {
        return TextStrings.more();
    }

    protected final String[] rows() {
        return Fonts.normal.wrapText(MainMenuScreen.contactText, screenWidth - 12);
    }

    public final void dispatch(int id, Object data) {
        if (id == 1) {
            GameState.mainMenu.showHelp();
        } else {
            GameState.mainMenu.show();
        }
    }
}
