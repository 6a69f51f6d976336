package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable list of player entries shared by several modes; the mode picks the header, the row
 * layout and the packets sent when paging.
 */
public final class FriendListScreen extends BaseScreen implements PacketSink
{
    private int savedScroll;
    public int scrollPos;
    public int targetScroll;
    private boolean dragging;
    private int dragOriginY;
    private int dragStart;
    public int maxScroll;
    private int rowHeight;
    private boolean actionPending;
    public int listMode;
    private String[] hintLines;
    public Vector items;
    public int selectedRow;
    public int groupIndex;
    public boolean hasMore;
    public String titleText;
    private ScreenCommand inviteCommand;
    private ScreenCommand removeCommand;
    public ScreenCommand sellCommand;
    private ScreenCommand rejectCommand;
    private ScreenCommand acceptCommand;

    public FriendListScreen()
    {
        this.savedScroll = 0;
        this.dragging = false;
        this.listMode = 0;
        this.hasMore = false;
        this.inviteCommand = new ScreenCommand(TextStrings.inviteText(), this, 1, null);
        this.removeCommand = new ScreenCommand(TextStrings.removeText(), this, 3, null);
        this.sellCommand = new ScreenCommand(TextStrings.sellText(), this, 4, null);
        this.rejectCommand = new ScreenCommand(TextStrings.rejectText(), this, 5, null);
        this.acceptCommand = new ScreenCommand(TextStrings.acceptText(),this, 6, null);
        this.hintLines = TextStrings.hintTexts();
    }

    /**
     * Moves a quarter of the remaining distance each tick. Because of the arithmetic shift, gaps
     * under 4 (or 1 to 3 going down) leave a step of 0, so the scroll can stop a few pixels short
     * of the target.
     */
    public final void smoothScroll()
    {
        if (this.scrollPos != this.targetScroll)
        {
            this.dragStart = this.targetScroll - this.scrollPos >> 2;
            this.scrollPos += this.dragStart;
        }
    }

    /**
     * Requests the next group or page. Modes 2 and 3 do not page. Modes 0 and below send the
     * negated mode as a category byte. Mode 5 sends the page together with the selected entry's
     * name.
     */
    private void applyNext()
    {
        // Set before the mode check so the next onShow resets scroll and selection even when
        // nothing is sent.
        this.actionPending = true;
        if (this.listMode == 2 || this.listMode == 3)
        {
            return;
        }
        if (this.listMode <= 0)
        {
            PacketSender.getInstance().sendByteIntB((byte)(-this.listMode), this.groupIndex + 1);
            return;
        }
        if (this.listMode == 5)
        {
            PacketSender.getInstance().sendByteOptString((byte)(this.groupIndex + 1) , GameState.selection.entry.name);
            GameState.toast(TextStrings.doneText());
            return;
        }
        PacketSender.getInstance().sendSmallInt(this.groupIndex + 1);
        GameState.toast(TextStrings.doneText());
    }

    /**
     * Same as applyNext but one group back. Only a negative groupIndex is rejected, so from 0 this
     * still asks for group -1.
     */
    private void applyPrevious()
    {
        this.actionPending = true;
        if (this.listMode == 2 || this.listMode == 3) return;
        if (this.groupIndex < 0)
        {
            return;
        }
        if (this.listMode <= 0)
        {
            PacketSender.getInstance().sendByteIntB((byte)(-this.listMode), this.groupIndex - 1);
            return;
        }
        if (this.listMode == 5)
        {
            PacketSender.getInstance().sendByteOptString((byte)(this.groupIndex - 1) , GameState.selection.entry.name);
            GameState.toast(TextStrings.doneText());
            return;
        }
        PacketSender.getInstance().sendSmallInt(this.groupIndex - 1);
        GameState.toast(TextStrings.doneText());
    }

