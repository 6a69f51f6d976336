/*
 * Shows ten equipment slots for the current player as a horizontal carousel. open builds one
 * Equipment preview per slot from the player's equips or costumes, and handleInput moves the
 * static selectedIndex with wrap-around while re-placing its two neighbours. update then slides
 * every slot each tick until the selected one reaches centerX, and paint shows prices for unlocked
 * slots or stat bars for a centred locked slot. Purchases and equipping go through dispatch, which
 * checks the player's balance and sends byte packets through PacketSender. statIdBytes and
 * statTypeBytes must be filled before construction, because the constructor copies them into
 * slotStats.
 */
package unnamed;

import coreLG.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Carousel of ten slots scrolled left and right; a slot is used, bought with coins or bought with
 * coins or gold depending on its lock flag and gold cost.
 */
public final class ItemCarouselScreen extends BaseScreen implements PacketSink
{
    private BaseScreen parentScreen;

    private static Image slotImage;
    private static int selectedIndex;
    /**
     * Horizontal distance between neighbouring slots, half the screen width minus 50; a 240-pixel
     * screen gives 70.
     */
    private int slotSpacing;
    /**
     * Current x of each slot; handleInput and update move them.
     */
    private int[] slotPositions;
    private int centerX;
    private int slotCount;
    /**
     * Subtracted from the slot index to form the id byte sent with a purchase.
     */
    public static int slotOffset = 3;
    public static byte[] statIdBytes;
    public static byte[] statTypeBytes;
    /**
     * 0 marks a slot that must still be bought, so its price is shown; any other value means the
     * slot can be equipped.
     */
    public static byte[] slotLocked = new byte[10];
    /**
     * One row per slot: stat id, stat type and stat value, read by the detail bars in
     * paint.
     */
    private static int[][] slotStats;
    private static String[] labels;
    private Equipment[] slotCells;
    /**
     * Recomputed every update; true only while the selected slot sits exactly at centerX.
     */
    private boolean showDetails;
    public static int[] coinCosts = new int[10];
    /**
     * A gold cost of -1 means the slot can only be bought with coins.
     */
    public static int[] goldCosts = new int[10];

    public ItemCarouselScreen()
    {
        this.slotSpacing = BaseScreen.screenWidth / 2 - 50;
        this.slotCount = 10;
        this.slotCells = new Equipment[this.slotCount];
        // Each row copies the slot's stat id and type bytes plus a value from StatTables.
        this.slotStats[0] = new int[] { ItemCarouselScreen.statIdBytes[0], ItemCarouselScreen.statTypeBytes[0], StatTables.statValues[0] };
        this.slotStats[1] = new int[] { ItemCarouselScreen.statIdBytes[1], ItemCarouselScreen.statTypeBytes[1], StatTables.statValues[1] };
        this.slotStats[2] = new int[] { ItemCarouselScreen.statIdBytes[2], ItemCarouselScreen.statTypeBytes[2], StatTables.statValues[2] };
        this.slotStats[3] = new int[] { ItemCarouselScreen.statIdBytes[3], ItemCarouselScreen.statTypeBytes[3], StatTables.statValues[3] };
        this.slotStats[4] = new int[] { ItemCarouselScreen.statIdBytes[4], ItemCarouselScreen.statTypeBytes[4], StatTables.statValues[4] };
        this.slotStats[5] = new int[] { ItemCarouselScreen.statIdBytes[5], ItemCarouselScreen.statTypeBytes[5], StatTables.statValues[5] };
        this.slotStats[6] = new int[] { ItemCarouselScreen.statIdBytes[6], ItemCarouselScreen.statTypeBytes[6], StatTables.statValues[6] };
        this.slotStats[7] = new int[] { ItemCarouselScreen.statIdBytes[7], ItemCarouselScreen.statTypeBytes[7], StatTables.statValues[7] };
        this.slotStats[8] = new int[] { ItemCarouselScreen.statIdBytes[8], ItemCarouselScreen.statTypeBytes[8], StatTables.statValues[8] };
        // the last slot carries no stat value
        this.slotStats[9] = new int[] { ItemCarouselScreen.statIdBytes[9], ItemCarouselScreen.statTypeBytes[9], 0 };
        this.rightCommand = new ScreenCommand(TextStrings.back(), this, 1, null);
        // Starting x of slot 0, half the width minus half of slotCount * (24 + spacing). With
        // width 240 and spacing 70 this gives 120 - 470 = -350, so slots start at -350, -280 and
        // so on, and update slides them into place.
        final int n = (BaseScreen.screenWidth >> 1) - this.slotCount * (24 + this.slotSpacing) / 2;
        this.slotPositions = new int[this.slotCount];
        for (int i = 0; i < this.slotCount; ++i)
        {
            this.slotPositions[i] = n + i * this.slotSpacing;
        }
        this.centerX = BaseScreen.screenWidth >> 1;
    }

