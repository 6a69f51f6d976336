/*
 * Drives the game as a full-screen MIDP Canvas: a worker thread started by the constructor runs a
 * loop that updates layers, animates the popup list or grid, updates the current screen, routes
 * input to the popup, the overlay or the screen, then repaints and sleeps so ticks last at least
 * 10 ms. Key callbacks record state in static flag arrays and forward some codes to the overlay
 * and screen, while pointer callbacks record positions that the loop reads on its next tick.
 * Static fields hold the screens and panels shared across the program. loadRecords restores cached
 * record-store blobs and hands some to loadDataChunk to fill static tables. The dialog helpers put
 * the shared messageDialog into overlay with commands that target this canvas, and dispatch
 * handles those command codes.
 */
package unnamed;

import coreLG.TerrainMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements PacketSink so dialog commands can use this canvas as their target, with dispatch
 * handling the codes; Runnable supplies the frame loop that the constructor starts on
 * workerThread.
 */
public final class GameState extends Canvas implements PacketSink, Runnable
{
	/**
	 * Set by the constructor; showMessage and the other dialog helpers pass it as the command
	 * target, so they depend on a GameState having been built.
	 */
	public static GameState instance;
	
    /**
     * Raised once per loop pass; when it passes 10000 it is reset to 0, so 10001 becomes 0 and the
     * values cycle through 0..10000.
     */
    public static int frameCounter;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Half of screenHeight, integer-divided in initScreen; a 240x320 display gives halfWidth 120
     * and halfHeight 160.
     */
    public static int halfHeight;
    public static int halfWidth;
    /**
     * The active screen; run and paint call it without a null check, and any exception it throws
     * is swallowed by their catch blocks.
     */
    public static BaseScreen screen;
    public static TileBrowser tileBrowser;
    public static MainMenuScreen mainMenu;
    public static Resources resources;
    public static LoginScreen loginScreen;
    public static PagesScreen pages;
    public static CastleOptionsScreen castleOptions;
    public static AttackScreen attackScreen;
    public static FriendListScreen friends;
    public static ImageBank imageBank;
    public static ItemListScreen itemList;
    public static MapScreen mapScreen;
    public static StatusScreen statusScreen;
    public static ChatScreen chatScreen;
    public static ItemCarouselScreen carousel;
    public static ShopScreen shopScreen;
    public static TaskListScreen taskList;
    public static InboxScreen inbox;
    public static RankingScreen rankingScreen;
    /**
     * While visible, the popup list takes key and pointer input ahead of the grid, overlay and
     * screen, and paint draws it over the screen.
     */
    public static ListPanel popupList = new ListPanel();
    public static GridPanel popupGrid = new GridPanel();
    /**
     * True when the FIRE game action maps to key code -20; selects the game-action branch in
     * keyPressed and keyReleased, which also folds codes -21 and -22 into -6 and -7.
     */
    private static boolean hasBackKeyCode;
    public static boolean isBlackBerry;
    public static MessageDialog messageDialog = new MessageDialog();
    /**
     * When non-null, run calls its update instead of screen.handleInput and paint draws it over
     * the screen; the dialog helpers set it to messageDialog, and clearDialog or dispatch set it
     * back to null.
     */
    public static Overlay overlay;   
    /**
     * Layers are updated in list order each tick; paint draws them after the screen and popups,
     * with the first TopLayer found drawn last of all.
     */
    public static Vector layers = new Vector();
    public static TopLayer topLayer;
    public static ProfileScreen profileScreen;
    /**
     * Counted down by one per tick until it reaches 0; nothing here raises it.
     */
    public static int busyTicks;
    public static ArenaScreen arena;
    public static BuildScreen buildScreen;
    public static CastleScreen castleScreen;
    public static EquipmentScreen equipmentScreen;
    public static NewsScreen news;
    public static TabbedScreen tabbedScreen1;
    public static TabbedScreen tabbedScreen0;
    public static QuestScreen questScreen;
    public static GuildScreen guildScreen;
    public static PlayerStatsScreen playerStats;
    public static InventoryScreen inventoryScreen;
    public static BoardListScreen boardListScreen;
    public static RecordScreen recordScreen;
    public static OrderScreen orderScreen;
    public static ClanDetailScreen clanDetailScreen;
    public static FormulaScreen formulaScreen;
    public static RewardScreen giftScreen;
    public static ReviveScreen reviveScreen;
    public static ClanRankScreen clanRankScreen;
    public static ClanCache clanCache;
    public static LeaderboardScreen leaderboardScreen;
    public static ExtrasScreen extrasScreen;
    public static HelpScreen helpScreen;
    public static Selection selection = new Selection();
    public static InputDialog inputDialog = new InputDialog();
    /**
     * Index layout shared by the key arrays: 2 up, 4 left, 6 right, 8 down, 5 fire, 10 star, 11
     * pound, 12 left soft key, 13 right soft key. keyPressed sets entries here and keyReleased
     * leaves them set.
     */
    public static boolean[] keyDown = new boolean[14];
    /**
     * Set on release of star, pound, fire and the two soft keys; arrow releases only clear
     * keyPressedFlags.
     */
    private static boolean[] keyReleasedFlags = new boolean[14];
    /**
     * Held state: set true by keyPressed and back to false by keyReleased for the same index.
     */
    public static boolean[] keyPressedFlags = new boolean[14];
    public static int pointerX;
    public static int pointerY;
    /**
     * Where the current press started; compared with pointerY to measure a drag and read by
     * wasPointerInside.
     */
    private static int pressX;
    public static int pressY;
    /**
     * True from pointerPressed until pointerReleased; while it is true the popup list scrolls with
     * the drag.
     */
    public static boolean pointerHeld;
    /**
     * Set by pointerReleased and reset at the end of the next tick's input handling, so a tap is
     * seen for one tick; an exception before that reset leaves it set for another tick.
     */
    public static boolean pointerJustReleased;
    public static boolean hasPointer;
    public static Settings settings;
    /**
     * Number of item categories read from the equipment chunk; it also sizes the type array there.
     */
    public static int bigImageCount;
    
    private Thread workerThread;
    /**
     * Checked at the start of each loop pass; once it is false the loop breaks and the worker
     * thread ends.
     */
    public boolean running = true;
    
    /**
     * Chunk type codes for loadDataChunk; each is also the command byte of the Packet that wraps
     * the data.
     */
    public static final byte GAME_DATA_VALUES = 0;
    public static final byte GAME_DATA_EQUIPMENT = 1;
    public static final byte GAME_DATA_COLOSSEUM = 2;
    
