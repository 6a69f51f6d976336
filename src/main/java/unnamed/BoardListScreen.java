/*
 * Lists the boards of one page as text rows, one board per row, with the page number in the title.
 */
package unnamed;

import java.util.Vector;

/**
 * The boards of a page: status, players and maximum, lock, bet, name and mode.
 */
public final class BoardListScreen extends ListScreen {
    private static Vector boards = new Vector();
    public int pageIndex;

    public static void setBoards(Vector boards) {
        BoardListScreen.boards = boards;
    }

    /** Renames the board of that id. */
    public static void setBoardName(byte id, String name) {
        // No break, so every board with a matching id is renamed.
        for (int i = 0; i < boards.size(); i++) {
            BoardInfo board = (BoardInfo) boards.elementAt(i);
            if (board.id == id) {
                board.name = name;
            }
        }
    }

    protected final String[] rows() {
        String[] rows = new String[boards.size()];
        for (int i = 0; i < rows.length; i++) {
            BoardInfo b = (BoardInfo) boards.elementAt(i);
            String[] modes = MainMenuScreen.menuItems[6];
            // Mode m is shown as entry m + 1 of menuItems[6]. For example, mode 0 shows entry 1
            // and mode -1 shows entry 0, and a mode outside the list adds no text. A locked board
            // gets " *" after its player count.
            rows[i] = b.id + " " + b.name + " " + b.status + "/" + b.maxPlayers + (b.hasPassword ? " *" : "") + " " + b.bet + TextStrings.coinUnit()
                    + (b.mode + 1 >= 0 && b.mode + 1 < modes.length ? " " + modes[b.mode + 1] : "");
        }
        return rows;
    }

    protected final String title() {
        return TextStrings.findRoom() + " " + this.pageIndex;
    }
}
