package unnamed;

/**
 * A reward line shown during a battle, with the item it names if any.
 */
public final class RewardNotice {
    public String text;
    /**
     * This is null when the line names no item.
     */
    public ItemData item;

    public RewardNotice(String text, ItemData item) {
        this.text = text;
        this.item = item;
    }
}
