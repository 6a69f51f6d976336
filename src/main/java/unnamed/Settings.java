package unnamed;

/** Settings holder the game creates at start-up and never reads. */
public final class Settings {
}