    /**
     * Header: hint sprite for positive modes, a menu item title for modes 0 and below, or the
     * selected entry's label for mode 5, cut to one wrapped line plus "..." when wider than the
     * screen.
     */
    public final void paintContent(final Graphics graphics)
    {      
        graphics.setClip(0, 0, GameState.width, GameState.height);
        ScreenPainter.paintBackground(graphics);
        EffectsPainter.paint(graphics);
        for (int i = 0; i <= GameState.width; i += 32)
        {
            graphics.drawImage(ImageBank.tileImage, i, GameState.height - 62, 0);
        }
        graphics.setColor(1407674);
        graphics.fillRect(0, 25, GameState.width, BaseScreen.lineHeight);
        if (this.listMode != 5)
        {
            if (this.listMode > 0)
            {
                DrawHelpers.sprites.draw(graphics, this.hintLines[this.listMode], GameState.width / 2, 3, 17);
                DrawHelpers.smallText.draw(graphics, TextStrings.subtitle(), 10, 28, 0);
            }
            else
            {
                // menuItems[7] is indexed by -listMode, so a mode below 0 must have a matching
                // entry.
                DrawHelpers.sprites.draw(graphics, MainMenuScreen.menuItems[7][-this.listMode], GameState.width / 2, 3, 17);
                if (MainMenuScreen.menuItems[7][-this.listMode].equals("DANH D\u1ef0"))
                {
                    graphics.drawImage(BaseScreen.badgeImage, GameState.width / 2 - 60, 4, 0);
                }
                DrawHelpers.smallText.draw(graphics, TextStrings.subtitle(), 10, 28, 0);
                DrawHelpers.smallText.draw(graphics, this.titleText, GameState.width - 10, 28, 1);
            }
        }
        else
        {
            String heading = GameState.selection.entry.label ;
            DrawHelpers.sprites.draw(graphics, TextStrings.itemsTitle(), 10, 3, 0);
            if(DrawHelpers.smallText.width(heading) > GameState.width -20)
            {
                heading = DrawHelpers.smallText.wrap(heading, GameState.width -20)[0] + "..." ;

            }
            DrawHelpers.smallText.draw(graphics, heading, 10, 28, 0);
        }
        // Placeholder text for an empty list in mode 2.
        if (this.items.size() == 0 && this.listMode == 2)
        {
            DrawHelpers.text.draw(graphics, TextStrings.emptyLine1(), GameState.centerX, 50, 2);
            DrawHelpers.text.draw(graphics, TextStrings.emptyLine2(), GameState.centerX, 75, 2);
            DrawHelpers.text.draw(graphics, TextStrings.emptyLine3(), GameState.centerX, 90, 2);
        }
        this.paintRows(graphics);
        super.paintContent(graphics);
    }

    /**
     * Rows are drawn below the header band and shifted by the scroll; translate then setClip keeps
     * rows out of the header.
     */
    private void paintRows(final Graphics graphics)
    {
        graphics.translate(0, BaseScreen.lineHeight + 25);
        graphics.setClip(0, 1, GameState.width, GameState.height - 25 - 21 - BaseScreen.lineHeight);
        graphics.translate(0, -this.scrollPos);
        int n = 0;
        for (int i = 0; i < this.items.size(); ++i)
        {
            if (i == this.selectedRow)
            {
                graphics.setColor(16765440);
                graphics.fillRect(0, n, GameState.width, this.rowHeight);
            }
            // Only rows overlapping the visible window are drawn; the selection highlight is drawn
            // for every row.
            if (i * this.rowHeight + this.rowHeight > -graphics.getTranslateY() && i * this.rowHeight < -graphics.getTranslateY() + BaseScreen.screenHeight)
            {
                final FriendEntry friendEntry = (FriendEntry) this.items.elementAt(i);
                final String name = friendEntry.name;
                int n2;
                // Modes 2 and 5 indent the level text 9 pixels to make room for the check icon.
                if (this.listMode == 2 || this.listMode == 5)
                {
                    n2 = 9;
                }
                else
                {
                    n2 = 0;
                }
                String levelText = friendEntry.level + "." + FriendEntry.typeNames[friendEntry.typeIndex];
                if (friendEntry.bonus != 0)
                {
                    // Sign is added only for non-negative percents, because negatives already
                    // print their own minus; a bonus of 3 at 10 shows "(3+10%)".
                    levelText = levelText + " (" + friendEntry.bonus + ((friendEntry.bonusPercent >= 0) ? "+" : "") + friendEntry.bonusPercent + "%)";
                }
                DrawHelpers.text.draw(graphics, levelText, n2 + 30, n + 3, 0);
                // This compares references, so only the literal empty string is skipped.
                if (friendEntry.subtitle != null && friendEntry.subtitle != "")
                {
                    DrawHelpers.text.draw(graphics, friendEntry.subtitle, GameState.width - 5, n + 19, 1);
                }
                if (friendEntry.icon != null)
                {
                    graphics.drawImage(friendEntry.icon, 30, n + 20, 0);
                    DrawHelpers.text.draw(graphics, name, 45, n + 19, 0);
                }
                else
                {
                    DrawHelpers.text.draw(graphics, name, 30, n + 19, 0);
                }
                SpriteDrawer.draw(friendEntry.spriteId, 0, 15, n + ((this.listMode != 5) ? 35 : 30), 2, friendEntry.spriteState, graphics);
                ImageBank.drawTypeIcon(friendEntry.typeIndex, 15, n + ((this.listMode != 5) ? 10 : 5), 3, graphics);
                if (this.listMode == 2 || this.listMode == 5)
                {
                    graphics.drawImage(ImageBank.checkIcons[friendEntry.equipped ? 0 : 1], 33, n + 12, 3);
                }
                if (this.listMode == 5)
                {
                    DrawHelpers.text.draw(graphics, friendEntry.line1, 5, n + 35, 0);
                    DrawHelpers.text.draw(graphics, friendEntry.line2, 5, n + 51, 0);
                    graphics.drawImage(BaseScreen.badgeImage, GameState.width - 5, n + 20, 24);
                    DrawHelpers.text.draw(graphics, String.valueOf(friendEntry.count), GameState.width - 10, n + 40, 1);
                }
            }
            n += this.rowHeight;
        }
    }

