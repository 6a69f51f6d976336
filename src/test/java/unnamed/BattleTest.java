/*
 * JUnit tests of the battle. On top of LoggedInTestBase, they drive the game with key presses or
 * with messages passed to deliver, then assert on static battle state. That state includes
 * TerrainStage.fighters, the Resources fields and the current screen. Some tests poll with waitFor
 * until an animation or a script reaches a state. Others check that deliver returns only after a
 * message's animation has played, and that it does not wait once the battle screen is gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import coreLG.TerrainMidlet;

/**
 * Each test is bounded by a timeout, because several steps wait on the game's own animations and
 * scripts.
 */
public class BattleTest extends LoggedInTestBase {
    /** A room of two (the player in slot 1) and its battle on map 2. */
    private static final String ROOM = "8 i:2001 i:12 b:0 b:0 i:2001 s:0 u:\"chuphong\" i:8000 b:10 b:1 s:1 s:1 s:1 s:1 s:1 z:true"
            + " i:1001 s:0 u:\"tester\" i:25000 b:5 b:0 s:0 s:0 s:0 s:0 s:0 z:false";
    /**
     * A map message used by several tests. Delivering it after ROOM opens the battle screen with
     * the player in slot 1.
     */
    private static final String MAP = "20 b:0 b:2 s:77 s:100 s:250 s:0 s:200 s:250 s:0 6*{ s:-1 }";

    /**
     * Reads the current fighter array, which create rebuilds for each battle; empty seats read as
     * null.
     */
    private static Fighter fighter(int i) {
        return TerrainStage.fighters[i];
    }

