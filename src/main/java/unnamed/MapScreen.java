/*
 * The map list. Each row joins a map's id, its name, and its type and difficulty.
 */
package unnamed;

import java.util.Vector;

/**
 * The map list: each map's id, name, type and difficulty.
 */
public final class MapScreen extends ListScreen {
    public static String[] boardNames = new String[0];
    private Vector maps = new Vector();
    private String[] mapNames = new String[0];

    public final void setMaps(Vector maps) {
        this.maps = maps;
        this.selected = 0;
    }

    /** Names the map of that id. */
    public final void setMapName(int id, String name) {
        // Grows the name array to id + 1, keeping earlier names. A negative id throws.
        if (id >= this.mapNames.length) {
            String[] grown = new String[id + 1];
            System.arraycopy(this.mapNames, 0, grown, 0, this.mapNames.length);
            this.mapNames = grown;
        }
        this.mapNames[id] = name;
    }

    protected final String[] rows() {
        String[] rows = new String[this.maps.size()];
        for (int i = 0; i < rows.length; i++) {
            MapInfo map = (MapInfo) this.maps.elementAt(i);
            // The name comes from a name set by setMapName, else from boardNames, else is empty. A
            // sample row is "3. Name (1/2)".
            String name = map.id < this.mapNames.length && this.mapNames[map.id] != null ? this.mapNames[map.id] : map.id < boardNames.length ? boardNames[map.id] : "";
            rows[i] = map.id + ". " + name + " (" + map.type + "/" + map.difficulty + ")";
        }
        return rows;
    }

    protected final String title() {
        return TextStrings.maps();
    }
}