    /**
     * When set, run counts notifyTicks up to 20, then clears both and wakes one waiter on
     * MessageHandler.waitLock; with ticks of at least 10 ms this is a delay of 200 ms or more.
     */
    public static boolean pendingNotify;
    
    public static int notifyTicks;
    
    
    /**
     * Does the device checks and sizing on the constructing thread, then starts the frame loop;
     * the loop calls screen.update from its first tick, so any tick before screen is set throws
     * and is silently skipped.
     */
    public GameState()
    {
    	instance = this;
    	
        // A FIRE key code of -20 selects the game-action key mapping; the result is fixed for the
        // life of the canvas.
        hasBackKeyCode = getKeyCode(Canvas.FIRE) == -20;
        // A platform string starting with RIM selects the BlackBerry key mapping, which applies
        // only when the game-action mapping is off.
        isBlackBerry = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        // Both branches size the screen through initScreen; touch devices also get
        // BaseScreen.touchPadding 35, which is set after the TileBrowser is shown.
        if(hasPointerEvents())
        {
            hasPointer = true;
            
            initScreen();
            BaseScreen.touchPadding = 35;
        } else
        {
            hasPointer = false;
            initScreen();
        }
        // Runs on the constructing thread before workerThread exists, so the first tick starts
        // only after it returns.
        ItemCatalog.load();
            
        // From here run executes on its own thread, beside the MIDP event thread that delivers the
        // key and pointer callbacks; both read and write the same static fields.
        workerThread = new Thread(this);
        workerThread.start();
    }
    
    /**
     * Full-screen mode is set before getWidth and getHeight are read, so the stored sizes are
     * those of the full-screen canvas; BaseScreen gets its own copies of both.
     */
    private void initScreen()
    {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        BaseScreen.screenWidth = screenWidth;
        BaseScreen.screenHeight = screenHeight;
        
        halfHeight = screenHeight / 2;
        halfWidth = screenWidth / 2;
        
        // A new TileBrowser is shown as the first screen once the sizes are known.
        new TileBrowser().show();
    }
    
    /**
     * Assigns the static screen fields listed plus Settings, ValueTable and ClanCache in one pass;
     * code that reads these fields before this call sees null. The Preloader instance is created
     * but not stored.
     */
    public static void initResources()
    {
        statusScreen = new StatusScreen();
        mapScreen = new MapScreen();
        chatScreen = new ChatScreen();
        friends = new FriendListScreen();
        itemList = new ItemListScreen();
        profileScreen = new ProfileScreen();
        imageBank = new ImageBank();
        rankingScreen = new RankingScreen();    
        topLayer = new TopLayer();
        tabbedScreen1 = new TabbedScreen(1);
        tabbedScreen0 = new TabbedScreen(0);
        new Preloader();
        questScreen = new QuestScreen();
        guildScreen = new GuildScreen();
        playerStats = new PlayerStatsScreen();
        Resources.valueTable = new ValueTable();
        settings = new Settings();
        taskList = new TaskListScreen();
        formulaScreen = new FormulaScreen();
        giftScreen = new RewardScreen();
        reviveScreen = new ReviveScreen();
        clanRankScreen = new ClanRankScreen();
        clanDetailScreen = new ClanDetailScreen();
        clanCache = new ClanCache();
        shopScreen = new ShopScreen();
        equipmentScreen = new EquipmentScreen();
    }
    
