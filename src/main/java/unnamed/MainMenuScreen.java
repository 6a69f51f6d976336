/*
 * Runs the main menu: a list up to three levels deep (the top menu, a submenu picked by subMenuId,
 * then a mode or category list). It opens and closes with a growing or shrinking frame and sends
 * the chosen action to the server or to another screen. Keys, taps and drags only move the
 * selection or the scroll target; confirming or going back starts the closing animation, and
 * update acts once the frame has collapsed, rebuilds the list through setMenu and updateLayout,
 * then reopens it. menuState, subMenuId, itemX and the label tables are static and shared across
 * instances. dispatch takes command ids from softkeys and dialogs, including a three-step password
 * change.
 */
package unnamed;

import coreLG.TerrainMidlet;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenuScreen extends BaseScreen implements PacketSink {

    /**
     * Row highlighted in the current list; when confirmed, the action runs only after the close
     * animation ends.
     */
    private int selectedIndex = 0;
    public static String EVENT_TITLE = "SỰ KIỆN";
    /**
     * Handed to the platform by dispatch id 5, which then ends the MIDlet.
     */
    public static String eventUrl;
    /**
     * Handed to the platform by dispatch id 6, the path taken when the player has no clan.
     */
    public static String clanUrl;
    public static String announcement;
    public static String helpText;
    public static String contactText;
    private int listTop;
    /**
     * Height of the menu frame passed to drawTitledFrame; update grows it from 50 up to maxScroll
     * while opening and shrinks it down to 38 while closing.
     */
    private int scrollPos;
    private int maxScroll;
    /**
     * Row labels: indexed by subMenuId at level 1, and by 6 (modes) or 7 (categories) at level 2.
     */
    public static String[][] menuItems;
    /**
     * Menu depth: 0 is the top list from menuLabels, 1 a submenu, 2 the mode or category list.
     */
    private static int menuState;
    /**
     * Top-menu row that opened the current submenu. Only setMenu with state 1 writes it, so at
     * level 2 it still names the parent row, 0 or 5, and paint and update branch on that.
     */
    private static int subMenuId;
    public static boolean tutorialShown = false;
    public static String[] menuLabels;
    /**
     * One x coordinate per row, all the screen center; its length is the row count used for
     * drawing, wrap-around, tap clamping and scroll limits.
     */
    private static int[] itemX;
    private ScreenCommand backCommand;
    private ScreenCommand exitCommand;
    private int itemHeight;
    private int listY;
    /**
     * Rows shown at once, capped at the row count by updateLayout and at 6 by update while
     * opening.
     */
    private int visibleItems;
    private boolean closing = false;
    private boolean scrolling = false;
    /**
     * Chooses what the finished close does: true runs the selected row's action, false steps back
     * one level.
     */
    private boolean closeConfirmed;
    /**
     * True while another screen, dialog or pending request owns the display; paint then draws no
     * menu and update does not restart the opening animation.
     */
    private boolean busy;
    public static boolean inGameFlag = false;
    /**
     * Offset the list eases toward, set by clampScroll for key moves or by dragging.
     */
    private int scrollTarget;
    private int scrollOffset;
    /**
     * Fixed-point accumulator at 16 units per pixel; between frames it keeps only the leftover
     * fraction 0..15.
     */
    private int scrollVelocity;
    private int scrollSpeedStep;
    private int scrollLimit;
    /**
     * Height of the visible list strip; it follows scrollPos so rows are revealed and hidden with
     * the frame.
     */
    private int clipHeight;
    private int selectorWidth;
    /**
     * scrollOffset captured when a drag begins, so the drag distance is added to where the list
     * was, not to zero.
     */
    private int dragStartScroll = 0;
    private boolean dragging = false;

    public MainMenuScreen() {
        BaseScreen.screenWidth = GameState.screenWidth;
        BaseScreen.screenHeight = GameState.screenHeight;
        // setMenu runs before itemHeight and listY are set, so the scrollLimit and scroll target
        // it computes here are provisional; show recomputes them through updateLayout and
        // resetScroll.
        menuState = 0;
        subMenuId = 0;
        setMenu(menuState, subMenuId);
        this.backCommand = new ScreenCommand(TextStrings.back(), this, 2, null);
        this.exitCommand = new ScreenCommand(TextStrings.exit(), this, 3, null);
        this.leftCommand = new ScreenCommand(TextStrings.select(), this, 1, null);
        this.centerCommand = new ScreenCommand("", this, 1, null);
        this.rightCommand = this.exitCommand;
        FriendEntry player = TerrainMidlet.player;
        // The player's equipment is refreshed before paint draws the fighter, and the costume set
        // as well when that character's costume flag is on.
        player.refreshEquip();
        if (TerrainMidlet.costumeFlags[player.character]) {
            player.refreshCostume();
        }

        this.menuOpen = true;
        // Touch screens get taller rows (32 instead of 20) so each row is a usable tap target.
        if (GameState.hasPointer) {
            this.itemHeight = 32;
        } else {
            this.itemHeight = 20;
        }
    }

    private void updateLayout() {
        // With keys the list starts 10 pixels above the vertical middle; with a pointer it sits at
        // 80 to leave room for the player panel drawn at the top.
        this.listY = !GameState.hasPointer ? (BaseScreen.screenHeight >> 1) - 10 : 80;
        this.listTop = this.listY - 25;
        // With a pointer the row count is whatever fits between listY and the softkey bar, less a
        // 10-pixel margin; for example a 320-pixel screen with a 20-pixel bar gives
        // (320-80-20-10)/32 = 6 rows.
        this.visibleItems = (GameState.halfHeight - 20) / this.itemHeight;
        if (GameState.hasPointer) {
            this.visibleItems = (GameState.screenHeight - this.listY - BaseScreen.softkeyHeight - 10) / this.itemHeight;
        }

        if (this.visibleItems >= itemX.length) {
            this.visibleItems = itemX.length;
        }

        // Fully open frame height: the visible rows plus 35 pixels for the frame's top and bottom,
        // capped at 154 with keys or at the space left above the softkeys with a pointer. Six
        // 20-pixel rows give 155, so the cap of 154 applies.
        this.maxScroll = this.visibleItems * this.itemHeight + 35;
        if (this.maxScroll > (!GameState.hasPointer ? 154 : GameState.screenHeight - BaseScreen.softkeyHeight + 15 - this.listY)) {
            this.maxScroll = !GameState.hasPointer ? 154 : GameState.screenHeight - BaseScreen.softkeyHeight + 15 - this.listY;
        }

    }

    public final void show() {
        // Marks the menu active, recomputes layout for the current level and restarts the opening
        // animation from a small frame.
        MenuState.active = true;
        this.busy = false;
        this.updateLayout();
        this.resetScroll();
        super.show();
    }

    /**
     * Switches the list to a level and submenu, sizing itemX from the labels that paint will use.
     * State 2 leaves selectedIndex, subMenuId and the right softkey unchanged; both ways into
     * level 2 come from row 0, so row 0 stays selected.
     */
    private void setMenu(int state, int subId) {
        if (state == 0) {
            itemX = new int[menuLabels.length];
        } else if (state == 1) {
            itemX = new int[menuItems[subId].length];
        } else if (state == 2) {
            itemX = new int[menuItems[subId].length];
        }

        menuState = state;

        for (int i = 0; i < itemX.length; ++i) {
            itemX[i] = GameState.screenWidth >> 1;
        }

        if (state == 0) {
            // Going back to the top, subId is the submenu being left, so its parent row is
            // selected again; leaving submenu 5 reselects row 5.
            this.selectedIndex = subId;
            this.clampScroll(subId, itemX.length);
            this.rightCommand = this.exitCommand;
        } else if (state == 1) {
            subMenuId = subId;
            this.selectedIndex = 0;
            // Submenus scroll as if they had two more rows, which lets the last rows move further
            // up.
            this.clampScroll(0, itemX.length + 2);
            this.rightCommand = this.backCommand;
        }

        int touchOffset = GameState.hasPointer ? 5 : 0;
        // scrollLimit is how far the content runs past the visible area. Drag targets in
        // handleInput are capped at this value. It can be negative when the list fits, and then the
        // later floor at 0 takes over.
        this.scrollLimit = this.listY + itemX.length * this.itemHeight - (GameState.screenHeight - BaseScreen.softkeyHeight - 30 - touchOffset);
    }

    public final void resetScroll() {
        // Starts the opening animation: scrollPos goes back to 50 and update grows it each frame.
        // scrollLimit is recomputed because updateLayout may have moved listY since setMenu ran.
        this.busy = false;
        this.scrolling = true;
        this.scrollPos = 50;
        int touchOffset = GameState.hasPointer ? 5 : 0;
        this.scrollLimit = this.listY + itemX.length * this.itemHeight - (GameState.screenHeight - BaseScreen.softkeyHeight - 30 - touchOffset);
    }

    /**
     * Only starts the closing animation; the action or the step back happens in update when the
     * frame has shrunk.
     */
    private void startClose(boolean confirm) {
        this.busy = false;
        this.closing = true;
        this.closeConfirmed = confirm;
    }

    public final void update() {
        // Background scenery, particles, list easing and effects advance every frame, even while
        // another screen has the menu busy.
        Scenery.scroll += 3;
        Resources.particles.update();
        this.updateScroll();
        EffectsPainter.update();
        EffectsPainter.animate();
        if (this.scrolling) {
            if (this.visibleItems > 6) {
                this.visibleItems = 6;
            }

            int visibleHeight = this.visibleItems * this.itemHeight;
            // Opening takes a quarter of maxScroll per frame: with maxScroll 154 the frame goes
            // 50, 88, 126 and then stops at 154, so clipHeight goes 58, 96, then the full six rows
            // of 120.
            this.scrollPos += this.maxScroll / 4;
            this.clipHeight = this.scrollPos - 30;
            if (this.clipHeight > visibleHeight) {
                this.clipHeight = visibleHeight;
            }

            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
                this.clipHeight = visibleHeight;
                this.scrolling = false;
            }
        }

        if (this.closing) {
            // Closing mirrors opening: from 154 the frame goes 116, 78, 40, then drops below 38,
            // and clipHeight goes 86, 48, then 0 once it falls under 40. The action runs on that
            // last frame.
            this.scrollPos -= this.maxScroll / 4;
            this.clipHeight = this.scrollPos - 30;
            if (this.clipHeight < 40) {
                this.clipHeight = 0;
            }

            if (this.scrollPos < 38) {
                this.scrollPos = 38;
                this.clipHeight = 0;
                if (this.closeConfirmed) {
                    // Top menu: rows 0, 1 and 5 open their submenus, and the others open a dialog,
                    // send a request or show another screen and mark the menu busy.
                    if (menuState == 0) {
                        switch (this.selectedIndex) {
                            case 0:
                                this.busy = false;
                                this.setMenu(1, this.selectedIndex);
                                break;
                            case 1:
                                this.busy = false;
                                this.setMenu(1, this.selectedIndex);
                                break;
                            case 2:
                                this.busy = true;
                                // The action dialog answers with id 5, which opens eventUrl.
                                GameState.showActionDialog(TextStrings.openWebsite(), this, 5, null);
                                break;
                            case 3:
                                this.busy = true;
                                PacketSender.getInstance().requestPlayers((byte) 0, "");
                                GameState.showCancelDialog(TextStrings.pleaseWait());
                                break;
                            case 4:
                                this.busy = true;
                                FriendEntry player = TerrainMidlet.player;
                                // With a clan id the clan is requested from the server; otherwise
                                // the dialog answers with id 6 and opens clanUrl.
                                if (TerrainMidlet.player.clanId > 0) {
                                    PacketSender.getInstance().requestClan(player.clanId);
                                    ClanState.loading = true;
                                } else {
                                    GameState.showActionDialog(TextStrings.createClan(), this, 6, null);
                                }
                                break;
                            case 5:
                                this.setMenu(1, this.selectedIndex);
                                break;
                            case 6:
                                this.busy = true;
                                // ExtrasScreen is created only on first use and then reused.
                                if (GameState.extrasScreen == null) {
                                    GameState.extrasScreen = new ExtrasScreen();
                                }

                                GameState.extrasScreen.show();
                        }
                    } else if (menuState == 1) {
                        // Submenu opened from the top row 0.
                        if (subMenuId == 0) {
                            this.busy = true;
                            switch (this.selectedIndex) {
                                case 0:
                                    this.busy = false;
                                    // Row 0 moves down to level 2 with the mode labels in
                                    // menuItems[6].
                                    this.setMenu(2, 6);
                                    break;
                                case 1:
                                    PacketSender.getInstance().requestQuickPlay();
                                    GameState.showCancelDialog(TextStrings.pleaseWait());
                                    break;
                                case 2:
                                    GameState.shopScreen.open(this);
                                    break;
                                case 3: {
                                    this.busy = true;
                                    tutorialShown = true;
                                    PacketSender sender = PacketSender.getInstance();
                                    // A packet with command 99 and no payload is sent; busy stays
                                    // set until a reply or another screen changes it.
                                    Packet packet = new Packet((byte) 99);
                                    sender.connection.send(packet);
                                    GameState.showMessage(TextStrings.pleaseWait());
                                    break;
                                }
                                case 4:
                                    this.busy = true;
                                    GameState.rankingScreen.refresh();
                                    GameState.rankingScreen.open(this);
                                    break;
                                case 5: {
                                    // Training flags are set before the request with command -6
                                    // goes out.
                                    Resources.trainingMode = true;
                                    inGameFlag = true;
                                    PacketSender sender = PacketSender.getInstance();
                                    Packet packet = new Packet((byte) -6);
                                    sender.connection.send(packet);
                                    packet.close();
                                    GameState.showMessage(TextStrings.pleaseWait());
                                    break;
                                }
                                case 6:
                                    if (GameState.mapScreen == null) {
                                        GameState.mapScreen = new MapScreen();
                                    }

                                    // Opened over GameState.screen rather than this, so whatever
                                    // screen is current becomes the parent.
                                    GameState.mapScreen.open(GameState.screen);
                            }
                        } else if (subMenuId == 5) {
                            this.busy = true;
                            switch (this.selectedIndex) {
                                case 0:
                                    this.busy = false;
                                    // Row 0 moves down to level 2 with the category labels in
                                    // menuItems[7].
                                    this.setMenu(2, 7);
                                    break;
                                case 1:
                                    tutorialShown = true;
                                    PacketSender.getInstance().requestProfile();
                                    GameState.showCancelDialog(TextStrings.pleaseWait());
                                    break;
                                case 2:
                                    ClanState.loading = false;
                                    GameState.showMessage(TextStrings.pleaseWait());
                                    PacketSender.getInstance().requestFriends((byte) 0);
                                    break;
                                case 3:
                                    if (GameState.inventoryScreen == null) {
                                        GameState.inventoryScreen = new InventoryScreen();
                                    }

                                    // InventoryScreen is created ahead of the request; the request
                                    // itself asks for the first page.
                                    PacketSender.getInstance().requestItems((byte) 0, (byte) -1);
                                    GameState.showMessage(TextStrings.pleaseWait());
                                    break;
                                case 4:
                                    PacketSender.getInstance().requestUserInfo(TerrainMidlet.player.id);
                                    GameState.showMessage(TextStrings.pleaseWait());
                                    break;
                                case 5:
                                    GameState.equipmentScreen.open(this);
                                    break;
                                case 6:
                                    // old password, new password, confirmation
                                    String[] passwords = new String[3];
                                    String[] prompts = new String[]{TextStrings.oldPassword(), TextStrings.newPassword(), TextStrings.confirmPassword()};
                                    // Starts the first step of the password change. The shared
                                    // {passwords, prompts} array travels with the dialog, the
                                    // entry comes back to dispatch with id 7, and id 11 is also
                                    // sent here, which clears the dialog and reopens the menu.
                                    GameState.inputDialog.show(prompts[0], this, 7, new Object[]{passwords, prompts}, this, 11, 2);
                                    GameState.overlay = GameState.inputDialog;
                            }
                        } else if (menuState == 1) {
                            this.busy = true;
                            switch (this.selectedIndex) {
                                case 0:
                                    this.busy = true;
                                    if (GameState.leaderboardScreen == null) {
                                        GameState.leaderboardScreen = new LeaderboardScreen();
                                    }

                                    LeaderboardScreen.clear();
                                    GameState.leaderboardScreen.open(this);
                                    break;
                                case 1: {
                                    this.busy = true;
                                    PacketSender sender = PacketSender.getInstance();
                                    Packet packet = new Packet((byte) 103);
                                    sender.connection.send(packet);
                                    GameState.showMessage(TextStrings.pleaseWait());
                                    break;
                                }
                                case 2:
                                    this.busy = true;
                                    PacketSender.getInstance().requestTopPlayers((byte) 0, (byte) -1, (byte) -1, (byte) -1);
                                    GameState.showMessage(TextStrings.pleaseWait());
                                    break;
                                case 3:
                                    this.busy = true;
                                    PacketSender.getInstance().requestTopClans((byte) 0, (byte) -1, (byte) -1);
                                    GameState.showMessage(TextStrings.pleaseWait());
                            }
                        }
                    } else if (menuState == 2) {
                        this.busy = true;
                        if (subMenuId == 0) {
                            // Maps the row to the byte sent with command 28: row 0 gives -1, row 1
                            // gives 0, up to row 6 giving 5. A write failure is swallowed and the
                            // packet is still sent.
                            byte roomType = (byte) (this.selectedIndex - 1);
                            PacketSender sender = PacketSender.getInstance();
                            Packet packet = new Packet((byte) 28);

                            try {
                                packet.output.writeByte(roomType);
                            } catch (IOException e) {
                            }

                            sender.connection.send(packet);
                            packet.close();
                            GameState.showCancelDialog(TextStrings.pleaseWait());
                        } else if (subMenuId == 5) {
                            // Sends the selected category row with a second argument of 0.
                            PacketSender.getInstance().requestCategory((byte) this.selectedIndex, 0);
                        }
                    }
                    // The row count may have changed, so visible rows and frame height are
                    // recomputed before the menu reopens.
                    this.updateLayout();
                } else {
                    int previousState;
                    // Back goes up one level, never below the top; from level 2 setMenu(1,
                    // subMenuId) returns to row 0 of the parent submenu.
                    if ((previousState = menuState - 1) < 0) {
                        previousState = 0;
                    }

                    this.setMenu(previousState, subMenuId);
                    this.updateLayout();
                }

                this.closing = false;
                // The menu reopens only when no other screen or request took over; otherwise it
                // stays collapsed until show or resetScroll restarts it.
                if (!this.busy) {
                    this.scrolling = true;
                }
            }
        }
        super.update();
    }

    /**
     * Builds a local training match. It adds the player and an "Enemy" that share the current
     * character type and the five part ids in equipIds, then sets up and shows the game screen.
     * equipIds needs at least five entries.
     */
    public static void startGame(byte mapIndex, short[] xs, short[] ys, short[] heights, short[] equipIds) {
        // The player list is cleared so the match holds exactly these two entries, the player
        // first and the enemy second.
        GameState.imageBank.players.removeAllElements();
        FriendEntry self = new FriendEntry();
        self.name = "";
        self.character = TerrainMidlet.player.character;
        self.level = 1;
        self.updateRank();

        int i;
        for (i = 0; i < 5; ++i) {
            self.equips[self.character][i] = equipIds[i];
        }

        self.refreshEquip();
        GameState.imageBank.players.addElement(self);

        FriendEntry enemy = new FriendEntry();
        enemy.name = "Enemy";
        enemy.character = TerrainMidlet.player.character;
        enemy.level = 1;
        enemy.updateRank();

        for (i = 0; i < 5; ++i) {
            enemy.equips[enemy.character][i] = equipIds[i];
        }

        enemy.refreshEquip();
        GameState.imageBank.players.addElement(enemy);
        if (GameState.resources == null) {
            GameState.resources = new Resources();
        }

        // The map must be set up and the screen shown before the stage is created from it.
        GameState.resources.setupMap(mapIndex, xs, ys, heights, 0);
        GameState.resources.show();

        Resources.trainingMode = true;
        Resources.terrain.load(0);
        TerrainStage.create((byte) 0);
        // The first fighter is made visible, given a random avatar and an aim angle of 70, and
        // turn and elapsed time start at 0.
        TerrainStage.fighters[0].hidden = false;
        TerrainStage.fighters[0].avatarId = Avatars.randomId();
        Resources.turn = 0;
        TerrainStage.fighters[0].angle = 70;
        Resources.elapsed = 0;
    }

    public final void showHelp() {
        // HelpScreen is created on first use and reused afterward.
        if (GameState.helpScreen == null) {
            GameState.helpScreen = new HelpScreen();
        }

        GameState.helpScreen.open(this);
    }

    /**
     * Eases scrollOffset toward scrollTarget by a quarter of the remaining distance per frame and
     * carries the fraction. From 0 toward 40: step 160 moves 10 pixels with remainder 0, then 120
     * moves 7 (offset 17, remainder 8), then 92+8 moves 6 (offset 23, remainder 4).
     */
    public final void updateScroll() {
        if (this.scrollOffset != this.scrollTarget) {
            // Subtraction binds before the shift, so this is the distance times 4, in 16ths of a
            // pixel.
            this.scrollSpeedStep = this.scrollTarget - this.scrollOffset << 2;
            this.scrollVelocity += this.scrollSpeedStep;
            this.scrollOffset += this.scrollVelocity >> 4;
            // Keeps the low four bits even for negative sums: -40 moves -3 pixels and leaves 8,
            // because -3*16+8 = -40.
            this.scrollVelocity &= 15;
        }
    }

    public final void paint(Graphics g) {
        ScreenPainter.paintBackground(g);
        EffectsPainter.paint(g);
        super.paint(g);
        // While busy only the background, effects and the base screen are drawn.
        if (!this.busy) {
            BaseScreen.drawTitledFrame(g, this.listTop, 3, this.scrollPos, null);
            Fonts.small.drawString(g, "2.2.0", GameState.screenWidth - 2, 2, 1);

            if (menuState == 1 || menuState == 2) {
                int infoY;
                int infoX;
                if (!GameState.hasPointer) {
                    infoY = BaseScreen.screenHeight / 2 - 80;
                    infoX = BaseScreen.screenWidth >> 1;
                } else {
                    infoX = BaseScreen.screenWidth >> 1;
                    infoY = 10;

                }

                // The player panel appears only for the play submenu (and its mode list), and only
                // on screens at least 200 pixels wide.
                if (subMenuId == 0 && GameState.screenWidth >= 200) {
                    Avatars.draw(TerrainMidlet.player.avatar, infoX - 60, infoY + 5, 17, g);
                    FriendEntry player = TerrainMidlet.player;
                    Equipment equipment;
                    if (TerrainMidlet.costumeFlags[player.character]) {
                        equipment = player.altEquipment;
                    } else {
                        equipment = player.equipment;
                    }


                    // frameCounter%5 gives 0..4, so the fighter shows pose 4 for three frames out
                    // of five and pose 5 for two.
                    Fighter.draw(player.character, GameState.frameCounter % 5 > 2 ? 5 : 4, infoX - 60, infoY + 40, 0, equipment, g);
                    infoX -= 30;
                    String nameLabel = TextStrings.name() + ": ";
                    Fonts.normal.drawString(g, nameLabel + TerrainMidlet.player.name, infoX - 10, infoY - 20, 0);
                    g.drawImage(BaseScreen.coinIcon, infoX - 10, infoY - 2, 0);
                    Fonts.normal.drawString(g, String.valueOf(player.coins), infoX + 10, infoY, 0);
                    Fonts.normal.drawString(g, "Level: " + TerrainMidlet.player.level, infoX - 10, infoY + 14, 0);
                    Fonts.normal.drawString(g, TerrainMidlet.player.wins + TextStrings.winSuffix() + " - " + TerrainMidlet.player.losses + " " + TextStrings.lossSuffix(), infoX - 10, infoY + 28, 0);
                }

                if (!GameState.hasPointer) {
                    Fonts.menu.drawString(g, menuLabels[subMenuId], BaseScreen.screenWidth >> 1, 5, 2);
                }
            }

            // The clip grows with clipHeight, so rows appear and disappear with the frame; the
            // translation scrolls every row and the selector by scrollOffset.
            g.setClip(0, this.listY, GameState.screenWidth, this.clipHeight);
            g.translate(0, -this.scrollOffset);
            this.selectorWidth = 152;
            // Centers a 152-pixel bar. One arrow is drawn at its left end and a copy rotated 180
            // degrees is anchored by its top-right corner (TOP|RIGHT = 24) at the bar's right end.
            int selectorX = GameState.screenWidth / 2 - this.selectorWidth / 2;
            int touchOffset = GameState.hasPointer ? 5 : 0;
            // The selector is hidden while closing, so only labels shrink away.
            if (!this.closing) {
                g.setColor(3374591);
                g.fillRect(selectorX, this.listY + this.selectedIndex * this.itemHeight + touchOffset, this.selectorWidth, 22);
                int selectorY = this.listY + this.selectedIndex * this.itemHeight + touchOffset;
                g.drawImage(Resources.arrowImage, selectorX, selectorY, 0);
                g.drawRegion(Resources.arrowImage, 0, 0, 14, 21, Sprite.TRANS_ROT180, selectorX + this.selectorWidth, selectorY, 24);
            }

            for (int row = 0; row < itemX.length; ++row) {
                if (menuState == 0) {
                    // Each row's label is drawn at its itemX center, one itemHeight below the
                    // previous row, pushed down 5 pixels on touch screens.
                    Fonts.menu.drawString(g, menuLabels[row], itemX[row], this.listY + row * this.itemHeight + touchOffset, 2);
                } else if (menuState == 1) {
                    Fonts.menu.drawString(g, menuItems[subMenuId][row], itemX[row], this.listY + row * this.itemHeight + touchOffset, 2);
                } else if (menuState == 2) {
                    if (subMenuId == 0) {
                        Fonts.menu.drawString(g, menuItems[6][row], itemX[row], this.listY + row * this.itemHeight + touchOffset, 2);
                    }

                    if (subMenuId == 5) {
                        Fonts.menu.drawString(g, menuItems[7][row], itemX[row], this.listY + row * this.itemHeight + touchOffset, 2);
                    }
                }
            }

            if (TerrainMidlet.player.unreadMail != 0) {

                // The clip is widened and the list translation undone by translating by its
                // negative, so the mail icon sits at a fixed corner whatever the scroll.
                g.setClip(0, 0, 1000, 1000);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                ++BaseScreen.blinkTick;
                // Every fifth paint flips the sign of blinkOffset, so the icon bobs between two
                // heights.
                if (BaseScreen.blinkTick == 5) {
                    BaseScreen.blinkTick = 0;
                    BaseScreen.blinkOffset = -BaseScreen.blinkOffset;
                }

                g.drawImage(BaseScreen.mailIcon, 5, 5 + BaseScreen.blinkOffset, 0);
            }

        }
    }

    public final void handleInput() {
        // Input is ignored while the frame is opening or closing, so the selection cannot change
        // under a pending action.
        if (!this.scrolling && !this.closing) {
            boolean moved = false;
            if (GameState.keyDown[2]) {
                GameState.keyDown[2] = true;
                moved = true;
                // Up wraps from the first row to the last; down wraps from the last to row 0.
                this.selectedIndex = this.selectedIndex - 1 < 0 ? itemX.length - 1 : this.selectedIndex - 1;
            } else if (GameState.keyDown[8]) {
                moved = true;
                GameState.keyDown[8] = false;
                this.selectedIndex = this.selectedIndex + 1 > itemX.length - 1 ? 0 : this.selectedIndex + 1;
            }

            if (GameState.pointerHeld) {
                if (!this.dragging) {
                    this.dragStartScroll = this.scrollOffset;
                    this.dragging = true;
                }

                // Dragging down raises the target by the finger's travel since the press, clamped
                // to 0..scrollLimit.
                this.scrollTarget = this.dragStartScroll + (GameState.pointerY - GameState.pressY);
                if (this.scrollTarget > this.scrollLimit) {
                    this.scrollTarget = this.scrollLimit;
                }

                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }

            if (GameState.pointerJustReleased) {
                this.dragging = false;
                // A release within 10 pixels of the press, inside the visible rows, counts as a
                // tap. The row is computed from the press point plus the scroll: listY 80, rows
                // 32, offset 0 and pressY 150 give (150-80+0)/32 = 2.
                if (Math.abs(GameState.pointerY - GameState.pressY) < 10 && GameState.isPointerInside(0, this.listY, GameState.screenWidth, this.visibleItems * this.itemHeight)) {
                    int tappedIndex;
                    if ((tappedIndex = (GameState.pressY - this.listY + this.scrollOffset) / this.itemHeight) < 0) {
                        tappedIndex = 0;
                    }

                    if (tappedIndex > itemX.length - 1) {
                        tappedIndex = itemX.length - 1;
                    }

                    // The first tap on a row selects it; a second tap on the selected row confirms
                    // it.
                    if (this.selectedIndex != tappedIndex) {
                        this.selectedIndex = tappedIndex;
                    } else {
                        this.startClose(true);
                    }
                }
            }

            if (moved) {
                this.clampScroll(this.selectedIndex, itemX.length);
            }

            // Softkey handling in the base class runs after list input, then keys are cleared so
            // one press acts once.
            super.handleInput();
            BaseScreen.clearKeys();
        }
    }

    /**
     * Aims the scroll so the row sits near the middle of the strip, then clamps it so the list
     * never scrolls past its last row or above its first. With 20-pixel rows, clipHeight 120, six
     * visible rows and seven items, row 5 gives 100-60 = 40, capped to 7*20-120 = 20.
     */
    private void clampScroll(int index, int count) {
        this.scrollTarget = index * this.itemHeight - this.clipHeight / 2;
        if (GameState.hasPointer && index != 0) {
            this.scrollTarget += 10;
        }

        int visibleHeight = this.visibleItems * this.itemHeight;
        if (this.scrollTarget > count * this.itemHeight - visibleHeight) {
            this.scrollTarget = count * this.itemHeight - visibleHeight;
        }

        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }

    }

    public final void dispatch(int id, Object data) {
        switch (id) {
            // Select softkey: close, then run the selected row.
            case 1:
                this.startClose(true);
                break;
            // Back softkey: close, then step up a level.
            case 2:
                this.busy = false;
                this.startClose(false);
                break;
            case 3:
                // Yes and the empty middle command both answer with id 4; No goes to GameState
                // with no command.
                GameState.messageDialog.setContent(TextStrings.exitConfirm(), new ScreenCommand(TextStrings.yes(), this, 4, null), new ScreenCommand("", this, 4, null), new ScreenCommand(TextStrings.no(), GameState.instance, GameState.SCREEN_COMMAND_NONE, null));
                GameState.overlay = GameState.messageDialog;
                break;
            case 4: {
                PacketSender sender = PacketSender.getInstance();
                // Sends a packet with command -4 and no payload when exit is confirmed.
                Packet packet = new Packet((byte) -4);
                sender.connection.send(packet);
                break;
            }
            case 5:
                try {
                    // The MIDlet is ended only if the platform accepted the request; if no handler
                    // is found the exception is swallowed and the app stays open.
                    TerrainMidlet.instance.platformRequest(eventUrl);
                    TerrainMidlet.instance.notifyDestroyed();
                } catch (ConnectionNotFoundException e) {
                }
                break;
            case 6:
                try {
                    TerrainMidlet.instance.platformRequest(clanUrl);
                    TerrainMidlet.instance.notifyDestroyed();
                } catch (ConnectionNotFoundException e) {
                }
                break;
            case 7:
                // First password step: an empty entry shows a warning whose command (id 8) puts
                // the input dialog back, otherwise the old password is stored and the second
                // prompt opens with id 9.
                String[] passwords = (String[]) ((Object[]) data)[0];
                String[] prompts = (String[]) ((Object[]) data)[1];
                if (GameState.inputDialog.textField.text.equals("")) {
                    GameState.showMessageWithAction(TextStrings.oldPasswordEmpty(), new ScreenCommand("", this, 8, null));
                } else {
                    passwords[0] = GameState.inputDialog.textField.text;
                    GameState.inputDialog.show(prompts[1], this, 9, data, this, 11, 2);
                    GameState.overlay = GameState.inputDialog;
                }
                break;
            case 8:
                // Re-shows the same input dialog after an empty-entry warning, so the current step
                // is retried.
                GameState.overlay = GameState.inputDialog;
                break;
            case 9:
                passwords = (String[]) ((Object[]) data)[0];
                prompts = (String[]) ((Object[]) data)[1];
                if (GameState.inputDialog.textField.text.equals("")) {
                    GameState.showMessageWithAction(TextStrings.newPasswordEmpty(), new ScreenCommand("", this, 8, null));
                } else {
                    passwords[1] = GameState.inputDialog.textField.text;
                    GameState.inputDialog.show(prompts[2], this, 10, data, this, 11, 2);
                }
                break;
            // Final step: the confirmation must equal the new password; only then are the old and
            // new passwords written as UTF strings in a packet with command 81, and a write error
            // is swallowed before sending.
            case 10:
                passwords = (String[]) ((Object[]) data)[0];
                if (GameState.inputDialog.textField.text.equals("")) {
                    GameState.showMessageWithAction(TextStrings.confirmPasswordEmpty(), new ScreenCommand("", this, 8, null));
                } else {
                    passwords[2] = GameState.inputDialog.textField.text;
                    if (passwords[2].equals(passwords[1])) {
                        PacketSender sender = PacketSender.getInstance();
                        String oldPassword = passwords[0];
                        String newPassword = passwords[1];
                        Packet packet = new Packet((byte) 81);
                        try {
                            packet.output.writeUTF(oldPassword);
                            packet.output.writeUTF(newPassword);
                        } catch (Exception e) {
                        }
                        sender.connection.send(packet);
                        GameState.clearDialog();
                        GameState.showMessage(TextStrings.pleaseWait());
                    } else {
                        GameState.showMessage(TextStrings.passwordMismatch());
                    }
                }
                break;
            case 11:
                // Cancelling any password step restarts the opening animation and closes the
                // dialog.
                this.resetScroll();
                GameState.clearDialog();
        }
    }

    static {
        // Slots 2, 3 and 4 are never filled. Slot 7, which level 2 with subMenuId 5 reads in paint
        // and setMenu, is filled by the download's categories (-14).
        menuItems = new String[8][];
        menuItems[0] = new String[]{TextStrings.findRoom(), TextStrings.quickPlay(), TextStrings.shop(), TextStrings.tutorial(), TextStrings.ranking(), TextStrings.training(), TextStrings.maps()};
        menuItems[5] = new String[]{TextStrings.categories(), TextStrings.profile(), TextStrings.friends(), TextStrings.items(), "BẢN THÂN", TextStrings.equipment(), TextStrings.changePassword()};
        menuItems[6] = new String[]{TextStrings.allModes(), TextStrings.freeMode(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", TextStrings.specialMode()};
        menuItems[1] = new String[]{TextStrings.leaderboard(), TextStrings.awards(), TextStrings.topPlayers(), TextStrings.topClans()};
        menuLabels = new String[]{TextStrings.play(), TextStrings.statistics(), TextStrings.website(), TextStrings.community(), TextStrings.clan(), TextStrings.personal(), TextStrings.more()};
        inGameFlag = false;
    }
}
