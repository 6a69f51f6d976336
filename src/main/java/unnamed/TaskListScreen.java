/*
 * Lists tasks with a progress bar, description and completion mark on each row, and lets the
 * player claim the reward of a completed task. setTasks must run before use, as it sets the row
 * height that paint, scrolling and tap hit-testing divide or multiply by, along with maxScroll.
 * Keys and pointer input move selectedIndex and scrollTarget, update() eases scrollOffset toward
 * the target, and updateButton keeps the claim command in step with the selected task. Claiming
 * sends a mission request through PacketSender.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TaskListScreen extends BaseScreen implements PacketSink {
    private Vector tasks;
    private int scrollTarget;
    private int scrollOffset;
    private int scrollDelta;
    private int maxScroll;
    private int selectedIndex;
    private int savedScroll = 0;
    private boolean dragging = false;
    private int itemHeight;
    private int pressX;

    public TaskListScreen() {
        this.tasks = new Vector();
        this.rightCommand = new ScreenCommand(TextStrings.back(), this, 1, null);
    }

    @Override
    public final void show() {
        super.show();
    }

    /**
     * Needs a valid index into a non-empty list; callers check the size first or run it only after
     * setTasks.
     */
    private Task selectedTask() {
        return (Task) this.tasks.elementAt(this.selectedIndex);
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        ScreenPainter.paintBackground(g);
        EffectsPainter.paint(g);

        // Repeats the 32-pixel tile across the bottom strip, including one tile past the right
        // edge.
        for (int tileX = 0; tileX <= GameState.screenWidth; tileX += 32) {
            g.drawImage(ImageBank.tileImage, tileX, GameState.screenHeight - 62, 0);
        }

        g.setColor(0x157ABA);
        g.fillRect(0, 25, GameState.screenWidth, BaseScreen.lineHeight);
        Fonts.title.drawString(g, "NHI\u1ec6M V\u1ee4", GameState.screenWidth / 2, 3, 17);
        Fonts.small.drawString(g, "Nhi\u1ec7m v\u1ee5", 10, 28, 0);
        Fonts.small.drawString(g, "Ho\u00e0n th\u00e0nh", GameState.screenWidth - 10, 28, 1);
        g.translate(0, 25 + BaseScreen.lineHeight);
        g.setClip(0, 1, GameState.screenWidth, GameState.screenHeight - 25 - 21 - BaseScreen.lineHeight);
        g.translate(0, -this.scrollOffset);
        int rowY = 0;
        int index = 0;
        while (index < this.tasks.size()) {
            if (index == this.selectedIndex) {
                g.setColor(0xFFD200);
                g.fillRect(0, rowY, GameState.screenWidth, this.itemHeight);
            }

            // draw only rows inside the visible area
            if (((index * this.itemHeight) + this.itemHeight) > -g.getTranslateY()) {
                if (((index * this.itemHeight)) < (-g.getTranslateY() + BaseScreen.screenHeight)) {
                    Task task = (Task) this.tasks.elementAt(index);
                    Fonts.normal.drawString(g, task.title, 4 + 3, rowY + 10, 0);
                    g.setColor(0x17393E);
                    g.fillRect(5, rowY + 26, 102, 17);
                    g.setColor(0x24496D);
                    g.fillRect(6, rowY + 26 + 1, 100, 15);
                    // total must be nonzero or the division throws; done 3 of total 4 fills 75 of
                    // the 100 pixels.
                    int barWidth = task.done * 100 / task.total;
                    g.setColor(0xFFDB49);
                    g.fillRect(6, rowY + 26 + 1, barWidth, 15);
                    Fonts.normal.drawString(g, task.done + "/" + task.total, 56, rowY + 26, 2);
                    Fonts.normal.drawString(g, task.description, 4 + 3, rowY + 17 + 26, 0);
                    if (task.completed) {
                        g.drawImage(BaseScreen.checkOn, GameState.screenWidth - 4 - 16, rowY + 11 + 17 + 4, 3);
                    } else {
                        g.drawImage(BaseScreen.checkOff, GameState.screenWidth - 4 - 16, rowY + 11 + 17 + 4, 3);
                    }

                }

            }

            rowY += this.itemHeight;
            ++index;
        }

        super.paint(g);
    }

    @Override
    public final void updateScroll() {
        if (this.scrollOffset != this.scrollTarget) {
            // Moves a quarter of the remaining gap each frame: a gap of 100 closes by 25, then 18,
            // then 14.
            this.scrollDelta = this.scrollTarget - this.scrollOffset >> 2;
            this.scrollOffset += this.scrollDelta;
        }
    }

    @Override
    public final void update() {
        this.updateScroll();
        EffectsPainter.update();
        super.update();
    }

    /**
     * Claim (action 2) is offered only when the selected task is completed; otherwise the center
     * command is cleared, so tapping the selected row falls through to leftCommand.
     */
    private void updateButton() {
        if (this.tasks.size() > 0 && this.selectedTask().completed) {
            this.centerCommand = new ScreenCommand(TextStrings.claimLabel(), this, 2, null);
        } else {
            this.centerCommand = null;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        boolean moved;
        if (GameState.keyDown[8]) {
            GameState.keyDown[8] = false;
            ++this.selectedIndex;
            if (this.selectedIndex == this.tasks.size()) {
                this.selectedIndex = 0;
            }

            this.updateButton();
            moved = true;
        } else if (GameState.keyDown[2]) {
            GameState.keyDown[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.tasks.size() - 1;
            }

            this.updateButton();
            moved = true;
        } else if (GameState.keyDown[4]) {
            GameState.keyDown[4] = false;
            moved = false;
        } else if (GameState.keyDown[6]) {
            GameState.keyDown[6] = false;
            moved = false;
        } else {
            moved = false;
        }

        if (moved) {
            // Centers the selection using three header lines; the zero clamp runs first, which is
            // safe because setTasks never leaves maxScroll negative.
            this.scrollTarget = this.selectedIndex * this.itemHeight - (GameState.halfHeight - 3 * BaseScreen.lineHeight);
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }

            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            if (this.selectedIndex == this.tasks.size() - 1 || this.selectedIndex == 0) {
                this.scrollOffset = this.scrollTarget;
            }
        }

        if (GameState.pointerHeld) {
            if (!this.dragging) {
                this.savedScroll = this.scrollOffset;
                this.dragging = true;
                // Horizontal position at the start of the drag, used on release to reject sideways
                // swipes.
                this.pressX = GameState.pointerX;
            }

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
            // ignore the release when the pointer moved too far since the press
            if (Math.abs(GameState.pointerX - this.pressX) > 50) {
                return;
            }

            int dragDistance = GameState.pointerY - GameState.pressY;
            if (GameState.isPointerInside(0, 0, BaseScreen.screenWidth, GameState.screenHeight - BaseScreen.softkeyHeight) && Math.abs(dragDistance) < 10) {
                int listTop = 2 * BaseScreen.lineHeight;
                int tappedIndex;
                // tapping the already selected row triggers its command
                if ((tappedIndex = (this.scrollTarget + GameState.pressY - listTop) / this.itemHeight) == this.selectedIndex) {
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

                if (this.selectedIndex >= this.tasks.size()) {
                    this.selectedIndex = this.tasks.size() - 1;
                }

                this.updateButton();
            }
        }

    }

    public final void setTasks(Vector tasks) {
        // Keeps the caller's vector rather than copying it, and moves the selection back to the
        // first task if it no longer fits.
        this.tasks = tasks;
        if (this.selectedIndex >= tasks.size()) {
            this.selectedIndex = 0;
        }
        this.itemHeight = 65;
        // E.g. 5 tasks, screenHeight 320, lineHeight 20 and softkeyHeight 25 give 325 - 255 + 10 =
        // 80; a short list clamps to 0.
        this.maxScroll = this.tasks.size() * this.itemHeight - (GameState.screenHeight - ((BaseScreen.lineHeight << 1) + BaseScreen.softkeyHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.updateButton();
    }

    public final void dispatch(int action, Object data) {
        switch (action) {
            case 1: {
                GameState.mainMenu.show();
                return;
            }
            case 2: {
                // Sends the selected task's id, narrowed to a byte, with request kind 1, and
                // reports the claim at once without waiting for a reply.
                PacketSender.getInstance().requestMission((byte) 1, (byte) this.selectedTask().id);
                GameState.showMessage(TextStrings.claimedMsg());
                return;
            }
            default: {
                return;
            }
        }
    }
}