    /**
     * The centre command depends on the selected slot: unlocked with a gold price gives a choice of
     * currencies (6), unlocked with gold cost -1 is coins only (2), and a locked slot is equipped
     * (7).
     */
    public final void refreshCommands()
    {
        if (ItemCarouselScreen.slotLocked[this.selectedIndex] == 0)
        {
            if (ItemCarouselScreen.goldCosts[this.selectedIndex] != -1)
            {
                this.centerCommand = new ScreenCommand(TextStrings.useText(), this, 6, null);
            }
            else
            {
                this.centerCommand = new ScreenCommand(TextStrings.buyText(), this, 2, null);
            }
        }
        else
        {
            this.centerCommand = new ScreenCommand(TextStrings.useText(), this, 7, null);
        }
    }

    /**
     * Rebuilds every slot view from the player's current parts, using the alternate set where
     * TerrainMidlet.costumeFlags is set for that slot.
     */
    public final void open(final BaseScreen parentScreen)
    {
        this.parentScreen = parentScreen;
        GameState.layers.removeAllElements();
        GameState.popupGrid.selected = 0;
        final FriendEntry player = TerrainMidlet.player;
        for (int i = 0; i < 10; i++)
        {
            final boolean costume = TerrainMidlet.costumeFlags[i];
            final short[] row0 = new short[3];
            row0[0] = (short)i;
            row0[2] = (!costume ? player.equips[i][0] : player.costumes[i][0]);
            final short[] row1 = new short[3];
            row1[0] = (short)i;
            row1[1] = 1;
            row1[2] = (!costume ? player.equips[i][1] : player.costumes[i][1]);
            final short[] row2 = new short[3];
            row2[0] = (short)i;
            row2[1] = 2;
            row2[2] = (!costume ? player.equips[i][2] : player.costumes[i][2]);
            final short[] row3 = new short[3];
            row3[0] = (short)i;
            row3[1] = 3;
            row3[2] = (!costume ? player.equips[i][3] : player.costumes[i][3]);
            final short[] row4 = new short[3];
            row4[0] = (short)i;
            row4[1] = 4;
            row4[2] = (!costume ? player.equips[i][4] : player.costumes[i][4]);
            this.slotCells[i] = new Equipment(new short[][] { row0, row1, row2, row3, row4 });
        }
        this.refreshCommands();
        super.show();
    }

    public final void handleInput()
    {
        if (GameState.keyDown[4])
        {
            // After stepping back, the two slots before the new selection are placed one and two
            // spacings to its left. Going from 0 to 9 therefore puts 8 and 7 beside 9 instead of
            // at their old far positions.
            this.selectedIndex = this.prevIndex(this.selectedIndex);
            final int prevIndex = this.prevIndex(this.selectedIndex);
            final int prevIndex2 = this.prevIndex(prevIndex);
            this.slotPositions[prevIndex] = this.slotPositions[this.selectedIndex] - this.slotSpacing;
            this.slotPositions[prevIndex2] = this.slotPositions[this.selectedIndex] - (this.slotSpacing << 1);
            this.refreshCommands();
        }
        if (GameState.keyDown[6])
        {
            // Mirror of the left step: the two following slots are placed to the right of the new
            // selection.
            this.selectedIndex = this.nextIndex(this.selectedIndex);
            final int nextIndex = this.nextIndex(this.selectedIndex);
            final int nextIndex2 = this.nextIndex(nextIndex);
            this.slotPositions[nextIndex] = this.slotPositions[this.selectedIndex] + this.slotSpacing;
            this.slotPositions[nextIndex2] = this.slotPositions[this.selectedIndex] + (this.slotSpacing << 1);
            this.refreshCommands();
        }
        if (GameState.pointerJustReleased)
        {
            // Taps in the left or right side band step the carousel; the middle 60-pixel band is
            // left to the centre command.
            if (GameState.isPointerInside(0, 0, GameState.screenWidth / 2 - 30, GameState.screenHeight - BaseScreen.softkeyHeight))
            {
                this.selectedIndex = this.prevIndex(this.selectedIndex);
                final int prevIndex = this.prevIndex(this.selectedIndex);
                final int prevIndex2 = this.prevIndex(prevIndex);
                this.slotPositions[prevIndex] = this.slotPositions[this.selectedIndex] - this.slotSpacing;
                this.slotPositions[prevIndex2] = this.slotPositions[this.selectedIndex] - (this.slotSpacing << 1);
                this.refreshCommands();
            }
            if (GameState.isPointerInside(GameState.screenWidth / 2 + 30, 0, GameState.screenWidth / 2 - 30, GameState.screenHeight - BaseScreen.softkeyHeight))
            {
                this.selectedIndex = this.nextIndex(this.selectedIndex);
                final int nextIndex = this.nextIndex(this.selectedIndex);
                final int nextIndex2 = this.nextIndex(nextIndex);
                this.slotPositions[nextIndex] = this.slotPositions[this.selectedIndex] + this.slotSpacing;
                this.slotPositions[nextIndex2] = this.slotPositions[this.selectedIndex] + (this.slotSpacing << 1);
                this.refreshCommands();
            }
            // A tap in the centre band runs the current centre command, just like the fire key.
            if (GameState.isPointerInside(GameState.screenWidth / 2 - 30, 0, 60, GameState.screenHeight - BaseScreen.softkeyHeight))
            {
                this.centerCommand.execute();
            }
        }
        // Keys are cleared after the base class has read them, so a held key steps only once.
        super.handleInput();
        BaseScreen.clearKeys();
    }

