package unnamed;

/** Created once at start-up; holds nothing the game reads. */
public final class Preloader {
}
