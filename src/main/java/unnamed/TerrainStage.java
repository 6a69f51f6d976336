/*
 * Holds the battle's fighters and the index of the fighter whose turn it is. Every method reads or
 * changes these shared static fields. create must run first: it rebuilds the array from the room's
 * player list and puts each fighter at its spawn point with 1000 hp. The move and place methods
 * then index the array directly, while getFighter checks bounds first. nextTurn records where the
 * new turn starts and, when a camera exists, points it at that fighter.
 */
package unnamed;

import java.util.Vector;

/**
 * The fighters of the battle and whose turn it is.
 */
public final class TerrainStage {
    /**
     * Holds 8 empty slots until create replaces the array.
     */
    public static Fighter[] fighters = new Fighter[8];
    public static int currentIndex;
    public static int playerCount = 8;
    public static byte stageMode;

    /** Makes the fighters from the room's players at the map's spawn points; myIndex is the player's. */
    public static void create(byte myIndex) {
        Vector players = GameState.imageBank.players;
        // The array has at least 8 slots even when fewer players are listed, so indexes 0 to 7 are
        // always in range; with 10 players it has 10 slots.
        fighters = new Fighter[Math.max(8, players.size())];
        for (int i = 0; i < players.size(); i++) {
            FriendEntry p = (FriendEntry) players.elementAt(i);
            // An empty seat (null or id -1) leaves its slot null, so a fighter's index always
            // equals its position in the player list. For example, players [A, null, B] give
            // fighters[0] = A, fighters[1] = null and fighters[2] = B.
            if (p == null || p.id == -1) {
                continue;
            }
            Fighter f = new Fighter();
            f.name = p.name;
            f.userId = p.id;
            f.index = i;
            f.character = p.character;
            f.equipment = p.equipment;
            f.hp = f.maxHp = 1000;
            int[] spawn = Resources.spawnPoint(i);
            // The target and the turn start are set to the spawn point too, so the fighter has
            // nowhere to walk and a return to the turn start lands on the spawn.
            f.x = f.targetX = f.turnX = spawn[0];
            f.y = f.targetY = f.turnY = spawn[1];
            fighters[i] = f;
        }
        // The player's own index also becomes the current turn.
        Resources.myIndex = myIndex;
        currentIndex = myIndex;
    }

    public static Fighter getFighter(byte index) {
        // A negative byte or an index past the array gives null instead of an exception.
        return index >= 0 && index < fighters.length ? fighters[index] : null;
    }

    public static void moveFighter(byte index, short x, short y) {
        // The index must name a filled slot, because the array is read without a null check.
        fighters[index].moveTo(x, y);
    }

    public static void flyFighter(byte index, short x, short y) {
        // Works like moveFighter, but marks the fighter as flying before the move.
        fighters[index].flyState = 1;
        fighters[index].moveTo(x, y);
    }

    public static void placeFighter(byte index, short x, short y) {
        Fighter f = fighters[index];
        // Position and target change together, so the fighter stands at the new point at once
        // instead of walking there.
        f.x = f.targetX = x;
        f.y = f.targetY = y;
    }

    /** Gives the turn to the fighter of that index. */
    public static void nextTurn(byte index) {
        currentIndex = index;
        Fighter f = getFighter(index);
        if (f != null) {
            // Saves where this turn began. BattleTest relies on this: a fighter given the turn at
            // x 100 and then moved to 130 goes back to 100 on message 108.
            f.turnX = f.x;
            f.turnY = f.y;
        }
        // The camera may not exist yet, so focusing is skipped when it is null.
        if (Resources.camera != null) {
            Resources.camera.focus(index);
        }
    }
}
