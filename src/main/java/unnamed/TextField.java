/*
 * A one-line text input. handleKey adds typed characters, and on a digit key pressed again it
 * replaces the last character with the key's next letter. update ends that cycling once 800 ms
 * pass without a key. dispatch serves two callers: its own clear command (id 0 deletes one
 * character) and the input dialog (any other id copies the dialog's text back). paint draws the
 * box, masks the text for type 2, shifts long text left so its end stays visible, and blinks a
 * cursor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text input. Typed characters are added as they come (a PC keyboard); a digit key
 * pressed again within a moment cycles through its letters (a phone keypad). Input type 2 shows the
 * text masked. Its command deletes the last character.
 */
public final class TextField implements PacketSink {
    /**
     * Indexed by digit. Each entry starts with the digit itself, then its letters, so "2abc"
     * cycles 2, a, b, c and back to 2.
     */
    private static final String[] KEY_LETTERS = {"0 ", "1.,@-_", "2abc", "3def", "4ghi", "5jkl", "6mno", "7pqrs", "8tuv", "9wxyz"};
    public int x, y, width, height;
    public boolean focused, visible;
    public int inputType;
    public String text = "";
    /**
     * The command's id is 0, so choosing it reaches dispatch(0) and removes the last character.
     */
    public ScreenCommand command = new ScreenCommand(TextStrings.clear(), this, 0, null);
    /**
     * -1 means no cycle is in progress, so the next digit adds a new character instead of
     * replacing the last one.
     */
    private int lastKey = -1;
    private int cycle;
    private long lastTime;

    public final void setText(String text) {
        this.text = text == null ? "" : text;
        // Resets cycling, so the next digit starts a fresh character.
        this.lastKey = -1;
    }

    public final void update() {
        // Must be called every frame: if it is not, a repeated digit keeps replacing the last
        // character however long the pause.
        if (System.currentTimeMillis() - this.lastTime > 800) {
            this.lastKey = -1;
        }
    }

    public final void handleKey(int key) {
        if (!this.focused) {
            return;
        }
        // Key codes 8 and -8 both act as delete.
        if (key == 8 || key == -8) {
            this.dispatch(0, null);
        } else if (key >= '0' && key <= '9') {
            String letters = KEY_LETTERS[key - '0'];
            // The same digit again replaces the last character with the next one in its list.
            // Pressing 7 three times gives "7", then "p", then "q". If the text was emptied
            // meanwhile, the key starts a new character instead.
            if (key == this.lastKey && this.text.length() > 0) {
                this.cycle = (this.cycle + 1) % letters.length();
                this.text = this.text.substring(0, this.text.length() - 1) + letters.charAt(this.cycle);
            } else {
                this.cycle = 0;
                this.text += letters.charAt(0);
            }
            this.lastKey = key;
            this.lastTime = System.currentTimeMillis();
        } else if (key >= 32 && key < 0xFFFF && key != 127) {
            this.text += (char) key;
            this.lastKey = -1;
        }
    }

    /** On a touch screen a tap on the focused field asks for its text in the input dialog. */
    public final void activate() {
        // Opens the input dialog with this field as the receiver and id 1, so the dialog's answer
        // comes back through dispatch's non-zero branch.
        GameState.inputDialog.show("", this, 1, null, GameState.instance, GameState.SCREEN_COMMAND_NONE, this.inputType);
        // The dialog starts out holding the field's current text.
        GameState.inputDialog.textField.setText(this.text);
    }

    public final void dispatch(int id, Object data) {
        if (id == 0) {
            if (this.text.length() > 0) {
                this.text = this.text.substring(0, this.text.length() - 1);
            }
            this.lastKey = -1;
        } else {
            // Takes the text typed in the dialog and closes the dialog.
            this.setText(GameState.inputDialog.textField.text);
            GameState.clearDialog();
        }
    }

    public final void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        // The border is orange when focused and dark blue otherwise.
        g.setColor(this.focused ? 0xFF8A00 : 0x24496D);
        g.drawRect(this.x, this.y, this.width, this.height);
        String shown = this.text;
        // Type 2 shows one asterisk for each character.
        if (this.inputType == 2) {
            StringBuffer masked = new StringBuffer();
            for (int i = 0; i < shown.length(); i++) {
                masked.append('*');
            }
            shown = masked.toString();
        }
        // overflow is how far the text runs past the width minus 8 px of padding. With width 100
        // and text 120 px wide, overflow is 28, so the text starts 28 px left of x + 3 and its
        // last characters stay in view.
        int overflow = Fonts.normal.stringWidth(shown) - (this.width - 8);
        // The clip hides the part shifted past the left border.
        g.setClip(this.x + 1, this.y + 1, this.width - 1, this.height - 1);
        int textX = this.x + 3 - (overflow > 0 ? overflow : 0);
        Fonts.normal.drawString(g, shown, textX, this.y + 2, 0);
        // The cursor shows for 5 frames and hides for the next 5.
        if (this.focused && GameState.frameCounter / 5 % 2 == 0) {
            int cursorX = textX + Fonts.normal.stringWidth(shown) + 1;
            g.setColor(0);
            g.drawLine(cursorX, this.y + 3, cursorX, this.y + this.height - 3);
        }
        // Restores the full-screen clip for whatever is painted next.
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
}