    /**
     * Up/down keys move the row with wraparound; left/right page. Each key flag is cleared once
     * handled so it is not handled again.
     */
    public final void handleInput()
    {
        super.handleInput();
        boolean b = false;
        if (GameState.keysPressed[8])
        {
            GameState.keysPressed[8] = false;
            if (++this.selectedRow == this.items.size())
            {
                this.selectedRow = 0;
            }
            b = true;
        }
        else if (GameState.keysPressed[2])
        {
            GameState.keysPressed[2] = false;
            if (--this.selectedRow < 0)
            {
                this.selectedRow = this.items.size() - 1;
            }
            b = true;
        }
        else if (GameState.keysPressed[4])
        {
            GameState.keysPressed[4] = false;
            this.applyPrevious();
        }
        else if (GameState.keysPressed[6])
        {
            GameState.keysPressed[6] = false;
            this.applyNext();
        }
        if (b)
        {
            // Scrolls so the selected row sits about three lines above the bottom of the visible
            // area, clamped to [0, maxScroll].
            this.targetScroll = this.selectedRow * this.rowHeight - (GameState.visibleHeight - 3 * BaseScreen.lineHeight);
            if (this.targetScroll < 0)
            {
                this.targetScroll = 0;
            }
            if (this.targetScroll > this.maxScroll)
            {
                this.targetScroll = this.maxScroll;
            }
            // At either end the scroll jumps straight to the target instead of easing, since a
            // wrap would otherwise sweep across the whole list.
            if (this.selectedRow == this.items.size() - 1 || this.selectedRow == 0)
            {
                this.scrollPos = this.targetScroll;
            }
        }
        if (GameState.pointerDragged)
        {
            if (!this.dragging)
            {
                this.savedScroll = this.scrollPos;
                this.dragging = true;
                this.dragOriginY = GameState.pointerY;
            }
            // Drag scrolling follows the horizontal pointer delta from where the drag started,
            // clamped to [0, maxScroll].
            this.targetScroll = this.savedScroll + (GameState.pointerX - GameState.pointerStartX);
            if (this.targetScroll > this.maxScroll)
            {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0)
            {
                this.targetScroll = 0;
            }
        }
        if (GameState.pointerReleased)
        {
            this.dragging = false;
            // A vertical swipe of more than 50 pixels pages: downward moves to the next group,
            // upward to the previous one.
            if (Math.abs(GameState.pointerY - this.dragOriginY) > 50)
            {
                if (GameState.pointerY > this.dragOriginY)
                {
                    this.applyNext();
                    return;
                }
                this.applyPrevious();
                return;
            }
            else
            {
                final int n = GameState.pointerX - GameState.pointerStartX;
                // A tap moves less than 10 pixels horizontally within the area above the soft
                // keys.
                if (GameState.inRect(0, 0, BaseScreen.screenWidth, GameState.height - BaseScreen.softkeyHeight) && Math.abs(n) < 10)
                {
                    // Row from the scroll position, the tap's start coordinate and the two header
                    // lines; with lineHeight 20 and rowHeight 40, a value of 100 at scroll 0 gives
                    // row 1.
                    final int row = (this.targetScroll + GameState.pointerStartX - 2 * BaseScreen.lineHeight) / this.rowHeight;
                    // tapping the already selected row runs its command
                    if (row == this.selectedRow)
                    {
                        if (this.leftCommand != null)
                        {
                            this.leftCommand.execute();
                        }
                        else if (this.rightCommand != null)
                        {
                            this.rightCommand.execute();
                        }
                    }
                    this.selectedRow = row;
                    if (this.selectedRow < 0)
                    {
                        this.selectedRow = 0;
                    }
                    // Clamp to the list; on an empty list this leaves -1.
                    if (this.selectedRow >= this.items.size())
                    {
                        this.selectedRow = this.items.size() - 1;
                    }
                }
            }
        }
    }

