package unnamed;

/**
 * The servers the login screen offers, loaded by TerrainMidlet.loadServers.
 */
public final class ServerList {
    /**
     * The arrays are parallel: index i in names, hosts and ports is one server.
     */
    public static String[] names;
    public static String[] hosts;
    public static int[] ports;
}
