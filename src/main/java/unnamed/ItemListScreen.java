/*
 * Shows a list of received messages as a framed panel drawn over the screen that opened it, with a
 * sender, a first line of text and a done mark on each row. Arrow keys and pointer taps or drags
 * move the selection and set scrollTarget, and update() then eases scrollOffset toward it and
 * slides the panel in horizontally. Commands come back through dispatch: viewing opens a dialog,
 * replying opens an input dialog whose result sends a packet and marks the row done, and the menu
 * offers remove, clear, info and delete-request actions. open() must run first, since paint and
 * the close action both use parentScreen.
 */
package unnamed;

import coreLG.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Commands route back to dispatch: left opens the menu (5), center views the selected row (1),
 * right closes (4).
 */
public final class ItemListScreen extends BaseScreen implements PacketSink {
    /**
     * Screen painted underneath this panel and shown again on close; set only by open().
     */
    private BaseScreen parentScreen;
    private int selectedIndex;
    private int scrollTarget;
    public int maxScroll;
    private int scrollOffset;
    private int scrollDelta;
    /**
     * Sub-pixel carry for updateScroll, kept in 0..15 sixteenths.
     */
    private int scrollVelocity;
    /**
     * Horizontal panel shift that update() halves toward zero each frame.
     */
    private int slideOffset;
    public Vector items;
    private int savedScroll = 0;
    private boolean dragging = false;

    public ItemListScreen() {
        this.items = new Vector();
        this.leftCommand = new ScreenCommand("Menu", this, 5, null);
        this.centerCommand = new ScreenCommand(TextStrings.viewLabel(), this, 1, null);
        this.rightCommand = new ScreenCommand(TextStrings.closeLabel(), this, 4, null);
    }

    /**
     * Clears GameState.layers and resets the popup grid selection before showing.
     */
    public final void open(BaseScreen screen) {
        this.parentScreen = screen;
        GameState.layers.removeAllElements();
        GameState.popupGrid.selected = 0;
        super.show();
    }

    // Eases the scroll offset toward the target, keeping the fractional remainder in scrollVelocity.
    @Override
    public final void updateScroll() {
        if (this.scrollOffset != this.scrollTarget) {
            // The gap times 4 plus the carry, divided by 16, moves the offset about a quarter of
            // the gap; e.g. offset 0, target 100, carry 0 gives 400, moves 25 and keeps 0, then
            // gap 75 gives 300, moves 18 and keeps 12.
            this.scrollDelta = this.scrollTarget - this.scrollOffset << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollOffset += this.scrollVelocity >> 4;
            this.scrollVelocity &= 15;
        }
    }