    /**
     * One pass per tick: update layers and popup animation, update the screen, run the delayed
     * notify, handle input for the topmost receiver, then repaint and sleep. An exception inside a
     * pass is dropped and the next pass starts normally.
     */
    public final void run()
    {        	
        do
        {
            if(!running)
                break;
            frameCounter++;
            if(frameCounter > 10000)
                frameCounter = 0;
            
            // Start of the tick, used after painting to size the sleep.
            long startTime = System.currentTimeMillis();
            
            try
            {
                if(busyTicks > 0)
                    busyTicks--;
                
                // The size is read once, so a layer added during an update is first updated on the
                // next tick.
                int layerCount = layers.size();
                for(int i = 0; i < layerCount; i++)
                    ((Layer)layers.elementAt(i)).update();

                if(popupList.visible)
                {
                    ListPanel listPanel = popupList;
                    // ease the scroll position towards its target
                    if(ListPanel.scroll != ListPanel.targetScroll)
                    {
                        // Moves scroll a quarter of the remaining gap per tick in 1/16 units,
                        // carrying the low four bits in scrollRemainder. With scroll 0 and target
                        // 40 the delta is 160 and scroll becomes 10 with remainder 0; the next gap
                        // of 30 gives delta 120, scroll 17, remainder 8. Subtraction binds tighter
                        // than <<, so the whole gap is shifted.
                        ListPanel.scrollDelta = ListPanel.targetScroll - ListPanel.scroll << 2;
                        ListPanel.scrollRemainder += ListPanel.scrollDelta;
                        ListPanel.scroll += ListPanel.scrollRemainder >> 4;
                        ListPanel.scrollRemainder &= 0xf;
                    }
                    // Slides the panel up by half the remaining distance per tick, at least 1
                    // pixel: currentY 100 moving toward y 60 goes 80, 70, 65, 63, 62, 61, 60. A
                    // currentY already at or above y is snapped to y.
                    if(listPanel.currentY > listPanel.y)
                    {
                        int step = (listPanel.currentY - listPanel.y) / 2;
                        
                        if(step <= 0)
                            step = 1;
                        
                        listPanel.currentY -= step;
                    }
                    else
                        listPanel.currentY = listPanel.y;

                    // Near rest, a scroll above the top (negative) or past maxScroll is retargeted
                    // to the nearest bound so the list settles back inside its range; the
                    // tolerances are 15 and 10 pixels.
                    if(Math.abs(ListPanel.targetScroll - ListPanel.scroll) < 15 && ListPanel.scroll < 0)
                        ListPanel.targetScroll = 0;
                    
                    if(Math.abs(ListPanel.targetScroll - ListPanel.scroll) < 10 && ListPanel.scroll > ListPanel.maxScroll)
                        ListPanel.targetScroll = ListPanel.maxScroll;
                    
                } else
                if(popupGrid.visible)
                {
                    // The grid only slides in; it keeps no scroll state.
                    GridPanel gridPanel = popupGrid;
                    if(popupGrid.currentY > gridPanel.y)
                    {
                        int step = (gridPanel.currentY - gridPanel.y) / 2;
                        if(step <= 0)
                            step = 1;
                        
                        gridPanel.currentY -= step;
                    }
                    else
                        gridPanel.currentY = gridPanel.y;
                }
                // The screen keeps updating while a popup or overlay is open; only its input
                // handling is skipped.
                screen.update();
                
                if(pendingNotify)
                {
                    notifyTicks++;
                    if(notifyTicks == 20)
                    {
                        notifyTicks = 0;
                        pendingNotify = false;
                        // notify must be called while holding the lock's monitor, or Java throws
                        // IllegalMonitorStateException.
                        synchronized(MessageHandler.waitLock)
                        {
                            MessageHandler.waitLock.notify();
                        }
                    }
                }
                
                if(popupList.visible)
                {
                    ListPanel listPanel = popupList;
                    // Up moves the selection back, wrapping from 0 to the last item; the target
                    // keeps two rows above the selection, so with lineHeight 12 and spacing 4, row
                    // 5 targets 5*16 - 2*16 = 48 before clamping.
                    if(keyDown[2])
                    {
                        listPanel.selected--;
                        if(listPanel.selected < 0)
                            listPanel.selected = listPanel.items.size() - 1;
                        
                        ListPanel.targetScroll = (listPanel.selected * (BaseScreen.lineHeight + listPanel.spacing)) - 2 * (BaseScreen.lineHeight + listPanel.spacing);
                    }else
                    if(keyDown[8])
                    {
                        // Down wraps from the last item to 0 and recomputes the target the same
                        // way.
                        listPanel.selected++;
                        if(listPanel.selected > listPanel.items.size() - 1)
                            listPanel.selected = 0;
                        
                        ListPanel.targetScroll = (listPanel.selected * (BaseScreen.lineHeight + listPanel.spacing)) - 2 * (BaseScreen.lineHeight + listPanel.spacing);
                    }else
                    if(keyDown[5] || keyDown[12] || BaseScreen.isSoftKeyPressed((byte)2) || BaseScreen.isSoftKeyPressed((byte)0))
                    {
                        // Fire, the left soft key and soft keys 2 or 0 confirm. The list is hidden
                        // before the command runs, so a command that reopens it stays visible, and
                        // an empty list just closes. The right soft key or soft key 1 closes it
                        // without running anything.
                        listPanel.visible = false;
                        if(listPanel.items.size() > 0)
                            ((ScreenCommand)listPanel.items.elementAt(listPanel.selected)).execute();
                    }else
                    if(keyDown[13] || BaseScreen.isSoftKeyPressed((byte)1))
                        listPanel.visible = false;
                    
                    
                    if(pointerHeld)
                    {
                        // dragOrigin freezes the scroll at the first held tick so the drag offset
                        // is applied from that value rather than added up every tick: a press at y
                        // 200, a finger at 150 and an origin of 30 give a target of 80.
                        if(!listPanel.dragging)
                        {
                            listPanel.dragOrigin = ListPanel.scroll;
                            listPanel.dragging = true;
                        }
                        
                        // Dragging up scrolls the list down.
                        int dragDelta = pressY - pointerY;
                        ListPanel.targetScroll = listPanel.dragOrigin + dragDelta;
                    }
                    // A release within 10 pixels of the press point and inside the panel counts as
                    // a tap. The row comes from the content offset: pointerY 130, currentY 100,
                    // scroll 20 and 16-pixel rows give offset 50 and row 3. A first tap selects
                    // the row, and a tap on the row already selected hides the list and runs its
                    // command.
                    if(pointerJustReleased)
                    {
                        listPanel.dragging = false;
                        int dragDelta = pressY - pointerY;
                        if(Math.abs(dragDelta) < 10 && isPointerInside(listPanel.x, listPanel.y, listPanel.width, listPanel.height))
                        {
                            listPanel.dragging = false;
                            int offset = pointerY - listPanel.currentY + ListPanel.scroll;
                            int index = offset / (BaseScreen.lineHeight + listPanel.spacing);
                            if(listPanel.selected != index)
                                listPanel.selected = index;
                            else
                            {
                                listPanel.visible = false;
                                if(listPanel.items.size() > 0)
                                    ((ScreenCommand)listPanel.items.elementAt(listPanel.selected)).execute();
                            }
                        }
                    }
                    // The target is clamped to maxScroll first and to 0 second, so a negative
                    // maxScroll (a list shorter than the panel) ends at 0.
                    if(ListPanel.targetScroll > ListPanel.maxScroll)
                        ListPanel.targetScroll = ListPanel.maxScroll;
                    if(ListPanel.targetScroll < 0)
                        ListPanel.targetScroll = 0;
                    // At the first or last row the scroll snaps to its target, so wrapping between
                    // the ends jumps instead of easing across the whole list.
                    if(listPanel.selected == listPanel.items.size() - 1 || listPanel.selected == 0)
                        ListPanel.scroll = ListPanel.targetScroll;
                    BaseScreen.clearKeys();
                } else
                {
                    // The grid uses the same up/down wrap as the list, but fire, either soft key
                    // and soft keys 0 to 2 all close it and run the selected command; it has no
                    // plain cancel.
                    if(popupGrid.visible)
                    {
                        GridPanel gridPanel = popupGrid;
                        
                        if(keyDown[2])
                        {
                            gridPanel.selected--;
                            if(gridPanel.selected < 0)
                                gridPanel.selected = gridPanel.items.size() - 1;
                        }else
                        if(keyDown[8])
                        {
                            gridPanel.selected++;
                            if(gridPanel.selected > gridPanel.items.size() - 1)
                                gridPanel.selected = 0;
                            
                        }else
                        if(keyDown[5] || keyDown[12] || keyDown[13] || BaseScreen.isSoftKeyPressed((byte)2) || BaseScreen.isSoftKeyPressed((byte)0) || BaseScreen.isSoftKeyPressed((byte)1))
                        {
                            gridPanel.visible = false;
                            if(gridPanel.items.size() > 0)
                                ((ScreenCommand)gridPanel.items.elementAt(gridPanel.selected)).execute();
                        }
                        // Pointer hits use 30-pixel rows from gridPanel.y across the full width,
                        // the same as the touch row height in paint: pointerY at gridPanel.y + 65
                        // gives row 2. As with the list, a first tap selects and a second tap on
                        // the same row runs it.
                        if(pointerJustReleased && isPointerInside(0, gridPanel.y, screenWidth, gridPanel.height))
                        {
                            int offset = pointerY - gridPanel.y;
                            int index = offset / 30;
                            if(gridPanel.selected != index)
                                gridPanel.selected = index;
                            else
                            {
                                gridPanel.visible = false;
                                if(gridPanel.items.size() > 0)
                                    ((ScreenCommand)gridPanel.items.elementAt(gridPanel.selected)).execute();
                            }
                        }
                        BaseScreen.clearKeys();
                    }
                    // Reached whether or not the grid was shown, so the overlay or the screen
                    // still gets its turn after the grid handling.
                    if(overlay != null)
                    {
                        overlay.update();
                    }else
                    {
                        // With no overlay, holding both soft keys at once sends a -4 packet
                        // through the sender's connection before the screen handles the input.
                        if(keyDown[12] && keyDown[13])
                        {
                            Packet packet = new Packet((byte)-4);
                            PacketSender.getInstance().connection.send(packet);
                            packet.close();
                        }
                        screen.handleInput();
                    }
                }
                // Consumes the tap after every receiver in this tick has seen it.
                pointerJustReleased = false;
            }
            catch(Exception e) { }
            repaint();
            // serviceRepaints blocks until the pending paint has run, so paint does not overlap
            // the next update on this thread.
            serviceRepaints();
            
            long elapsed = System.currentTimeMillis() - startTime;
            try
            {
                // Pads short ticks to 10 ms and sleeps 1 ms after long ones: 3 ms elapsed sleeps
                // 7, 25 ms elapsed sleeps 1.
                Thread.sleep(elapsed < 10L ? 10L - elapsed : 1L);
            }
            catch(InterruptedException e)
            {
            }
         
        } while(true);
    }
    
