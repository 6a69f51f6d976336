package unnamed;

/**
 * The "more" page: the contact text of the login data; its commands ask for the missions and open
 * the help.
 */
public final class ExtrasScreen extends ListScreen {
    public ExtrasScreen() {
        this.leftCommand = new ScreenCommand(TextStrings.missions(), this, 2, null);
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
        } else if (id == 2) {
            PacketSender.getInstance().requestMission((byte) 0, (byte) 0);
            GameState.showCancelDialog(TextStrings.pleaseWait());
        } else {
            GameState.mainMenu.show();
        }
    }
}
