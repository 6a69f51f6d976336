package unnamed;

/** A screen the game declares and creates but never opens. */
public final class AttackScreen extends BaseScreen {
}