    /**
     * Draws back to front: the screen, the overlay, then the popup list or grid, then the layers
     * with TopLayer last. A failing screen paint is dropped so the rest still draws.
     */
    protected final void paint(Graphics graphics)
    {
    
        try
        {
            screen.paint(graphics);
        }
        catch(Exception e)
        {
        
        }
        if(overlay != null)
            overlay.paint(graphics);
        
        ListPanel listPanel = popupList;
        if(listPanel.visible)
        {
        	
            // Resets to screen coordinates, whatever translation the screen paint left, and frames
            // the panel with 2 pixels on the left and 6 above and below.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            BaseScreen.drawFrame(listPanel.x - 2, listPanel.y - 6, listPanel.width, listPanel.height + 12, graphics);
            // The content origin follows currentY, so the slide-in moves the rows; the clip keeps
            // rows inside the panel, and the -scroll shift scrolls them under it.
            graphics.translate(listPanel.x + 5, listPanel.currentY + 2);
            graphics.setClip(-5, 0, listPanel.width, listPanel.height);
            graphics.translate(0, -ListPanel.scroll);
            
            // Touch devices get 5 extra pixels above each row and a taller highlight.
            int topPadding = hasPointer ? 5 : 0;
            
            int row = 0;
            for(int count = listPanel.items.size(); row < count; row++)
            {
                
                graphics.setColor(0);
                // The highlight and labels are drawn only after the slide-in has finished (y
                // equals currentY), so during the slide only the frame shows. Touch highlights
                // reach 4 pixels above and below the text row.
                if(row == listPanel.selected && listPanel.y == listPanel.currentY)
                {
                    graphics.setColor(0xffdb49);
                    if(!hasPointer)
                    {
                        graphics.fillRect(0, 0 + row * (BaseScreen.lineHeight + listPanel.spacing) + topPadding, listPanel.width - 14, BaseScreen.lineHeight);
                    } else
                    {
                        graphics.fillRect(0, 0 + row * (BaseScreen.lineHeight + listPanel.spacing) + topPadding - 4, listPanel.width - 14, BaseScreen.lineHeight + 8);
                        
                    }
                }
                if(listPanel.y == listPanel.currentY)
                    Fonts.normal.drawString(graphics, ((ScreenCommand)listPanel.items.elementAt(row)).label, 5, 3 + (row * (BaseScreen.lineHeight + listPanel.spacing) + topPadding), 0);
            }

            // Back to screen coordinates with a wide clip for the select and cancel hints along
            // the bottom, 12 pixels up on touch devices and 3 otherwise.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(-1000, -1000, 2000, 2000);
            int bottomMargin = hasPointer ? 12 : 3;
            Fonts.normal.drawString(graphics, TextStrings.select(), 5, (screenHeight - Fonts.normal.height) - bottomMargin, 0);
            Fonts.normal.drawString(graphics, TextStrings.cancel(), screenWidth - 5, (screenHeight - Fonts.normal.height) - bottomMargin, 1);
            
        } else
        if(popupGrid.visible)
        {
            GridPanel gridPanel = popupGrid;
            // The grid draws in screen coordinates with a full-screen clip; its titled frame
            // starts 25 pixels above the first row.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, screenWidth, screenHeight);
            BaseScreen.drawTitledFrame(graphics, gridPanel.y - 25, 4, gridPanel.height + 25, "");
            // The row pitch is 30 on touch devices, the same as the pointer hit test in run, and
            // 24 otherwise; the highlight is a 170-pixel band centred on the screen.
            int rowHeight = hasPointer ? 30 : 24;
            for(int row = 0; row < gridPanel.items.size(); row++)
            {
                
                graphics.setColor(0);
                if(row == gridPanel.selected)
                {
                    graphics.setColor(0xffdb49);
                    graphics.fillRect(screenWidth / 2 - 85, (gridPanel.y + row * rowHeight) - 1, 170, 24);
                }
                Fonts.menu.drawString(graphics, ((ScreenCommand)gridPanel.items.elementAt(row)).label, halfWidth, gridPanel.y + row * rowHeight, 2);
            }

        }
        
        // Layers draw with a full-screen clip, whatever clip the popup code left set.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // draw the top layer last
        for(int i = 0; i < layers.size(); i++)
        {
            Layer layer = (Layer)layers.elementAt(i);
            if(!(layer instanceof TopLayer))
                layer.paint(graphics);
			
		}  
        
        // The second pass draws the first TopLayer in the list and returns, so it lands over
        // everything else; the first pass skipped every TopLayer, so any later TopLayer is not
        // drawn.
        for(int i = 0; i < layers.size(); i++)
        {
            Layer layer = (Layer)layers.elementAt(i);
            if(layer instanceof TopLayer)
            {
                layer.paint(graphics);
				return;
			}
            
        }	
    }
   
   
    /**
     * Turns a raw key code into the shared index flags. In the game-action and BlackBerry
     * branches, arrows and fire set their flags and return early, so the overlay and screen
     * onKeyPressed do not receive them; other codes fall through to the forwarding and the generic
     * table.
     */
    public final void keyPressed(int keycode)
    {
        int keyCode;
        if(hasBackKeyCode)
            switch(getGameAction(keycode))
            {
            case Canvas.UP:
                keyPressedFlags[2] = true;
                keyDown[2] = true;
                return;

            case Canvas.LEFT:
                keyPressedFlags[4] = true;
                keyDown[4] = true;
                return;

            case Canvas.RIGHT: 
                keyPressedFlags[6] = true;
                keyDown[6] = true;
                return;

            case Canvas.DOWN: 
                keyPressedFlags[8] = true;
                keyDown[8] = true;
                return;

            case Canvas.FIRE: 
                keyPressedFlags[5] = true;
                keyDown[5] = true;
                return;
                
            default:
                // Codes -21 and -22 are folded into -6 and -7 so they follow the soft key paths
                // below.
                if(keycode == -21)
                    keyCode = -6;
                else if(keycode == -22)
                    keyCode = -7;
                else
                    keyCode = keycode;
                break;
            }
        else
        if(isBlackBerry)
            switch(keycode)
            {
            // Here raw codes are compared with the Canvas game-action constants, and -8 acts as
            // fire.
            case UP:
                keyPressedFlags[2] = true;
                keyDown[2] = true;
                return;

            case LEFT:
                keyPressedFlags[4] = true;
                keyDown[4] = true;
                return;

            case RIGHT:
                keyPressedFlags[6] = true;
                keyDown[6] = true;
                return;

            case DOWN:
                keyPressedFlags[8] = true;
                keyDown[8] = true;
                return;

            case -8: 
                keyPressedFlags[5] = true;
                keyDown[5] = true;
                return;

            default:
                keyCode = keycode;
                break;
            }
        else
            keyCode = keycode;
        // The overlay gets the key first, then the screen, even while an overlay is open.
        if(overlay != null)
            overlay.onKeyPressed(keyCode);
        screen.onKeyPressed(keyCode);
        // Generic table: -1 and -38 up, -2 and -39 down, -3 left, -4 right, -5 and 10 fire, -6 and
        // -21 left soft, -7 and -22 right soft, star 10 and pound 11; other codes set no flag.
        switch(keyCode)
        {
        case -38: 
            keyPressedFlags[2] = true;
            keyDown[2] = true;
            break;

        case -39: 
            keyPressedFlags[8] = true;
            keyDown[8] = true;
            break;

        case Canvas.KEY_STAR: // '*'
            keyPressedFlags[10] = true;
            keyDown[10] = true;
            break;

        case Canvas.KEY_POUND: // '#'
            keyPressedFlags[11] = true;
            keyDown[11] = true;
            break;

        case 10: // '\n'
        case -5: 
            keyPressedFlags[5] = true;
            keyDown[5] = true;
            break;

        case -22: 
        case -7:
            keyPressedFlags[13] = true;
            keyDown[13] = true;
            break;

        case -21: 
        case -6:
            keyPressedFlags[12] = true;
            keyDown[12] = true;
            break;

        case -4: 
            keyPressedFlags[6] = true;
            keyDown[6] = true;
            break;

        case -3: 
            keyPressedFlags[4] = true;
            keyDown[4] = true;
            break;

        case -1: 
            keyPressedFlags[2] = true;
            keyDown[2] = true;
            break;

        case -2: 
            keyPressedFlags[8] = true;
            keyDown[8] = true;
            break;
        }
    }