    @Test(timeout = 30000)
    public void trainingShowsThePlayerAndTheEnemyAimingAt70() throws InterruptedException {
        // FIRE, 40 frames, five DOWN presses and FIRE choose the training entry of the menu.
        press(FIRE);
        frames(40);
        for (int i = 0; i < 5; i++) {
            press(DOWN);
        }
        press(FIRE);
        // The game must send message -6 with no data before the training battle opens.
        assertEquals("", stub.await(-6, 10000));
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                // Waits until the battle screen is shown, the enemy exists and the player's aim
                // has reached 70.
                return GameState.screen instanceof Resources && fighter(1) != null && fighter(0).angle == 70;
            }
        }, 10000));
        assertTrue(Resources.trainingMode);
        assertEquals("Enemy", fighter(1).name);
        assertEquals(90, fighter(0).x);
        // SOFT_RIGHT leaves training straight to the main menu.
        press(SOFT_RIGHT);
        assertTrue(GameState.screen instanceof MainMenuScreen);
    }

    @Test(timeout = 60000)
    public void theScriptedBattlePlaysToItsResultAndEndsInTheRoomWithGifts() throws InterruptedException {
        press(FIRE);
        frames(40);
        press(DOWN);
        press(FIRE);
        // FIRE on the entry below opens the room screen, and FIRE there starts the scripted
        // battle.
        assertTrue(waitForScreen(ImageBank.class));
        press(FIRE);
        assertTrue(waitForScreen(Resources.class));
        assertEquals(1, Resources.myIndex);
        assertEquals(300, fighter(1).x);
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.resources.result != null;
            }
        }, 30000));
        assertEquals(3, Resources.wind);
        assertEquals(140, fighter(0).x);
        assertEquals(700, fighter(0).hp);
        assertEquals(750, fighter(1).hp);
        assertTrue(waitForScreen(RewardScreen.class));
        // The room screen's state is 5 while the reward screen is shown.
        assertEquals(5, GameState.imageBank.state);
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return java.util.Arrays.asList(rows()).contains("1. 500 xu");
            }
        }, 10000));
        press(SOFT_RIGHT);
        // Leaving the rewards returns to the room screen with no overlay left over.
        assertEquals(GameState.imageBank, GameState.screen);
        assertNull(GameState.overlay);
    }

    @Test(timeout = 60000)
    public void explosionsTheCountdownAndATurnsPositionPlayOutAndTheNextMapStartsClean() throws Exception {
        deliver(ROOM);
        deliver(MAP);
        // The test expects this particle's animation to run out and leave Resources.particleList
        // empty.
        new Particle(150, 240, (byte) 0);
        assertTrue("the explosion went", waitFor(new Condition() {
            public boolean holds() {
                return Resources.particleList.isEmpty();
            }
        }, 10000));
        // A countdown of 1 must tick down to 0 by itself.
        deliver("59 b:1");
        assertTrue("counted down", waitFor(new Condition() {
            public boolean holds() {
                return Resources.countdown == 0;
            }
        }, 20000));
        deliver("24 b:0");
        deliver("21 b:0 s:130 s:250");
        // Message 108 must bring fighter 0 back to x 100, where it stood when message 24 gave it
        // the turn, undoing the move to 130.
        deliver("108 b:0");
        assertTrue("back where the turn began", waitFor(new Condition() {
            public boolean holds() {
                return fighter(0).x == 100;
            }
        }, 10000));
        deliver("25 b:0 b:-2");
        deliver("106 b:1 b:2");
        deliver("107 b:1 b:3");
        // Wind, shields, darts and countdown are all set to non-zero values so the next map can be
        // checked to reset each one.
        deliver("59 b:5");
        deliver(MAP);
        assertEquals(0, Resources.wind);
        assertEquals(0, Resources.shields + Resources.darts);
        assertEquals(0, Resources.countdown);
    }

    @Test(timeout = 60000)
    public void battleMessagesChangeTheBattleAndTheThreadWaitsForTheirAnimations() throws Exception {
        deliver(ROOM);
        deliver(MAP);
        assertEquals(GameState.resources, GameState.screen);
        assertEquals(1, Resources.myIndex);
        deliver("24 b:1");
        assertNull(GameState.overlay);
        // Times the move message: deliver returning after more than 150 ms shows that the thread
        // waited for the walk to finish.
        long start = System.currentTimeMillis();
        deliver("21 b:0 s:130 s:250");
        assertEquals(130, fighter(0).x);
        assertTrue("waited for the walk", System.currentTimeMillis() - start > 150);
        deliver("93 b:0 s:160 s:200");
        assertEquals(200, fighter(0).y);
        deliver("53 b:0 s:170 s:250");
        assertEquals(170, fighter(0).x);
        deliver("95 b:1 b:45");
        assertEquals(45, fighter(1).angle);
        deliver("113 b:1 b:30");
        assertEquals(30, fighter(1).angle);
        deliver("22 b:1 b:1 b:0 b:0 s:200 s:250 s:60 b:0 b:1 s:3 s:200 s:240 s:185 s:200 s:170 s:245 b:0");
        deliver("26 b:0 b:40");
        assertEquals(960, fighter(0).hp);
        deliver("51 b:0 s:500 b:0");
        assertEquals(500, fighter(0).hp);
        deliver("96 b:1 b:0");
        assertEquals(3, fighter(1).action);
        deliver("124 b:0 b:1");
        assertEquals(1, fighter(0).target);
        deliver("106 b:1 b:2");
        deliver("107 b:1 b:3");
        assertEquals(2, Resources.shields);
        assertEquals(3, Resources.darts);
        deliver("109 b:0 b:4 i:150 i:250");
        assertEquals(1, Resources.bombs.size());
        deliver("109 b:1 b:4");
        assertEquals(0, Resources.bombs.size());
        deliver("59 b:5");
        assertEquals(5, Resources.countdown);
        deliver("25 b:0 b:-2");
        assertEquals(-2, Resources.wind);
        deliver("119 b:0 b:0 b:0 s:300");
        deliver("52 i:1001 i:200 i:26000");
        assertEquals(26000, TerrainMidlet.player.coins);
        deliver("80 b:0");
        assertEquals(3, GameState.resources.notices.size());
        deliver("-24 b:10 i:15");
        deliver("97 i:1 i:600 i:1000 b:0 b:60");
        assertEquals(60, TerrainMidlet.player.levelPercent);
        deliver("92 s:2 s:10 s:20");
        assertEquals(20, Effects.rollerJumps[1]);
        deliver("89 b:1 i:9 u:\"Trùm\" i:3000 b:23 s:250 s:240");
        // Message 89 adds a further fighter, read here from slot 8, past the eight slots of the
        // room.
        assertEquals("Trùm", fighter(8).name);
        deliver("110 10*{ b:1 b:0 i:30 } b:-1");
        assertEquals(GameState.reviveScreen, GameState.screen);
        // Message 110 switched to the revive screen; going back to the battle screen lets the
        // remaining messages animate there.
        GameState.resources.show();
        deliver("100 b:0");
        assertEquals(0, fighter(0).hp);
        deliver("50 b:0 b:0 i:300");
        assertNotNull(GameState.resources.result);
        // Message 83 ends the battle and leaves for the main menu.
        deliver("83");
        assertTrue(GameState.screen instanceof MainMenuScreen);
    }

    @Test(timeout = 30000)
    public void offTheBattleScreenNoAnimationHoldsTheThread() throws Exception {
        deliver(ROOM);
        deliver(MAP);
        // With the main menu showing instead of the battle, the same messages must still change
        // the state without holding deliver, so the test ends well within its timeout.
        GameState.mainMenu.show();
        deliver("21 b:0 s:120 s:250");
        deliver("93 b:0 s:130 s:250");
        deliver("100 b:0");
        deliver("110 10*{ b:1 b:0 i:30 } b:-1");
        deliver("89 b:1 i:9 u:\"Trùm\" i:3000 b:24 s:250 s:240");
        // The later move to 130 overrides the earlier one to 120, and the menu stays on screen.
        assertEquals(130, fighter(0).x);
        assertTrue(GameState.screen instanceof MainMenuScreen);
    }
}
