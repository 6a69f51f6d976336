package unnamed;

/**
 * The help text of the login data.
 */
public final class HelpScreen extends ListScreen {
    protected final String title() {
        return TextStrings.tutorial();
    }

    protected final String[] rows() {
        // A 6-pixel margin on each side. The text is wrapped again on every call.
        return Fonts.normal.wrapText(MainMenuScreen.helpText, screenWidth - 12);
    }
}
