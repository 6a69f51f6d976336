/*
 * Lists the player's stats from TerrainMidlet.player as ten text rows, which are rebuilt each time
 * rows is called.
 */
package unnamed;

import coreLG.TerrainMidlet;

/**
 * The player's profile: level, percent, points, the five abilities, experience and cups.
 */
public final class ProfileScreen extends ListScreen {
    protected final String title() {
        return TextStrings.profile();
    }

    protected final String[] rows() {
        FriendEntry p = TerrainMidlet.player;
        // Needs at least five abilities. Only the first two get text labels; the other three show
        // their index.
        return new String[]{p.name, "Level " + p.level + " (" + p.levelPercent + "%)", "Điểm: " + p.points,
                TextStrings.labelAttack() + ": " + p.abilities[0], TextStrings.labelDefense() + ": " + p.abilities[1],
                "2: " + p.abilities[2], "3: " + p.abilities[3], "4: " + p.abilities[4],
                "Exp: " + p.experience + "/" + p.maxExperience, "Cup: " + p.cup};
    }
}
