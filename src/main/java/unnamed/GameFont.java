/*
 * Draws, measures and wraps strings in one MIDP font and colour. drawString maps the align code to
 * a MIDP anchor. wrapText grows each line one character at a time while its width fits, then
 * breaks at the last space, at a newline or mid-word.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One font: a MIDP font and its colour (white gets a dark shadow). Align 0 is left, 1 right, 2, 3
 * and 17 centred; y is the top.
 */
public final class GameFont {
    public final Font font;
    public final int color;
    public int height;

    public GameFont(Font font, int color) {
        this.font = font;
        this.color = color;
        this.height = font.getHeight();
    }

    public final void drawString(Graphics g, String s, int x, int y, int align) {
        if (s == null) {
            return;
        }
        int anchor = align == 0 ? Graphics.LEFT : align == 1 ? Graphics.RIGHT : Graphics.HCENTER;
        g.setFont(this.font);
        // Only pure white gets the shadow, drawn 1 px down and right in the dark label colour
        // before the text.
        if (this.color == 0xFFFFFF) {
            g.setColor(0x17393E);
            g.drawString(s, x + 1, y + 1, anchor | Graphics.TOP);
        }
        g.setColor(this.color);
        g.drawString(s, x, y, anchor | Graphics.TOP);
    }

    public final int stringWidth(String s) {
        return s == null ? 0 : this.font.stringWidth(s);
    }

    /** Breaks the text into lines no wider than maxWidth, at spaces where it can; never empty. */
    public final String[] wrapText(String s, int maxWidth) {
        Vector lines = new Vector();
        if (s == null) {
            s = "";
        }
        int start = 0;
        while (start < s.length()) {
            int end = start;
            int lastSpace = -1;
            while (end < s.length() && s.charAt(end) != '\n' && this.font.substringWidth(s, start, end - start + 1) <= maxWidth) {
                if (s.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < s.length() && s.charAt(end) != '\n' && lastSpace > start) {
                end = lastSpace;
            } else if (end == start && s.charAt(end) != '\n') {
                end++;
            }
            lines.addElement(s.substring(start, end));
            start = end < s.length() && (s.charAt(end) == ' ' || s.charAt(end) == '\n') ? end + 1 : end;
        }
        if (lines.size() == 0) {
            lines.addElement("");
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