    public final void paint(Graphics g) {
        // The parent is painted first so this panel appears on top of it.
        this.parentScreen.paint(g);
        g.setClip(10, 20, GameState.screenWidth - 19, GameState.screenHeight - 59);
        g.setColor(0xCAFBFF);
        g.fillRect(10, 20, GameState.screenWidth - 20, GameState.screenHeight - 60);
        g.setColor(0x4F9375);
        g.drawRect(10, 20, GameState.screenWidth - 20, GameState.screenHeight - 60);
        g.translate(10, 20);
        g.translate(this.slideOffset, 0);
        Fonts.title.drawString(g, TextStrings.listTitle(), 4 + 6, 3, 0);
        g.setColor(0x157ABA);
        g.fillRect(0 + 1, 4 + 21, GameState.screenWidth - 20 - 1, BaseScreen.lineHeight);
        Fonts.small.drawString(g, TextStrings.senderHeader(), 4 + 6, 4 + 24, 0);
        Fonts.small.drawString(g, TextStrings.replyLabel(), GameState.screenWidth - 20 - 25, 4 + 24, 2);
        if (this.items.size() == 0) {
            Fonts.normal.drawString(g, TextStrings.emptyLine1(), GameState.halfWidth - 10, 50, 2);
            Fonts.normal.drawString(g, TextStrings.emptyLine2(), GameState.halfWidth - 10, 75, 2);
            Fonts.normal.drawString(g, TextStrings.emptyLine3(), GameState.halfWidth - 10, 90, 2);
        }

        // Moves the origin below the title and header band, clips to the list area, then shifts up
        // by scrollOffset so rows sit at multiples of 40.
        g.translate(0, BaseScreen.lineHeight + 4 + 21);
        g.setClip(0, 0, GameState.screenWidth - 20, GameState.screenHeight - 25 - 21 - 40 - BaseScreen.lineHeight);
        g.translate(0, -this.scrollOffset);
        int rowY = 0;
        int index = 0;
        while (index < this.items.size()) {
            if (index == this.selectedIndex) {
                g.setColor(0xFFD200);
                g.fillRect(1 + 1, rowY, GameState.screenWidth - 21 - 2, 38);
            }

            ChatMessage item = (ChatMessage) this.items.elementAt(index);
            g.drawImage(SpriteSheets.frames[0], 1 + 9, rowY + 3 + 1, 0);
            Fonts.normal.drawString(g, item.sender, 6 + 20 + 4, rowY + 3, 0);
            // Only the first wrapped line of the message is shown in the row.
            Fonts.normal.drawString(g, Fonts.normal.wrapText(item.text, GameState.screenWidth - 80)[0], 1 + 9, rowY + BaseScreen.lineHeight, 0);
            // Check image 0 marks a replied (done) message, 1 an open one.
            g.drawImage(ImageBank.checkImages[item.done ? 0 : 1], GameState.screenWidth - 20 - 20, rowY + 20, 3);
            rowY += 40;
            ++index;
        }

        super.paint(g);
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        boolean moved;
        if (GameState.keyDown[8]) {
            GameState.keyDown[8] = false;
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }

            moved = true;
        } else if (GameState.keyDown[2]) {
            GameState.keyDown[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }

            moved = true;
        } else {
            moved = false;
        }

