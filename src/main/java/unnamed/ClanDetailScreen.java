package unnamed;

/**
 * The clan details screen.
 */
public final class ClanDetailScreen extends BaseScreen {
    public ClanInfo clan = new ClanInfo();
}