    public final void update()
    {
        EffectsPainter.update();
        this.showDetails = false;
        // Moves half the remaining distance per tick, at least 1 pixel: a gap of 100 closes as 50,
        // 25, 12 and so on down to 1. Every slot shifts by the same amount, so spacing is kept.
        int step = Math.abs(this.centerX - this.slotPositions[this.selectedIndex] >> 1);
        if (step < 1)
        {
            step = 1;
        }
        if (this.slotPositions[this.selectedIndex] < this.centerX)
        {
            for (int i = 0; i < this.slotCount; ++i)
            {
                this.slotPositions[i] += step;
            }
        }
        else if (this.slotPositions[this.selectedIndex] <= this.centerX)
        {
            this.showDetails = true;
        }
        else
        {
            for (int j = 0; j < this.slotCount; ++j)
            {
                this.slotPositions[j] -= step;
            }
        }
    }

    public final void paint(final Graphics graphics)
    {
        ScreenPainter.paintBackground(graphics);
        EffectsPainter.paint(graphics);
        int centerY = BaseScreen.screenHeight >> 1;
        // The heading is the selected slot's name string from ImageBank.slotImages.
        Fonts.title.drawString(graphics, ImageBank.slotImages[this.selectedIndex], BaseScreen.screenWidth / 2, centerY - 62, 2);
        final int slotY = centerY - 11;
        for (int i = 0; i < this.slotCount; ++i)
        {
            this.slotCells[i].paint(graphics, 0, 0, this.slotPositions[i], slotY);
            // Unlocked slots get the frame image, and the selected one also shows its price.
            if (ItemCarouselScreen.slotLocked[i] == 0)
            {
                graphics.drawImage(this.slotImage, this.slotPositions[i], slotY + 5, 17);
                if (this.selectedIndex == i)
                {
                    final String coinPrice = this.coinCosts[this.selectedIndex] + TextStrings.coinUnit();
                    String goldPrice = this.goldCosts[this.selectedIndex] + TextStrings.goldUnit();
                    // A gold cost of -1 means coins only, so the gold part is left blank.
                    if (this.goldCosts[this.selectedIndex] == -1)
                    {
                        goldPrice = "";
                    }
                    Fonts.normal.drawString(graphics, coinPrice + "-" + goldPrice, this.slotPositions[i], slotY + 30, 2);
                    // Clearing the flag here limits the stat bars to locked slots, even when an
                    // unlocked slot is centred.
                    this.showDetails = false;
                }
            }
        }
        if (this.showDetails)
        {
            centerY -= 4;
            final int labelX = BaseScreen.screenWidth / 2 - 60;
            // The first label is followed by the slot's stat id; the other two are bar captions.
            Fonts.normal.drawString(graphics, labels[0] + this.slotStats[this.selectedIndex][0], labelX, centerY + 20, 0);
            Fonts.normal.drawString(graphics, labels[1], labelX, centerY + 34, 0);
            Fonts.normal.drawString(graphics, labels[2], labelX, centerY + 48, 0);
            graphics.setColor(0);
            graphics.fillRect(labelX + 70, centerY + 38, 50, 10);
            graphics.fillRect(labelX + 70, centerY + 52, 50, 10);
            graphics.setColor(4868682);
            graphics.fillRect(labelX + 72, centerY + 40, 46, 6);
            graphics.fillRect(labelX + 72, centerY + 54, 46, 6);
            graphics.setColor(16741888);
            // Fills scale the type out of 35 and the value out of 100 onto a 46-pixel track; a
            // value of 50 fills 23 pixels.
            graphics.fillRect(labelX + 72, centerY + 40, this.slotStats[this.selectedIndex][1] * 46 / 35, 6);
            graphics.fillRect(labelX + 72, centerY + 54, this.slotStats[this.selectedIndex][2] * 46 / 100, 6);
        }
        graphics.setColor(16777215);
        super.paint(graphics);
    }

