package unnamed;

/**
 * The "more" page: the help and contact texts of the login data.
 */
public final class ExtrasScreen extends ListScreen {
    protected final String title() {
        return TextStrings.more();
    }

    protected final String[] rows() {
        return Fonts.normal.wrapText(MainMenuScreen.helpText + "\n" + MainMenuScreen.contactText, screenWidth - 12);
    }
}
