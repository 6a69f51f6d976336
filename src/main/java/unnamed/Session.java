package unnamed;

/**
 * The saved account: user name and password ("caroun", "caropass").
 */
public final class Session {
    public static void clear() {
        // This writes empty values rather than deleting the records.
        Storage.writeString("caroun", "");
        Storage.writeString("caropass", "");
    }

    public static void save(String user, String password) {
        Storage.writeString("caroun", user);
        Storage.writeString("caropass", password);
    }
}