    public final void tick()
    {
        EffectsPainter.update();
        this.smoothScroll();
    }

    /**
     * After a paging action the list restarts at the top. Every shown entry's index is then sent,
     * one packet each.
     */
    public final void onShow(BaseScreen entries)
    {
        if (this.actionPending)
        {
            this.targetScroll = 0;
            this.scrollPos = 0;
            this.selectedRow = 0;
        }
        super.onShow(entries);
        for(int i = 0; i < items.size(); i++)
        {
            FriendEntry e = (FriendEntry) items.elementAt(i);
            PacketSender.getInstance().sendSmallInt( e.index );
        }
    }

    /**
     * Replaces the list and rebuilds the soft keys. Mode 2 gets a menu on the right and, with
     * hasMore, a cancel-invite on the left. Mode 5 rows are 70 pixels tall, the others 40.
     */
    public final void setup( final int listMode, final Vector items, final boolean hasMore)
    {
        this.listMode = listMode;
        this.items = items;
        this.hasMore = hasMore;
        this.selectedRow = 0;
        if (this.maxScroll < 0)
        {
            this.maxScroll = 0;
        }
        if (listMode == 2 && hasMore)
        {
            this.leftCommand = new ScreenCommand(TextStrings.cancelInviteText(), this, 10, null);
        }
        else
        {
            this.leftCommand = this.acceptCommand;
        }
        if (listMode == 2)
        {
            this.rightCommand = new ScreenCommand(TextStrings.sellText(), this, 8, null);
        }
        else
        {
            this.rightCommand = this.sellCommand;
        }
        this.backCommand = new ScreenCommand(TextStrings.backText(), this, 9, null);
        this.rowHeight = 40 + ((listMode != 5) ? 0 : 30);
        // Scroll limit is the content height minus the space below the two header lines and the
        // soft keys, plus 10; for 10 rows of 40 on a height of 320 with lineHeight 20 and soft
        // keys 20, this is 400 - 260 + 10 = 150.
        this.maxScroll = items.size() * this.rowHeight - (GameState.height - ((BaseScreen.lineHeight << 1) + BaseScreen.softkeyHeight)) + 10;
        if (this.maxScroll < 0)
        {
            this.maxScroll = 0;
        }
    }