    public final void commitSelection()
    {
        // Whether the preview goes to equipment or altEquipment depends on the costume flag at the
        // player's character index; either way the parent screen is shown again.
        if (!TerrainMidlet.costumeFlags[TerrainMidlet.player.character])
        {
            TerrainMidlet.player.equipment = this.slotCells[this.selectedIndex];
        }
        else
        {
            TerrainMidlet.player.altEquipment = this.slotCells[this.selectedIndex];
        }
        this.parentScreen.show();
    }

    /**
     * Wraps forward, so 9 becomes 0.
     */
    private int nextIndex(final int n)
    {
        if (n + 1 > this.slotCount - 1)
        {
            return 0;
        }
        return n + 1;
    }

    /**
     * Wraps backward, so 0 becomes 9.
     */
    private int prevIndex(final int n)
    {
        if (n - 1 < 0)
        {
            return this.slotCount - 1;
        }
        return n - 1;
    }

    /**
     * Command ids: 1 back, 2/3 coin purchase prompt and confirm, 4/5 gold purchase prompt and
     * confirm, 6 currency menu, 7 equip.
     */
    public final void dispatch(final int command, final Object data)
    {
        switch (command)
        {
            case 1:
                this.parentScreen.show();
                break;
            case 2:
                GameState.showActionDialog(TextStrings.confirmPrefix() + TerrainMidlet.player.coins + TextStrings.coinUnit(), this, 3, null);
                break;
            case 3:
                // The balance is checked here before sending, and the confirm dialog shows the
                // player's current coins. The costs arrays are the prices checked against.
                if (TerrainMidlet.player.coins >= ItemCarouselScreen.coinCosts[this.selectedIndex])
                {
                    // The server slot id is the carousel index minus slotOffset; with offset 3,
                    // index 5 sends 2. Indexes below the offset send negative bytes. The second
                    // byte picks the currency, 0 for coins and 1 for gold.
                    PacketSender.getInstance().sendBytePair((byte)(this.selectedIndex - ItemCarouselScreen.slotOffset), (byte)0);
                    GameState.showPlainDialog(TextStrings.boughtText());
                }
                else
                {
                    GameState.showMessage(TextStrings.notEnoughText());
                }
                break;
            case 4:
                GameState.showActionDialog(TextStrings.confirmPrefix() + TerrainMidlet.player.gold + TextStrings.goldUnit(), this, 5, null);
                break;
            case 5:
                // The gold purchase sends the same slot byte, with currency byte 1.
                if (TerrainMidlet.player.gold >= ItemCarouselScreen.goldCosts[this.selectedIndex])
                {
                    PacketSender.getInstance().sendBytePair((byte)(this.selectedIndex - ItemCarouselScreen.slotOffset), (byte)1);
                    GameState.showPlainDialog(TextStrings.boughtText());
                }
                else
                {
                    GameState.showMessage(TextStrings.notEnoughText());
                }
                break;
            case 6:
                final Vector list = new Vector();
                // Currency menu: coins leads to id 2 and gold to id 4, each asking for
                // confirmation first.
                list.addElement(new ScreenCommand(TextStrings.buyText(), this, 2, null));
                list.addElement(new ScreenCommand(TextStrings.buyWithGoldText(), this, 4, null));
                GameState.popupList.open(list, 2);
                break;
            case 7:
                GameState.showCancelDialog(TextStrings.equipText());
                final PacketSender sender = PacketSender.getInstance();
                // Equipping sends packet 69 with the raw carousel index, with no offset applied;
                // the dialog is shown before sending.
                final byte slot = (byte)this.selectedIndex;
                final Packet packet = new Packet((byte)69);
                try
                {
                    packet.output.writeByte(slot);
                }
                catch (Exception ex) {}
                sender.connection.send(packet);
                packet.close();
                break;
            default:
                break;
        }
    }

    static
    {
        // Trailing spaces pad each label; paint appends the stat id directly after the first one.
        ItemCarouselScreen.labels = new String[] { TextStrings.labelAttack() + "        ", TextStrings.labelDefense() + "   ", TextStrings.labelRange() + "  " };
        ItemCarouselScreen.slotStats = new int[10][];
        ItemCarouselScreen.slotImage = Resources.slotFrame;
        // The selection starts at slot 2 and, being static, is kept between instances.
        ItemCarouselScreen.selectedIndex = 2;
    }
}
