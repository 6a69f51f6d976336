package unnamed;

/**
 * Prepares the item catalogue before the frame loop starts: the catalogue stays empty until the
 * equipment data is loaded from the record store or the server.
 */
public final class ItemCatalog {
    /**
     * Creates a fresh catalogue list and drops any earlier one, so the equipment data must be
     * loaded after this call.
     */
    public static void load() {
        ItemStore.categories = new java.util.Vector();
        for (int i = 0; i < ItemStore.icons.length; i++) {
            // Each of the ten slots gets a blank 16x16 image, so every slot holds an image before
            // the real icons arrive.
            ItemStore.icons[i] = ImageLoader.blank(16, 16);
        }
    }
}