    /**
     * Command ids: 1/2 invite by name, 3 remove, 4 re-request the current group, 5 next, 6/7
     * message, 8 menu, 9 back, 10 cancel invite.
     */
    public final void dispatch(final int n, final Object o)
    {
        switch (n)
        {
            case 1:
                GameState.inputBox.open(TextStrings.inviteTitle(), this, 2, null, GameState.inputMode, 0, 3);
                GameState.currentInput = GameState.inputBox;
                break;
    
            case 2:
                // Names shorter than 4 characters are refused before anything is sent.
                if (GameState.inputBox.field.text.length() < 4)
                {
                    GameState.showError(TextStrings.nameTooShort());
                    break;
                }
                GameState.toast(TextStrings.requestSentText());
                final PacketSender instance = PacketSender.getInstance();
                final String text = GameState.inputBox.field.text;
                final PacketSender safePacketSend = instance;
                final Packet packet = new Packet((byte)36);
                try
                {
                    packet.output.writeUTF(text);
                }
                catch (IOException ex) {}
                safePacketSend.sink.enqueue(packet);
                packet.close();
                break;
            case 3:
                PacketSender instance3 = PacketSender.getInstance();
                // Assumes a valid selection; on an empty list elementAt throws.
                final int id = ((FriendEntry) items.elementAt(this.selectedRow)).id;
                PacketSender safePacketSend3 = instance3;
                final Packet packet2 = new Packet((byte)33);
                try
                {
                    packet2.output.writeInt(id);
                }
                catch (IOException ex2) {}
                safePacketSend3.sink.enqueue(packet2);
                packet2.close();
                GameState.toast(TextStrings.removedText());
                break;
            case 4:
                // Cleared so re-requesting the current group keeps the scroll and selection.
                this.actionPending = false;
                if (this.listMode <= 0)
                {
                    PacketSender.getInstance().sendByteIntB((byte)(-this.listMode), this.groupIndex);
                    break;
                }
                if (this.listMode == 3)
                {
                    PacketSender.getInstance().sendBoolInt(true, -1);
                    GameState.toast(TextStrings.doneText());
                    break;
                }
                if (this.listMode == 5)
                {
                    PacketSender.getInstance().sendByteOptString((byte)this.groupIndex, GameState.selection.entry.name);
                    GameState.toast(TextStrings.doneText());
                    break;
                }
                PacketSender.getInstance().sendSmallInt(this.groupIndex);
                GameState.toast(TextStrings.doneText());
                break;
            case 5:
                this.applyNext();
                break;

            case 6:
                if (this.selectedRow < 0 || this.selectedRow >= this.items.size())
                {
                    break;
                }
                // Only one message may be pending at a time.
                if (GameState.pendingCount > 0)
                {
                    GameState.showError(TextStrings.limitText());
                    break;
                }
                final FriendEntry e = (FriendEntry) this.items.elementAt(this.selectedRow);
                GameState.inputBox.open(TextStrings.messagePrompt() + e.name + ":", this, 7, null, GameState.inputMode, 0, 0);
                GameState.currentInput = GameState.inputBox;
                break;

            case 7:
                // Uses the row selected when the prompt was opened; an empty message sends
                // nothing.
                final FriendEntry e2 = (FriendEntry) this.items.elementAt(this.selectedRow);
                final String text2;
                if ((text2 = GameState.inputBox.field.text).length() != 0)
                {
                    PacketSender.getInstance().sendIntString(e2.id, text2);
                    GameState.showError(TextStrings.messageSent());
                    break;
                }
                break;
            case 8:
                final Vector cmds = new Vector();
                if (this.listMode == 2)
                {
                    cmds.addElement(this.inviteCommand);
                    // Accept and remove appear only when a valid row is selected.
                    if (this.selectedRow >= 0 && this.selectedRow < this.items.size())
                    {
                        if (this.hasMore )
                        {
                            cmds.addElement(this.acceptCommand);
                        }
                        cmds.addElement(this.removeCommand);
                    }
                }
                else
                {
                    cmds.addElement(this.sellCommand);
                    cmds.addElement(this.rejectCommand);
                }
                GameState.commandMenu.open(cmds, 0);
                break;
            case 9:
                GameState.overlay = null;
                BaseScreen.activeScreen.show();
                break;
            case 10:
                if(items == null || selectedRow < 0 || selectedRow >= items.size()) break;
                int id2 = ((FriendEntry) items.elementAt( selectedRow )).id;
                new StringBuffer( "ID invite = " ).append( id2 );
                PacketSender.getInstance().sendBoolInt(false, id2 ) ;
                GameState.showError( TextStrings.inviteSentText() );
                break;
            default:
                break;

        }
    }
}
