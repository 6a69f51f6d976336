/*
 * Lists recipes as one flat row list, and rowIcon walks the same layout to find icons. Each
 * formula gives a header row, then a row per material, then a row per detail line. The formulas
 * Vector is filled through addFormula and read by index.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The recipes: each item made, its materials (owned/required) and the next item.
 */
public final class FormulaScreen extends ListScreen {
    public Vector formulas = new Vector();
    public BaseScreen backScreen;

    public final void addFormula(FormulaEntry formula) {
        this.formulas.addElement(formula);
    }

    public final FormulaEntry getFormula(byte index) {
        return (FormulaEntry) this.formulas.elementAt(index);
    }

    public final void open(BaseScreen parent) {
        this.backScreen = parent;
        super.open(parent);
    }

    /** A material row shows the material's icon. */
    protected final Image rowIcon(int row) {
        for (int i = 0; i < this.formulas.size(); i++) {
            FormulaEntry f = (FormulaEntry) this.formulas.elementAt(i);
            if (row >= 1 && row <= f.materialIcons.length) {
                return f.materialIcons[row - 1];
            }
            // Skips this formula's block of header plus materials plus details; this assumes
            // materialIcons and materialNames have equal length. Example: 2 materials and 1 detail
            // make a block of 4, so row 5 becomes row 1 of the next formula and gets its first
            // material icon, while header rows (0 within a block) get null.
            row -= 1 + f.materialNames.length + f.details.length;
        }
        return null;
    }

    protected final String title() {
        return TextStrings.equipText();
    }

    protected final String[] rows() {
        Vector rows = new Vector();
        for (int i = 0; i < this.formulas.size(); i++) {
            FormulaEntry f = (FormulaEntry) this.formulas.elementAt(i);
            // A missing result or next item shows as "?".
            rows.addElement((f.result == null ? "?" : f.result.name) + " Lv " + f.level + " > " + (f.next == null ? "?" : f.next.name));
            for (int j = 0; j < f.materialNames.length; j++) {
                rows.addElement("  " + f.materialNames[j] + " " + f.materialAmounts[j]);
            }
            for (int j = 0; j < f.details.length; j++) {
                rows.addElement("  " + f.details[j]);
            }
        }
        String[] result = new String[rows.size()];
        rows.copyInto(result);
        return result;
    }
}