        if (moved) {
            // Places the selected row about halfway down: with halfHeight 160 and lineHeight 20,
            // row 5 gives 200 - 120 = 80. The maxScroll clamp runs before the zero clamp, so a
            // negative maxScroll still ends at 0.
            this.scrollTarget = this.selectedIndex * 40 - (GameState.halfHeight - 2 * BaseScreen.lineHeight);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }

            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                // At either end the offset jumps straight to the target, so wrapping from last to
                // first does not animate across the whole list.
                this.scrollOffset = this.scrollTarget;
            }
        }

        if (GameState.pointerHeld) {
            if (!this.dragging) {
                this.savedScroll = this.scrollOffset;
                this.dragging = true;
            }

            // The drag is measured from where it started, so scrollTarget follows the pointer's
            // total vertical movement since the press.
            this.scrollTarget = this.savedScroll + (GameState.pointerY - GameState.pressY);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }

        if (GameState.pointerJustReleased) {
            this.dragging = false;
            int dragDistance = GameState.pointerY - GameState.pressY;
            // A release counts as a tap only inside the panel and with under 10 pixels of vertical
            // movement.
            if (GameState.isPointerInside(0, 20, BaseScreen.screenWidth, GameState.screenHeight - 60) && Math.abs(dragDistance) < 10) {
                int listTop = 20 + 2 * BaseScreen.lineHeight;
                int tappedIndex;
                // tapping the already selected row triggers its command
                if ((tappedIndex = (this.scrollTarget + GameState.pressY - listTop) / 40) == this.selectedIndex) {
                    if (this.centerCommand != null) {
                        this.centerCommand.execute();
                    } else if (this.leftCommand != null) {
                        this.leftCommand.execute();
                    }
                }

                this.selectedIndex = tappedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                // With an empty list this leaves -1, which the dispatch cases 1, 2, 6 and 9
                // reject.
                if (this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }
        }

    }

    @Override
    public final void update() {
        if (this.slideOffset != 0) {
            // Halves toward zero with an arithmetic shift: 10 goes 5, 2, 1, 0, but -10 goes -5,
            // -3, -2, -1 and -1 would stay at -1 forever, hence the snap below.
            this.slideOffset += -this.slideOffset >> 1;
        }

        if (this.slideOffset == -1) {
            this.slideOffset = 0;
        }

        this.updateScroll();
    }

    public final void dispatch(int action, Object data) {
        ChatMessage item;
        String text;
        switch (action) {
            case 1: {
                if (this.selectedIndex < 0 || this.selectedIndex >= this.items.size()) {
                    return;
                }

                item = (ChatMessage) this.items.elementAt(this.selectedIndex);
                // Both the reply label and the blank-label command lead to action 2; close goes to
                // the global game state.
                GameState.messageDialog.setContent(item.text,
                        new ScreenCommand(TextStrings.replyLabel(), this, 2, null),
                        new ScreenCommand("", this, 2, null),
                        new ScreenCommand(TextStrings.closeLabel(), GameState.instance, GameState.SCREEN_COMMAND_NONE, null));
                GameState.overlay = GameState.messageDialog;
                return;
            }
            case 2: {
                if (this.selectedIndex < 0 || this.selectedIndex >= this.items.size()) {
                    return;
                }

                // busyTicks is set to 100 after each sent reply, so replying is refused while it
                // stays above zero.
                if (GameState.busyTicks > 0) {
                    GameState.showMessage(TextStrings.limitText());
                    return;
                }

                item = (ChatMessage) this.items.elementAt(this.selectedIndex);
                GameState.inputDialog.show(TextStrings.messagePrompt() + item.sender + ":", this, 3, null, GameState.instance, GameState.SCREEN_COMMAND_NONE, 0);
                GameState.overlay = GameState.inputDialog;
                return;
            }
            case 3: {
                item = (ChatMessage) this.items.elementAt(this.selectedIndex);
                text = GameState.inputDialog.textField.text;
                // An empty reply sends nothing and leaves the row and busyTicks unchanged.
                if (text.length() != 0) {
                    PacketSender.getInstance().sendIntString(item.senderId, text);
                    item.done = true;
                    GameState.showMessage(TextStrings.messageSent());
                    GameState.busyTicks = 100;
                }

                return;
            }
            case 4: {
                this.parentScreen.show();
                return;
            }
            case 5: {
                Vector menuItems;
                (menuItems = new Vector()).addElement(new ScreenCommand(TextStrings.renameLabel(), this, 6, null));
                menuItems.addElement(new ScreenCommand(TextStrings.clearAllLabel(), this, 7, null));
                menuItems.addElement(new ScreenCommand(TextStrings.statusLabel(), this, 8, null));
                menuItems.addElement(new ScreenCommand(TextStrings.removeLabel(), this, 9, null));
                GameState.popupList.open(menuItems, 0);
                return;
            }
            case 6: {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    this.items.removeElementAt(this.selectedIndex);
                }

                // Recomputed after removal; it can go negative for short lists, and handleInput
                // clamps the result to 0.
                this.maxScroll = this.items.size() * 40 - (GameState.screenHeight - 100);
                return;
            }
            case 7: {
                this.items.removeAllElements();
                return;
            }
            case 8: {
                GameState.showMessage(TextStrings.info());
                return;
            }
            case 9: {
                if (this.selectedIndex < 0 || this.selectedIndex >= this.items.size()) {
                    return;
                }

                item = (ChatMessage) this.items.elementAt(this.selectedIndex);
                // No packet is sent for a message whose sender id equals the player's own id.
                if (item.senderId != TerrainMidlet.player.id) {
                    PacketSender.getInstance().sendInt(item.senderId);
                    GameState.showCancelDialog(TextStrings.deletingMsg() + "...");
                }

                return;
            }
            default: {
            }
        }
    }
}