    /**
     * Uses the same mapping as keyPressed but only clears held flags, and for star, pound, fire
     * and the soft keys also sets keyReleasedFlags; keyDown stays set and nothing is forwarded to
     * the overlay or screen.
     */
    public final void keyReleased(int keycode)
    {
        int keyCode;
        if(hasBackKeyCode)
            switch(getGameAction(keycode))
            {
            case UP: 
                keyPressedFlags[2] = false;
                return;

            case LEFT:
                keyPressedFlags[4] = false;
                return;

            case RIGHT: 
                keyPressedFlags[6] = false;
                return;

            case DOWN: 
                keyPressedFlags[8] = false;
                return;

            case FIRE: 
                keyPressedFlags[5] = false;
                return;
                
            default:
                if(keycode == -21)
                    keyCode = -6;
                else if(keycode == -22)
                    keyCode = -7;
                else
                    keyCode = keycode;
                break;
            }
        else
        if(isBlackBerry)
            switch(keycode)
            {
            case UP:
                keyPressedFlags[2] = false;
                return;

            case LEFT:
                keyPressedFlags[4] = false;
                return;

            case RIGHT:
                keyPressedFlags[6] = false;
                return;

            case DOWN:
                keyPressedFlags[8] = false;
                return;

            case -8: 
                keyPressedFlags[5] = false;
                return;

            // Only the release path maps code 27, turning it into a right soft key release.
            case 27: 
                keyCode = -7;
                break;   
                
            default:
                keyCode = keycode;
                break;
            }
        else
            keyCode = keycode;
        
        switch(keyCode)
        {
        case Canvas.KEY_STAR: // '*'
            keyPressedFlags[10] = false;
            keyReleasedFlags[10] = true;
            break;

        case Canvas.KEY_POUND: // '#'
            keyPressedFlags[11] = false;
            keyReleasedFlags[11] = true;
            break;

        case 10: // '\n'
        case -5: 
            keyPressedFlags[5] = false;
            keyReleasedFlags[5] = true;
            break;

        case -22: 
        case -7:
            keyPressedFlags[13] = false;
            keyReleasedFlags[13] = true;
            break;

        case -21: 
        case -6:
            keyPressedFlags[12] = false;
            keyReleasedFlags[12] = true;
            break;

        case -38:
            keyPressedFlags[2] = false;
            break;

        case -39: 
            keyPressedFlags[8] = false;
            break;

        case -4: 
            keyPressedFlags[6] = false;
            break;

        case -3: 
            keyPressedFlags[4] = false;
            break;

        case -1: 
            keyPressedFlags[2] = false;
            break;

        case -2: 
            keyPressedFlags[8] = false;
            break;
        }
    }

    /**
     * Tracks position only; pointerHeld keeps the value set at press time.
     */
    protected final void pointerDragged(int x, int y)
    {
        pointerX = x;
        pointerY = y;
      
    }

