package unnamed;

import java.util.Vector;

/**
 * The "more" page: the contact text of the login data; its menu asks for the missions or opens
 * the inbox, its centre command opens the help.
 */
public final class ExtrasScreen extends ListScreen {
    public ExtrasScreen() {
        this.leftCommand = new ScreenCommand("Menu", this, 3, null);
        this.centerCommand = new ScreenCommand(TextStrings.tutorial(), this, 1, null);
    }

    protected final String title() {
        return TextStrings.more();
    }

    protected final String[] rows() {
        // 12 px narrower than the screen, matching the 6 px left margin of list rows on both
        // sides.
        return Fonts.normal.wrapText(MainMenuScreen.contactText, screenWidth - 12);
    }

    /** 1 help, 2 missions, 3 menu, 4 inbox, else back. */
    public final void dispatch(int id, Object data) {
        if (id == 1) {
            GameState.mainMenu.showHelp();
        } else if (id == 2) {
            PacketSender.getInstance().requestMission((byte) 0, (byte) 0);
            GameState.showCancelDialog(TextStrings.pleaseWait());
        } else if (id == 3) {
            Vector menu = new Vector();
            menu.addElement(new ScreenCommand(TextStrings.missions(), this, 2, null));
            // This command goes to the game state, not to this screen, so dispatch never sees it.
            menu.addElement(new ScreenCommand(TextStrings.listTitle(), GameState.instance, GameState.SCREEN_COMMAND_BATTLE_HISTORY, null));
            GameState.popupList.open(menu, 0);
        } else {
            // Any other id returns to the main menu.
            GameState.mainMenu.show();
        }
    }
}
