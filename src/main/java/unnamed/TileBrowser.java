/*
 * Start-up screen that counts its updates. On the second update it builds the game's resources and
 * the login screen. From the twentieth update on, it shows the login screen on each update once
 * that screen exists. While it waits, it paints a loading text and a bar that grows with the
 * count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The start-up screen: shows while the game's screens and resources are created, then opens the
 * login screen.
 */
public final class TileBrowser extends BaseScreen {
    private int ticks;

    public TileBrowser() {
        // Registers itself in GameState, so the game can reach the start-up screen from there.
        GameState.tileBrowser = this;
    }

    public final void update() {
        // The set-up runs once, on the second update, not during construction.
        if (++this.ticks == 2) {
            GameState.initResources();
            GameState.loginScreen = new LoginScreen();
        }
        // Opening is guarded on loginScreen so it only happens once that screen exists; it opens
        // from tick 20, after the set-up on tick 2.
        if (this.ticks >= 20 && GameState.loginScreen != null) {
            GameState.loginScreen.show();
        }
    }

    public final void handleInput() {
    }

    public final void paint(Graphics g) {
        g.setColor(0x65CFFD);
        g.fillRect(0, 0, screenWidth, screenHeight);
        Fonts.menu.drawString(g, TextStrings.loading(), screenWidth / 2, screenHeight / 2 - Fonts.menu.height, 2);
        g.setColor(0xFFDB49);
        // The bar grows 5 px per tick up to 100 px, starting 50 px left of centre. It is full at
        // tick 20, the same tick the login screen is first shown.
        g.fillRect(screenWidth / 2 - 50, screenHeight / 2 + 10, Math.min(this.ticks, 20) * 5, 6);
    }
}
