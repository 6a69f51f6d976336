package unnamed;

/**
 * The gift screen's reward animation: which reward, and its frame count since start.
 */
public final class RewardEffect {
    public byte rewardId;
    /**
     * -1 means not started. start() sets it to 0, and the gift screen counts it up to 30.
     */
    public int frame = -1;

    public final void setup(byte rewardId) {
        this.rewardId = rewardId;
    }

    public final void start() {
        this.frame = 0;
    }
}
