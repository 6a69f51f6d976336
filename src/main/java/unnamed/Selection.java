package unnamed;

/**
 * What the community list was opened for: the name it asks the server for and its heading.
 */
public final class Selection {
    public Entry entry = new Entry();

    public static final class Entry {
        public String name = "";
        /**
         * This heading is used until a selection sets its own.
         */
        public String label = "Người chơi trực tuyến";
    }
}
