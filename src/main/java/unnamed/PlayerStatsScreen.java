/*
 * Shows the player's achievement page: name with an optional portrait, power value, class name,
 * win and loss counts, level with a signed percentage bonus, and a progress bar with hp over
 * maxHp. The public fields are read on every paint, so values assigned to them appear on the next
 * frame. The only command returns to the main menu.
 */
package unnamed;

import coreLG.TerrainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerStatsScreen extends BaseScreen implements PacketSink {
    public Image portrait;
    public String className;
    public int wins, losses, power, levelBonus, hp, maxHp, bonus;

    public PlayerStatsScreen() {
        this.rightCommand = new ScreenCommand(TextStrings.back(), this, 1, null);
    }

    @Override
    public final void paint(Graphics g) {
        ScreenPainter.paintBackground(g);
        Fonts.title.drawString(g, "THÀNH TÍCH", GameState.screenWidth / 2, 10, 3);
        FriendEntry player = TerrainMidlet.player;
        String playerName = player.name;
        if (this.portrait != null) {
            // Puts the portrait 20 pixels left of the centered name's left edge.
            g.drawImage(this.portrait, GameState.screenWidth / 2 - Fonts.normal.stringWidth(playerName) / 2 - 20, 41, 0);
        }

        Fonts.normal.drawString(g, playerName, GameState.screenWidth / 2, 40, 2);
        g.drawImage(BaseScreen.coinIcon, GameState.screenWidth / 2 - 20, 60, 0);
        Fonts.normal.drawString(g, String.valueOf(this.power), GameState.screenWidth / 2 + 3, 62, 0);
        Fonts.normal.drawString(g, "(" + this.className + ")", GameState.screenWidth / 2, 80, 2);
        Fonts.label.drawString(g, this.wins + TextStrings.winSuffix() + " - " + this.losses + TextStrings.lossSuffix(), GameState.screenWidth / 2, 100, 2);
        // A non-negative bonus gets an explicit plus, while a negative one carries its own minus:
        // 5 shows "+5%", -3 shows " -3%".
        Fonts.normal.drawString(g, "Level " + player.level + (this.levelBonus >= 0 ? " +" : " ") + this.levelBonus + "%", GameState.screenWidth / 2, 120, 2);
        g.setColor(0x17393E);
        g.fillRect(GameState.screenWidth / 2 - 50, 145, 102, 17);
        g.setColor(0x24496D);
        g.fillRect(GameState.screenWidth / 2 - 50 + 1, 146, 100, 15);
        int barWidth;
        // levelPercent maps one-to-one to pixels of the 100-pixel bar, e.g. 42 fills 42 pixels.
        barWidth = player.levelPercent * 100 / 100;
        g.setColor(0xFFDB49);
        g.fillRect(GameState.screenWidth / 2 - 50 + 1, 146, barWidth, 15);
        // The hp text is drawn on top of the bar.
        Fonts.normal.drawString(g, this.hp + "/" + this.maxHp, GameState.screenWidth / 2, 145, 2);
        super.paint(g);
    }

    @Override
    public final void update() {
        super.update();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
    }

    public final void dispatch(int action, Object data) {
        switch (action) {
            case 1: {
                GameState.mainMenu.show();
                return;
            }
            default: {
                return;
            }
        }
    }
}