    /**
     * Records the press origin for drag distance and drops a release the loop has not consumed
     * yet.
     */
    protected final void pointerPressed(int x, int y)
    {
        pointerHeld = true;
        pointerJustReleased = false;
        pointerX = x;
        pointerY = y;
        pressX = x;
        pressY = y;
    }

    public static void loadRecords()
    {
        // A stored value that reads as -1 after the byte cast is treated as version 0; the same
        // rule applies to the five versions below.
        tileVersion = (byte)Utils.getRecordValue("tileversion2");
        if(tileVersion == -1)
            tileVersion = 0;
        iconVersion = (byte)Utils.getRecordValue("iconversion2");
        if(iconVersion == -1)
            iconVersion = 0;
        valuesVersion = (byte)Utils.getRecordValue("valuesversion2");
        if(valuesVersion == -1)
            valuesVersion = 0;
        playerVersion = (byte)Utils.getRecordValue("playerVersion2");
        if(playerVersion == -1)
            playerVersion = 0;
        equipVersion = (byte)Utils.getRecordValue("equipVersion2");
        if(equipVersion == -1)
            equipVersion = 0;
        levelCVersion = (byte)Utils.getRecordValue("levelCVersion2");
        if(levelCVersion == -1)
            levelCVersion = 0;
        
        // The request is sent before any cached blob is parsed and carries the cached values
        // version.
        PacketSender.getInstance().requestData((byte)2, valuesVersion);
        // Each blob is loaded once for the null test and again for use. With no values cache,
        // LoginScreen.loading is set instead of parsing.
        if(Utils.loadRecord("valuesdata2") != null)
        {	
            loadDataChunk(Utils.loadRecord("valuesdata2"), GAME_DATA_VALUES);
            
        }else
            LoginScreen.loading = true;
        
        if(Utils.loadRecord("icondata2") != null)
        {
        
            // The icon and player blobs go into their owners' static fields before the owners'
            // load methods parse them.
            ImageBank.iconData = Utils.loadRecord("icondata2");
            ImageBank.loadIcons();
        }
        if(Utils.loadRecord("tiledata2") != null)
		{
        	Utils.loadRecord("tiledata2");
		}

        if(Utils.loadRecord("playerdata2") != null)
        {
        	
            Fighter.playerData = Utils.loadRecord("playerdata2");
            Fighter.loadPlayerData();
        }
        // The equipment and colosseum blobs go through loadDataChunk with their type code.
        if(Utils.loadRecord("equipdata2") != null)
            loadDataChunk(Utils.loadRecord("equipdata2"), GAME_DATA_EQUIPMENT);
        if(Utils.loadRecord("levelCData2") != null)
            loadDataChunk(Utils.loadRecord("levelCData2"), GAME_DATA_COLOSSEUM);
        
    }

