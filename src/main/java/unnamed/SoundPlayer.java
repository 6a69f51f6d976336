package unnamed;

/**
 * Music and sounds. The game ships no sound, so playing is silent; the volume is kept.
 */
public final class SoundPlayer {
    /**
     * The volume is static, so it is shared by every player instance.
     */
    public static int volume;

    public static void setVolume(int volume) {
        SoundPlayer.volume = volume;
    }

    public final void play() {
    }
}
