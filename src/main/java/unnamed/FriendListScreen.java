/*
 * Shows a scrollable, paged list of FriendEntry rows whose layout and commands depend on listMode.
 * It also turns key presses, drags, swipes and taps into selection changes, scrolling and outgoing
 * requests. setup must run before open, paint or handleInput: it stores the list, mode and flag,
 * picks the soft-key commands and computes rowHeight and maxScroll, which the other methods read.
 * handleInput only sets targetScroll; each update tick eases scrollPos toward it through
 * smoothScroll, and paintRows draws the rows offset by scrollPos. The ScreenCommands built here
 * call back into dispatch with their ids, which sends packets through PacketSender and shows
 * dialogs through GameState.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FriendListScreen extends BaseScreen implements PacketSink
{
    /**
     * scrollPos captured when a drag begins; every drag target during that drag is measured from
     * it.
     */
    private int savedScroll;
    public int scrollPos;
    /**
     * Where scrollPos is heading; handleInput keeps it within [0, maxScroll] and smoothScroll
     * closes the gap.
     */
    public int targetScroll;
    private boolean dragging;
    /**
     * Pointer x when the current drag began, compared on release to tell a horizontal swipe from a
     * tap.
     */
    private int dragOriginX;
    private int scrollStep;
    public int maxScroll;
    private int rowHeight;
    /**
     * Set by paging and cleared by command 4; while set, open returns scroll and selection to the
     * top.
     */
    private boolean actionPending;
    /**
     * Zero or negative values are category views: the negated value indexes
     * MainMenuScreen.menuItems[7] and is the category byte sent. Modes 2 and 5 add a
     * ready/not-ready icon, 2 and 3 cannot page, and 5 uses the taller item layout.
     */
    public int listMode;
    private String[] hintLines;
    public Vector items;
    public int selectedRow;
    /**
     * Page number sent with requests; paging asks for groupIndex plus or minus one.
     */
    public int groupIndex;
    /**
     * In mode 2 this picks the cancel-invite centre command and whether the menu offers messaging.
     */
    public boolean hasMore;
    public String titleText;
    private ScreenCommand inviteCommand;
    private ScreenCommand removeCommand;
    public ScreenCommand reloadCommand;
    private ScreenCommand nextCommand;
    private ScreenCommand messageCommand;

    /**
     * The command ids built here are dispatch cases: 1 invite, 3 remove, 4 reload, 5 next page, 6
     * message; ids 8, 9 and 10 come from setup.
     */
    public FriendListScreen()
    {
        this.savedScroll = 0;
        this.dragging = false;
        this.listMode = 0;
        this.hasMore = false;
        this.inviteCommand = new ScreenCommand(TextStrings.inviteText(), this, 1, null);
        this.removeCommand = new ScreenCommand(TextStrings.removeText(), this, 3, null);
        this.reloadCommand = new ScreenCommand(TextStrings.menuText(), this, 4, null);
        this.nextCommand = new ScreenCommand(TextStrings.nextText(), this, 5, null);
        this.messageCommand = new ScreenCommand(TextStrings.messageText(),this, 6, null);
        this.hintLines = TextStrings.hintTexts();
    }

    public final void smoothScroll()
    {
        if (this.scrollPos != this.targetScroll)
        {
            // Moves a quarter of the remaining gap per call, so going from 0 toward 100 the
            // positions run 25, 43, 57 and so on. The shift is arithmetic, so negative gaps round
            // toward negative infinity.
            this.scrollStep = this.targetScroll - this.scrollPos >> 2;
            this.scrollPos += this.scrollStep;
        }
    }

    private void applyNext()
    {
        // Set before the mode check so the next open resets scroll and selection even when
        // nothing is sent.
        this.actionPending = true;
        // Modes 2 and 3 have no pages.
        if (this.listMode == 2 || this.listMode == 3)
        {
            return;
        }
        // Category views ask for the next page of category -listMode; mode -2 on group 0 requests
        // category 2, page 1.
        if (this.listMode <= 0)
        {
            PacketSender.getInstance().requestCategory((byte)(-this.listMode), this.groupIndex + 1);
            return;
        }
        // Mode 5 sends the page byte together with the name of the entry in GameState.selection.
        if (this.listMode == 5)
        {
            PacketSender.getInstance().sendByteOptString((byte)(this.groupIndex + 1) , GameState.selection.entry.name);
            GameState.showCancelDialog(TextStrings.doneText());
            return;
        }
        // Remaining positive modes send only the page number.
        PacketSender.getInstance().sendSmallInt(this.groupIndex + 1);
        GameState.showCancelDialog(TextStrings.doneText());
    }

    /**
     * Same as applyNext but one group back; nothing is asked for before group 0.
     */
    private void applyPrevious()
    {
        this.actionPending = true;
        if (this.listMode == 2 || this.listMode == 3) return;
        if (this.groupIndex <= 0)
        {
            return;
        }
        if (this.listMode <= 0)
        {
            PacketSender.getInstance().requestCategory((byte)(-this.listMode), this.groupIndex - 1);
            return;
        }
        if (this.listMode == 5)
        {
            PacketSender.getInstance().sendByteOptString((byte)(this.groupIndex - 1) , GameState.selection.entry.name);
            GameState.showCancelDialog(TextStrings.doneText());
            return;
        }
        PacketSender.getInstance().sendSmallInt(this.groupIndex - 1);
        GameState.showCancelDialog(TextStrings.doneText());
    }

    public final void paint(final Graphics graphics)
    {      
        // The clip is reset to the whole screen first, so header and background are not cut by a
        // clip left from an earlier frame.
        graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        ScreenPainter.paintBackground(graphics);
        EffectsPainter.paint(graphics);
        // Tiles the ground image in 32-pixel steps 62 pixels above the bottom; the <= test draws
        // one extra tile so a width that is not a multiple of 32 is still covered.
        for (int i = 0; i <= GameState.screenWidth; i += 32)
        {
            graphics.drawImage(ImageBank.tileImage, i, GameState.screenHeight - 62, 0);
        }
        graphics.setColor(1407674);
        // Header band one lineHeight tall at y 25; the subtitle texts at y 28 sit inside it.
        graphics.fillRect(0, 25, GameState.screenWidth, BaseScreen.lineHeight);
        if (this.listMode != 5)
        {
            if (this.listMode > 0)
            {
                // Positive modes take their title from hintLines, indexed by the mode itself.
                Fonts.title.drawString(graphics, this.hintLines[this.listMode], GameState.screenWidth / 2, 3, 17);
                Fonts.small.drawString(graphics, TextStrings.subtitle(), 10, 28, 0);
            }
            else
            {
                Fonts.title.drawString(graphics, MainMenuScreen.menuItems[7][-this.listMode], GameState.screenWidth / 2, 3, 17);
                // When the category label equals this fixed string, a badge is drawn left of the
                // title.
                if (MainMenuScreen.menuItems[7][-this.listMode].equals("DANH D\u1ef0"))
                {
                    graphics.drawImage(BaseScreen.badgeImage, GameState.screenWidth / 2 - 60, 4, 0);
                }
                Fonts.small.drawString(graphics, TextStrings.subtitle(), 10, 28, 0);
                Fonts.small.drawString(graphics, this.titleText, GameState.screenWidth - 10, 28, 1);
            }
        }
        else
        {
            String heading = GameState.selection.entry.label ;
            Fonts.title.drawString(graphics, TextStrings.itemsTitle(), 10, 3, 0);
            // Headings wider than the screen minus 20 pixels of margin are cut to the first
            // wrapped line followed by "...".
            if(Fonts.small.stringWidth(heading) > GameState.screenWidth -20)
            {
                heading = Fonts.small.wrapText(heading, GameState.screenWidth -20)[0] + "..." ;

            }
            Fonts.small.drawString(graphics, heading, 10, 28, 0);
        }
        // An empty mode-2 list shows three centred placeholder lines instead of rows.
        if (this.items.size() == 0 && this.listMode == 2)
        {
            Fonts.normal.drawString(graphics, TextStrings.emptyLine1(), GameState.halfWidth, 50, 2);
            Fonts.normal.drawString(graphics, TextStrings.emptyLine2(), GameState.halfWidth, 75, 2);
            Fonts.normal.drawString(graphics, TextStrings.emptyLine3(), GameState.halfWidth, 90, 2);
        }
        this.paintRows(graphics);
        super.paint(graphics);
    }

    private void paintRows(final Graphics graphics)
    {
        // Moves the origin below the header and clips to the area above the bottom 21 pixels. It
        // then shifts up by scrollPos, so row i is drawn at i * rowHeight in list space.
        graphics.translate(0, BaseScreen.lineHeight + 25);
        graphics.setClip(0, 1, GameState.screenWidth, GameState.screenHeight - 25 - 21 - BaseScreen.lineHeight);
        graphics.translate(0, -this.scrollPos);
        int rowY = 0;
        for (int i = 0; i < this.items.size(); ++i)
        {
            // The highlight is filled before the visibility test, so it is drawn even for the
            // selected row when that row is off screen.
            if (i == this.selectedRow)
            {
                graphics.setColor(16765440);
                graphics.fillRect(0, rowY, GameState.screenWidth, this.rowHeight);
            }
            // With the current translate at -T, a row spanning [i*rowHeight, i*rowHeight +
            // rowHeight) gets its content only when it overlaps [T, T + screenHeight).
            if (i * this.rowHeight + this.rowHeight > -graphics.getTranslateY() && i * this.rowHeight < -graphics.getTranslateY() + BaseScreen.screenHeight)
            {
                final FriendEntry friendEntry = (FriendEntry) this.items.elementAt(i);
                final String name = friendEntry.name;
                int indent;
                // Modes 2 and 5 push the level text 9 pixels right to leave room for the icon
                // drawn at x 33.
                if (this.listMode == 2 || this.listMode == 5)
                {
                    indent = 9;
                }
                else
                {
                    indent = 0;
                }
                // Builds "level.typeName", plus " (bonus+percent%)" when bonus is non-zero: level
                // 12, bonus 3, percent 5 gives "12.<type> (3+5%)". A negative percent already
                // carries its minus sign, so no "+" is added.
                String levelText = friendEntry.level + "." + FriendEntry.typeNames[friendEntry.typeIndex];
                if (friendEntry.bonus != 0)
                {
                    levelText = levelText + " (" + friendEntry.bonus + ((friendEntry.bonusPercent >= 0) ? "+" : "") + friendEntry.bonusPercent + "%)";
                }
                Fonts.normal.drawString(graphics, levelText, indent + 30, rowY + 3, 0);
                if (friendEntry.extraInfo != null && friendEntry.extraInfo != "")
                {
                    Fonts.normal.drawString(graphics, friendEntry.extraInfo, GameState.screenWidth - 5, rowY + 19, 1);
                }
                // An icon takes 15 pixels, so the name moves from x 30 to x 45.
                if (friendEntry.icon != null)
                {
                    graphics.drawImage(friendEntry.icon, 30, rowY + 20, 0);
                    Fonts.normal.drawString(graphics, name, 45, rowY + 19, 0);
                }
                else
                {
                    Fonts.normal.drawString(graphics, name, 30, rowY + 19, 0);
                }
                // Mode 5 draws the character figure and type icon 5 pixels higher to fit its two
                // extra text lines.
                Fighter.draw(friendEntry.character, 0, 15, rowY + ((this.listMode != 5) ? 35 : 30), 2, friendEntry.equipment, graphics);
                ImageBank.drawTypeIcon(friendEntry.typeIndex, 15, rowY + ((this.listMode != 5) ? 10 : 5), 3, graphics);
                if (this.listMode == 2 || this.listMode == 5)
                {
                    graphics.drawImage(ImageBank.checkImages[friendEntry.ready ? 0 : 1], 33, rowY + 12, 3);
                }
                // The two text lines and the cup count are why setup gives mode 5 rows of 70
                // pixels instead of 40.
                if (this.listMode == 5)
                {
                    Fonts.normal.drawString(graphics, friendEntry.detailLine, 5, rowY + 35, 0);
                    Fonts.normal.drawString(graphics, friendEntry.statusLine, 5, rowY + 51, 0);
                    graphics.drawImage(BaseScreen.badgeImage, GameState.screenWidth - 5, rowY + 20, 24);
                    Fonts.normal.drawString(graphics, String.valueOf(friendEntry.cup), GameState.screenWidth - 10, rowY + 40, 1);
                }
            }
            rowY += this.rowHeight;
        }
    }

    public final void handleInput()
    {
        super.handleInput();
        boolean moved = false;
        // Keys 8 and 2 move the selection down and up with wrap-around; keys 4 and 6 page back and
        // forward. The else-if chain handles one key per call.
        if (GameState.keyDown[8])
        {
            GameState.keyDown[8] = false;
            if (++this.selectedRow == this.items.size())
            {
                this.selectedRow = 0;
            }
            moved = true;
        }
        else if (GameState.keyDown[2])
        {
            GameState.keyDown[2] = false;
            if (--this.selectedRow < 0)
            {
                this.selectedRow = this.items.size() - 1;
            }
            moved = true;
        }
        else if (GameState.keyDown[4])
        {
            GameState.keyDown[4] = false;
            this.applyPrevious();
        }
        else if (GameState.keyDown[6])
        {
            GameState.keyDown[6] = false;
            this.applyNext();
        }
        if (moved)
        {
            // Aims to show the selected row halfHeight - 3 * lineHeight below the list top. For
            // example, row 10 with rowHeight 40 and an offset of 100 gives 300, then clamped to
            // [0, maxScroll].
            this.targetScroll = this.selectedRow * this.rowHeight - (GameState.halfHeight - 3 * BaseScreen.lineHeight);
            if (this.targetScroll < 0)
            {
                this.targetScroll = 0;
            }
            if (this.targetScroll > this.maxScroll)
            {
                this.targetScroll = this.maxScroll;
            }
            // Jumps straight to the target at the first and last rows, so wrapping round does not
            // animate across the whole list.
            if (this.selectedRow == this.items.size() - 1 || this.selectedRow == 0)
            {
                this.scrollPos = this.targetScroll;
            }
        }
        if (GameState.pointerHeld)
        {
            // The first held frame starts a drag and records its origin.
            if (!this.dragging)
            {
                this.savedScroll = this.scrollPos;
                this.dragging = true;
                this.dragOriginX = GameState.pointerX;
            }
            // Drag scrolling follows the vertical pointer delta from where the drag started,
            // clamped to [0, maxScroll].
            this.targetScroll = this.savedScroll + (GameState.pointerY - GameState.pressY);
            if (this.targetScroll > this.maxScroll)
            {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0)
            {
                this.targetScroll = 0;
            }
        }
        if (GameState.pointerJustReleased)
        {
            // Release always ends the drag, whether it becomes a swipe, a tap or neither.
            this.dragging = false;
            // A horizontal swipe of more than 50 pixels pages: rightward moves to the next group,
            // leftward to the previous one.
            if (Math.abs(GameState.pointerX - this.dragOriginX) > 50)
            {
                if (GameState.pointerX > this.dragOriginX)
                {
                    this.applyNext();
                    return;
                }
                this.applyPrevious();
                return;
            }
            else
            {
                final int dragDistance = GameState.pointerY - GameState.pressY;
                // A tap moves less than 10 pixels vertically within the area above the soft
                // keys.
                if (GameState.isPointerInside(0, 0, BaseScreen.screenWidth, GameState.screenHeight - BaseScreen.softkeyHeight) && Math.abs(dragDistance) < 10)
                {
                    // Converts the press point to a row index in list space. For example,
                    // targetScroll 80, pressY 130, lineHeight 15 and rowHeight 40 give (80 + 130 -
                    // 30) / 40 = 4.
                    final int row = (this.targetScroll + GameState.pressY - 2 * BaseScreen.lineHeight) / this.rowHeight;
                    // tapping the already selected row runs its command
                    if (row == this.selectedRow)
                    {
                        // The centre command wins over the left one; with neither set, the tap
                        // only reselects.
                        if (this.centerCommand != null)
                        {
                            this.centerCommand.execute();
                        }
                        else if (this.leftCommand != null)
                        {
                            this.leftCommand.execute();
                        }
                    }
                    // The tapped row is then selected, clamped into the list; with an empty list
                    // this leaves selectedRow at -1.
                    this.selectedRow = row;
                    if (this.selectedRow < 0)
                    {
                        this.selectedRow = 0;
                    }
                    if (this.selectedRow >= this.items.size())
                    {
                        this.selectedRow = this.items.size() - 1;
                    }
                }
            }
        }
    }

    public final void update()
    {
        EffectsPainter.update();
        this.smoothScroll();
    }

    public final void open(BaseScreen entries)
    {
        // Only after a paging request does reopening go back to the top; reload (command 4) clears
        // the flag and keeps the position.
        if (this.actionPending)
        {
            this.targetScroll = 0;
            this.scrollPos = 0;
            this.selectedRow = 0;
        }
        super.open(entries);
        // After opening, sends one sendSmallInt request per entry, with that entry's index, in
        // list order.
        for(int i = 0; i < items.size(); i++)
        {
            FriendEntry e = (FriendEntry) items.elementAt(i);
            PacketSender.getInstance().sendSmallInt( e.index );
        }
    }

    public final void setup( final int listMode, final Vector items, final boolean hasMore)
    {
        this.listMode = listMode;
        this.items = items;
        this.hasMore = hasMore;
        // Selection returns to the first row, but scroll values are left for open to reset.
        this.selectedRow = 0;
        if (this.maxScroll < 0)
        {
            this.maxScroll = 0;
        }
        // Mode 2 with the flag set makes the centre key cancel an invite (id 10); every other case
        // uses the message command.
        if (listMode == 2 && hasMore)
        {
            this.centerCommand = new ScreenCommand(TextStrings.cancelInviteText(), this, 10, null);
        }
        else
        {
            this.centerCommand = this.messageCommand;
        }
        if (listMode == 2)
        {
            // Mode 2 gets a menu command (id 8) on the left key; other modes get reload.
            this.leftCommand = new ScreenCommand(TextStrings.menuText(), this, 8, null);
        }
        else
        {
            this.leftCommand = this.reloadCommand;
        }
        this.rightCommand = new ScreenCommand(TextStrings.back(), this, 9, null);
        // Rows are 40 pixels high, or 70 in mode 5.
        this.rowHeight = 40 + ((listMode != 5) ? 0 : 30);
        // Content height minus the visible list height, plus 10 pixels of slack. For example, 10
        // rows of 40 with screenHeight 320, lineHeight 15 and softkeyHeight 20 gives 400 - 270 +
        // 10 = 140; lists shorter than the view clamp to 0.
        this.maxScroll = items.size() * this.rowHeight - (GameState.screenHeight - ((BaseScreen.lineHeight << 1) + BaseScreen.softkeyHeight)) + 10;
        if (this.maxScroll < 0)
        {
            this.maxScroll = 0;
        }
    }

    public final void dispatch(final int command, final Object data)
    {
        switch (command)
        {
            case 1:
                // Opens the text dialog for the invite name; confirming it calls back with id 2.
                GameState.inputDialog.show(TextStrings.inviteTitle(), this, 2, null, GameState.instance, GameState.SCREEN_COMMAND_NONE, 3);
                GameState.overlay = GameState.inputDialog;
                break;
    
            case 2:
                // Names shorter than 4 characters are rejected before anything is sent.
                if (GameState.inputDialog.textField.text.length() < 4)
                {
                    GameState.showMessage(TextStrings.nameTooShort());
                    break;
                }
                GameState.showCancelDialog(TextStrings.requestSentText());
                final String text = GameState.inputDialog.textField.text;
                // Packet 36 carries the name as a writeUTF string; it is sent, then closed.
                final Packet packet = new Packet((byte)36);
                try
                {
                    packet.output.writeUTF(text);
                }
                catch (IOException ex) {}
                PacketSender.getInstance().connection.send(packet);
                packet.close();
                break;
            case 3:
                // Remove sends packet 33 with the selected entry's id as an int.
                final int id = ((FriendEntry) items.elementAt(this.selectedRow)).id;
                final Packet removePacket = new Packet((byte)33);
                try
                {
                    removePacket.output.writeInt(id);
                }
                catch (IOException ex) {}
                PacketSender.getInstance().connection.send(removePacket);
                removePacket.close();
                GameState.showCancelDialog(TextStrings.removedText());
                break;
            case 4:
                // Reload asks again for the current page and clears actionPending, so the next
                // open keeps scroll and selection.
                this.actionPending = false;
                if (this.listMode <= 0)
                {
                    PacketSender.getInstance().requestCategory((byte)(-this.listMode), this.groupIndex);
                    break;
                }
                if (this.listMode == 3)
                {
                    // Mode 3 reloads with the pair (true, -1) instead of a page number.
                    PacketSender.getInstance().sendBoolInt(true, -1);
                    GameState.showCancelDialog(TextStrings.doneText());
                    break;
                }
                if (this.listMode == 5)
                {
                    PacketSender.getInstance().sendByteOptString((byte)this.groupIndex, GameState.selection.entry.name);
                    GameState.showCancelDialog(TextStrings.doneText());
                    break;
                }
                PacketSender.getInstance().sendSmallInt(this.groupIndex);
                GameState.showCancelDialog(TextStrings.doneText());
                break;
            case 5:
                this.applyNext();
                break;

            case 6:
                // Messaging needs a valid selection, and no message is offered while
                // GameState.busyTicks is positive.
                if (this.selectedRow < 0 || this.selectedRow >= this.items.size())
                {
                    break;
                }
                if (GameState.busyTicks > 0)
                {
                    GameState.showMessage(TextStrings.limitText());
                    break;
                }
                final FriendEntry friend = (FriendEntry) this.items.elementAt(this.selectedRow);
                // The prompt ends with the friend's name; confirming calls back with id 7.
                GameState.inputDialog.show(TextStrings.messagePrompt() + friend.name + ":", this, 7, null, GameState.instance, GameState.SCREEN_COMMAND_NONE, 0);
                GameState.overlay = GameState.inputDialog;
                break;

            case 7:
                final FriendEntry recipient = (FriendEntry) this.items.elementAt(this.selectedRow);
                final String message;
                // Empty text sends nothing and shows no message.
                if ((message = GameState.inputDialog.textField.text).length() != 0)
                {
                    PacketSender.getInstance().sendIntString(recipient.id, message);
                    GameState.showMessage(TextStrings.messageSent());
                    break;
                }
                break;
            case 8:
                // Mode 2 menus always offer invite. Remove is added only with a valid selection,
                // and message only when the flag is also set. Other modes offer reload and next
                // page.
                final Vector cmds = new Vector();
                if (this.listMode == 2)
                {
                    cmds.addElement(this.inviteCommand);
                    if (this.selectedRow >= 0 && this.selectedRow < this.items.size())
                    {
                        if (this.hasMore )
                        {
                            cmds.addElement(this.messageCommand);
                        }
                        cmds.addElement(this.removeCommand);
                    }
                }
                else
                {
                    cmds.addElement(this.reloadCommand);
                    cmds.addElement(this.nextCommand);
                }
                GameState.popupList.open(cmds, 0);
                break;
            case 9:
                // Back clears any overlay and shows BaseScreen.activeScreen.
                GameState.overlay = null;
                BaseScreen.activeScreen.show();
                break;
            case 10:
                // Cancelling an invite sends (false, selected id) after checking that the list and
                // selection are valid.
                if(items == null || selectedRow < 0 || selectedRow >= items.size()) break;
                int playerId = ((FriendEntry) items.elementAt( selectedRow )).id;
                PacketSender.getInstance().sendBoolInt(false, playerId ) ;
                GameState.showMessage( TextStrings.inviteSentText() );
                break;
            default:
                break;

        }
    }
}