    /**
     * Parses one blob through the Packet's dataInput according to dataType and writes the results
     * into static tables; an unknown type parses nothing. The packet is closed for every type.
     */
    public static void loadDataChunk(byte data[], byte dataType)
    {
        Packet packet = new Packet(dataType, data);
        switch(dataType)
        {
        case GAME_DATA_VALUES: //VALUES
            try
            {
                byte num;
                // Values layout: a signed count byte, then per entry an image id byte, a
                // short-length data block, five shorts, and UTF name and description. names and
                // descriptions are replaced, but entries are appended to ValueTable.entries. A
                // failure stops parsing silently and keeps what was read.
                ValueTable.count = num = packet.dataInput.readByte();
                ValueTable.names = new String[num];
                ValueTable.descriptions = new String[num];
                for(int k = 0; k < num; k++)
                {
                    byte imageId = packet.dataInput.readByte();
                    short dataLength = packet.dataInput.readShort();
                    byte entryData[] = new byte[dataLength];
                    packet.dataInput.read(entryData, 0, dataLength);
                    short values[] = new short[5];
                    for(int l = 0; l < 5; l++)
                        values[l] = packet.dataInput.readShort();
                    
                    ValueTable.names[k] = packet.dataInput.readUTF();
                    ValueTable.descriptions[k] = packet.dataInput.readUTF();
                    ValueEntry entry = new ValueEntry(entryData, imageId, values);
                    ValueTable.entries.addElement(entry);
                }

            }
            catch(Exception e) { }
            break;

        case GAME_DATA_EQUIPMENT: //ITEMS
            // Categories are reset before parsing, so a failure before setCategories leaves an
            // empty list.
            ItemStore.categories = new Vector();
            try
            {
                Vector categories = new Vector();
                // Equipment layout: a category count byte; per category a type byte, a map id
                // short and a subtype count byte; per subtype an id byte and an item count byte,
                // followed by the items.
                bigImageCount = packet.dataInput.readByte();
                byte itemTypes[] = new byte[bigImageCount];
                for(int l = 0; l < bigImageCount; l++)
                {
                    itemTypes[l] = packet.dataInput.readByte();
                    short mapId = packet.dataInput.readShort();
                    ItemCategory category = new ItemCategory(itemTypes[l]);
                    category.mapId = mapId;
                    
                    byte subTypeCount = packet.dataInput.readByte();
                    byte subTypeIds[] = new byte[subTypeCount];
                    Vector subTypes = new Vector();
                    for(int iT = 0; iT < subTypeCount; iT++)
                    {
                        subTypeIds[iT] = packet.dataInput.readByte();
                        ItemSubType subType = new ItemSubType(subTypeIds[iT]);
                        Vector items = new Vector();
                        
                        byte itemCount = packet.dataInput.readByte();
                        short itemIds[] = new short[itemCount];
                        short iconIds[] = new short[itemCount];
                        byte level[] = new byte[itemCount];
                        byte weaponType[] = new byte[itemCount];
                        for(int iN = 0; iN < itemCount; iN++)
                        {
                        	
                            // Per item: id short, a weapon type byte present only in subtype 0,
                            // icon short, level byte, six stat tiers and ten job bytes, which is
                            // 64 bytes for a subtype-0 item and 63 otherwise (2+1+2+1+48+10).
                            itemIds[iN] = packet.dataInput.readShort();
                            // Outside subtype 0 the weapon type is not in the stream and stays 0.
                            if(subTypeIds[iT] == 0)
                                weaponType[iN] = packet.dataInput.readByte();
                            
                            iconIds[iN] = packet.dataInput.readShort();
                            level[iN] = packet.dataInput.readByte();
                            
                            short damage[] = new short[6];
                            short defense[] = new short[6];
                            byte luck[] = new byte[6];
                            byte teamwork[] = new byte[6];
                            byte agility[] = new byte[6];
                            byte durability[] = new byte[6];
                            
                            // Each tier is damage and defense shorts followed by luck, teamwork,
                            // agility and durability bytes, 8 bytes per tier.
                            for(int stat = 0; stat < 6; stat++)
                            {
                                damage[stat] = packet.dataInput.readShort();
                                defense[stat] = packet.dataInput.readShort();
                                luck[stat] = packet.dataInput.readByte();
                                teamwork[stat] = packet.dataInput.readByte();
                                agility[stat] = packet.dataInput.readByte();
                                durability[stat] = packet.dataInput.readByte();
                            }

                            // The same ten job bytes feed both setJobs and setJobBonuses, which
                            // are called after init.
                            byte jobs[] = new byte[10];
                            for(int j = 0; j < 10; j++)
                                jobs[j] = packet.dataInput.readByte();

                            ItemData item = new ItemData(itemIds[iN], subTypeIds[iT], damage, defense, luck, teamwork, agility, durability, iconIds[iN], weaponType[iN]);
                            item.levelReq = level[iN];
                            item.init();
                            item.setJobs(jobs);
                            item.setJobBonuses(jobs);
                            items.addElement(item);
                        }

                        subType.items = items;
                        subTypes.addElement(subType);
                    }

                    category.subTypes = subTypes;
                    categories.addElement(category);
                }

                ItemStore.setCategories(categories);
                // After the categories come a length-prefixed image for EquipmentScreen.itemImage
                // and ten length-prefixed icons for ItemStore.icons[0..9]; a bad image throws and
                // is printed, leaving the categories and any earlier images in place.
                short length = packet.dataInput.readShort();
                byte imageData[] = new byte[length];
                packet.dataInput.read(imageData, 0, length);
                EquipmentScreen.itemImage = Image.createImage(imageData, 0, length);
                for(int i = 0; i < 10; i++)
                {
                    length = packet.dataInput.readShort();
                    imageData = new byte[length];
                    packet.dataInput.read(imageData, 0, length);
                    ItemStore.icons[i] = Image.createImage(imageData, 0, length);
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
         
            break;

            
        case GAME_DATA_COLOSSEUM: //COLOSSEUM
            try
            {
                // Colosseum layout: a count byte, then per entry a UTF name and a cost byte. The
                // cost stays signed when widened to int, so stored costs range from -128 to 127.
                byte count = packet.dataInput.readByte();
                Colosseum.names = new String[count];
                Colosseum.costs = new int[count];
                for(int k = 0; k < count; k++)
                {
                    String name = packet.dataInput.readUTF();
                    byte cost = packet.dataInput.readByte();
                    Colosseum.names[k] = name;
                    Colosseum.costs[k] = cost;
                    
                }

                // Levels are refreshed only after the whole list has parsed; an IOException skips
                // the refresh.
                TerrainMidlet.instance.refreshLevels();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
           
            break;

        default:
        	
            break;
        }
        packet.close();
    }
   
    /**
     * The record name is the second argument to Utils.saveRecord.
     */
    public static void saveBytes(String recordName, byte data[])
    {
        Utils.saveRecord(data, recordName);
    }

    public static byte[] loadBytes(String recordName)
    {
        return Utils.loadRecord(recordName);
    }

    public static void saveByte(String recordName, byte data)
    {
        Utils.saveRecordByte(recordName, data);
    }

   

    /**
     * Cuts a square cell from a vertical strip whose cell side equals the image width: for a
     * 24-pixel-wide strip, row 2 starts at y 48 and gives a 24x24 image with alpha kept. getRGB
     * rejects a row that reaches past the image height.
     */
    public static Image getRowImage(Image image, int row)
    {
        int cellWidth = image.getWidth();
        int pixel[] = new int[cellWidth * cellWidth];
        
        image.getRGB(pixel, 0, cellWidth, 0, row * cellWidth, cellWidth, cellWidth);
        return Image.createRGBImage(pixel, cellWidth, cellWidth, true);
    }

    /**
     * Rotates by inverse mapping: each destination pixel samples the source at a rotated position,
     * so the output keeps the source size and corners that rotate out are cropped.
     */
    public static Image rotateImage(Image image, int rotation, Graphics graphics, int screenPosX, int screenPosY, boolean drawDirect)
    {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int pixelData[] = new int[imageWidth * imageHeight];
        image.getRGB(pixelData, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        int transPixel[] = new int[imageWidth * imageHeight];

        float sin = Utils.sin(rotation);
        float cos = Utils.cos(rotation);

        // Utils.sin and cos are treated as thousandths; scaling by 256 gives 8-bit fixed point, so
        // a cosine of 1000 becomes 256, meaning 1.0. Integer division truncates toward zero.
        int sinTransformed = (int)(256F * sin) / 1000;
        int cosTransformed = (int)(256F * cos) / 1000;

        // fixed-point (8 fractional bits) rotation around the image centre
        int currentRow = -(imageHeight >> 1);
        for(int rowIndex = 0; rowIndex < imageHeight; rowIndex++, currentRow++)
        {
            int cursorIndex = rowIndex * imageWidth;
            // Each row starts at the source point for column 0 and then steps by (cos, -sin) per
            // column; the <<8 terms move the origin from the centre back to the corner.
            int currentPixelX = currentRow * sinTransformed - (imageWidth >> 1) * cosTransformed + (imageWidth >> 1 << 8);
            int currentPixelY = currentRow * cosTransformed + (imageWidth >> 1) * sinTransformed + (imageHeight >> 1 << 8);

            for(int currentColumn = 0; currentColumn < imageWidth; currentColumn++)
            {
                int xPos = currentPixelX >> 8;
                int yPos = currentPixelY >> 8;
                // Samples outside the source are clamped to the nearest edge, so uncovered corners
                // repeat edge pixels instead of becoming transparent.
                if(xPos < 0)
                    xPos = 0;
                if(yPos < 0)
                    yPos = 0;
                if(xPos > -1 + imageWidth)
                    xPos = -1 + imageWidth;
                if(yPos > -1 + imageHeight)
                    yPos = -1 + imageHeight;
                transPixel[cursorIndex++] = pixelData[xPos + yPos * imageWidth];
                currentPixelX += cosTransformed;
                currentPixelY -= sinTransformed;
            }
        }

        // With drawDirect set, the rotated pixels are drawn straight to graphics around (screenPosX,
        // screenPosY) and null is returned. Callers must not use the result in that case.
        if(drawDirect)
        {
            // Centres on the given point using integer halves, so a 31-pixel-wide result at x 100
            // starts at x 85.
            graphics.drawRGB(transPixel, 0, imageWidth, screenPosX - imageWidth / 2, screenPosY - imageHeight / 2, imageWidth, imageHeight, true);
            return null;
        } else
        {
            // Otherwise a new image of the same size is returned, with alpha processing on.
            return Image.createRGBImage(transPixel, imageWidth, imageHeight, true);
        }
    }

    protected final void pointerReleased(int x, int y)
    {
        // Marks a tap for the loop to consume on its next tick; the release point becomes the
        // current pointer position.
        pointerJustReleased = true;
        pointerHeld = false;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Tests the current pointer only while it is pressed or just released, with inclusive edges,
     * so x 10 and w 20 accept 10..30, which is 21 columns.
     */
    public static boolean isPointerInside(int x, int y, int w, int h)
    {
        if(pointerHeld || pointerJustReleased)         {            if(pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h)                return true;            else                return false;        }        else            return false;
    }

    /**
     * Applies the same inclusive test to where the press began, so callers can check the start of
     * a drag or tap.
     */
    public static boolean wasPointerInside(int x, int y, int w, int h)
    {
        if(pointerHeld || pointerJustReleased)         {            if(pressX >= x && pressX <= x + w && pressY >= y && pressY <= y + h)                return true;            else                return false;        }        else            return false;
    }

    /**
     * The OK command targets this canvas with SCREEN_COMMAND_OK and no data, so dispatch clears
     * the overlay and resets the main menu scroll if the screen's menu is open.
     */
    public static void showMessage(String message)
    {
        
        ScreenCommand okCommand = new ScreenCommand("OK", instance, SCREEN_COMMAND_OK, null);
        messageDialog.setContent(message, null, okCommand, null);
        overlay = messageDialog;
    }

    /**
     * The callback travels as the OK command's data; dispatch runs it after clearing the overlay,
     * so a callback that opens a new dialog leaves that dialog showing.
     */
    public static void showMessageWithAction(String message, ScreenCommand callback)
    {
        ScreenCommand okCommand = new ScreenCommand("OK", instance, SCREEN_COMMAND_OK, callback);
        messageDialog.setContent(message, null, okCommand, null);
        overlay = messageDialog;
    }

    /**
     * Accept and the unlabelled middle command carry the same target, code and data, so both run
     * the caller's action; cancel goes to this canvas's OK case.
     */
    public static void showActionDialog(String title, PacketSink sink, int command, Object data)
    {
        ScreenCommand acceptCommand = new ScreenCommand(TextStrings.accept(), sink, command, data);
        ScreenCommand middleCommand = new ScreenCommand("", sink, command, data);
        ScreenCommand cancelCommand = new ScreenCommand(TextStrings.cancel(), instance, SCREEN_COMMAND_OK, null);

        messageDialog.setContent(title, acceptCommand, middleCommand, cancelCommand);
        overlay = messageDialog;
    }

    /**
     * Like showActionDialog, but cancel goes to the caller's handler and code, with null data.
     */
    public static void showTwoActionDialog(String title, PacketSink acceptHandler, int acceptId, Object data, PacketSink cancelHandler, int cancelId)
    {
        ScreenCommand acceptCommand = new ScreenCommand(TextStrings.accept(), acceptHandler, acceptId, data);
        ScreenCommand middleCommand = new ScreenCommand("", acceptHandler, acceptId, data);
        ScreenCommand cancelCommand = new ScreenCommand(TextStrings.cancel(), cancelHandler, cancelId, null);

        messageDialog.setContent(title, acceptCommand, middleCommand, cancelCommand);
        overlay = messageDialog;
    }

    /**
     * The single button sits in the middle slot, labelled with the literal Cancel, and closes the
     * dialog through the OK case.
     */
    public static void showCancelDialog(String title)
    {

        ScreenCommand cancelCommand = new ScreenCommand("Cancel", instance, SCREEN_COMMAND_OK, null);
        messageDialog.setContent(title, null, cancelCommand, null);
        overlay = messageDialog;
    }

    
    /**
     * Shows no commands; clearDialog is the shown way to close it.
     */
    public static void showPlainDialog(String title)
    {
        messageDialog.setContent(title, null, null, null);
        overlay = messageDialog;
    }

    /**
     * With overlay null, the loop gives input back to screen.handleInput.
     */
    public static void clearDialog()
    {
        overlay = null;
    }

    
    /**
     * Command codes for dispatch; 2 and 3 are declared out of numeric order, and only their values
     * matter.
     */
    public static final int SCREEN_COMMAND_NONE = 0;
    public static final int SCREEN_COMMAND_OK = 1;
    public static final int SCREEN_COMMAND_PLEASE_WAIT = 3;
    public static final int SCREEN_COMMAND_ACCEPT_TUTORIAL = 2;
    public static final int SCREEN_COMMAND_BATTLE_HISTORY = 4;
    
    /**
     * Cached data versions restored by loadRecords, which sends valuesVersion with its data
     * request.
     */
    public static byte tileVersion;
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelCVersion;
    
    /**
     * Handles the command codes carried by the dialog helpers' commands and by other callers that
     * target this canvas.
     */
    public final void dispatch(int command, Object data) {
        switch(command)
        {
        	
            case SCREEN_COMMAND_NONE:
                overlay = null;
                break;

            case SCREEN_COMMAND_OK:
                overlay = null;
                // If the screen's menu is open, the main menu's scroll is reset when the dialog
                // closes.
                if(screen.menuOpen)
                    mainMenu.resetScroll();
                // Data that is a ScreenCommand runs after the overlay is cleared; this is how the
                // callback from showMessageWithAction fires.
                if(data != null && (data instanceof ScreenCommand))
                	((ScreenCommand)data).execute();
                break;

            case SCREEN_COMMAND_PLEASE_WAIT:
                // Sends the request, then replaces the overlay with a please-wait dialog whose
                // Cancel leads back to the OK case.
                PacketSender.getInstance().sendEmpty29();
                showCancelDialog(TextStrings.pleaseWait());
                break;

            case SCREEN_COMMAND_ACCEPT_TUTORIAL:
                TerrainMidlet.acceptTutorial();
                break;
            case SCREEN_COMMAND_BATTLE_HISTORY:
                // Opens the item list, passing it the current screen.
                itemList.open(screen);
                break;
            default:
               
                break;
        }
    }
}
