/*
 * Shows a wrapped prompt with a single text field as the current GameState overlay. show builds
 * both commands with the same data and clears the field. update runs the field and checks the
 * commands. paint draws the box, then places the field under the prompt, recomputing its position
 * on each paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A prompt with one text field. OK hands the text to its handler (the dialog stays up; the
 * handler closes or replaces it); Cancel runs the cancel command. The clear key deletes.
 */
public final class InputDialog extends Overlay {
    public TextField textField = new TextField();
    private String[] promptLines = new String[0];
    private ScreenCommand okCommand;
    private ScreenCommand cancelCommand;

    public InputDialog() {
        this.textField.visible = true;
        this.textField.focused = true;
    }

    public final void show(String prompt, PacketSink okHandler, int okId, Object data, PacketSink cancelHandler, int cancelId, int inputType) {
        // The prompt wraps 40 px narrower than the screen, matching the field width set in paint.
        this.promptLines = Fonts.normal.wrapText(prompt, GameState.screenWidth - 40);
        this.okCommand = new ScreenCommand("OK", okHandler, okId, data);
        this.cancelCommand = new ScreenCommand(TextStrings.cancel(), cancelHandler, cancelId, data);
        this.textField.setText("");
        this.textField.inputType = inputType;
        GameState.overlay = this;
    }

    public final void update() {
        this.textField.update();
        runCommand(this.okCommand, this.okCommand, this.cancelCommand);
    }

    public final void onKeyPressed(int keyCode) {
        this.textField.handleKey(keyCode);
    }

    public final void paint(Graphics g) {
        int h = BaseScreen.lineHeight + 2;
        paintBox(g, this.promptLines, h + 6, this.okCommand, null, this.cancelCommand);
        // Mirrors the box height: each prompt line takes the font height plus 2, then come the
        // field and 26 px. Example: 2 lines, a font height of 14 and a lineHeight of 18 give h =
        // 20 and boxH = 32 + 20 + 26 = 78.
        int boxH = this.promptLines.length * (Fonts.normal.height + 2) + h + 26;
        this.textField.x = 20;
        this.textField.width = GameState.screenWidth - 40;
        this.textField.height = h;
        this.textField.y = GameState.halfHeight - boxH / 2 + 10 + this.promptLines.length * (Fonts.normal.height + 2) + 4;
        this.textField.paint(g);
    }
}
