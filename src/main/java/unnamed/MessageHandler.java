/*
 * Receives decoded server packets, reads each one's fields from its data input, and applies them
 * either to shared static game state (GameState, TerrainStage, Resources, ItemManager and the
 * player held by TerrainMidlet) or to the GameListener in view. enqueue switches on packet.type,
 * and each branch must read fields in exactly the order the server writes them, because any
 * skipped or extra read shifts every later field. Some in-battle branches block the calling thread
 * on waitLock until another thread notifies it, while branches 14, 50 and 83 release waiters.
 * dispatch receives the button callbacks from dialogs opened here, keyed by small request codes
 * plus an extra object. Connection events are forwarded to view unchanged.
 */
package unnamed;

import coreLG.TerrainMidlet;

import java.io.EOFException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Acts as the packet sink through enqueue and as the connection listener through onEnd, onRefresh
 * and onReset. The single shared instance comes from getInstance, and it also passes itself as the
 * command listener for the dialogs it opens, so those dialogs call back into dispatch.
 */
public final class MessageHandler implements PacketSink, ConnectionListener {

    /**
     * Receiver for the packets this class does not apply itself. No call through it checks for
     * null, so it must be assigned before the first packet or connection event. Inside enqueue a
     * null view throws, and the catch block at the end prints and drops the packet. In onEnd,
     * onRefresh and onReset the exception reaches the caller.
     */
    public GameListener view;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static MessageHandler instance;
    /**
     * Set by branch 20 right after it shows the loading message for a new map. Branch 24 clears it
     * and closes that message, so the loading text stays up until the first turn of the new map
     * begins.
     */
    public static boolean reloadPending = false;
    /**
     * Monitor shared with the game-drawing side. Branches 21, 22/84, 89, 93, 95, 96, 100, 110 and
     * 124 call wait on it without a timeout, blocking the thread that called enqueue until
     * something calls notify. Branches 14 and 50 call notifyAll and branch 83 calls notify.
     * Packets that arrive while the thread is blocked are not handled by this method until it
     * resumes.
     */
    public static Object waitLock = new Object();

    /**
     * Returns the one shared handler and creates it on the first call. The new handler's view is
     * still null at that point.
     */
    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    /**
     * Passes the connection-end event straight to view with no processing.
     */
    public final void onEnd() {
        view.onEnd();
    }

    /**
     * Passes the refresh event straight to view.
     */
    public final void onRefresh() {
        view.onRefresh();
    }

    /**
     * Passes the reset event straight to view.
     */
    public final void onReset() {
        view.onReset();
    }

    /**
     * Applies one packet. The type code picks a branch, and that branch reads the payload field by
     * field in server order. A null packet returns at once. Unknown type codes reach the empty
     * default and leave the payload unread.
     */
    public final void enqueue(Packet packet) {
        if (packet == null) {
            return;
        }
        // Catches every Exception, including EOFException from a short payload, null or index
        // errors from state that isn't set up yet, and InterruptedException from waitLock.wait.
        // Any field already applied before the failure stays applied, and the rest of the packet
        // is skipped.
        try {
            switch (packet.type) {

                // Reads a request id and then a question text. It opens an action dialog with code
                // 1 and the boxed id, so confirming it sends the same id back through dispatch
                // case 1.
                case -25: {
                    int requestId = packet.getDataInput().readInt();
                    GameState.showActionDialog(packet.getDataInput().readUTF(), this, 1, new Integer(requestId));
                    break;
                }

                // The cup value is always stored on the local player. The bonus animation plays
                // only while the battle screen is shown and the local fighter slot at
                // Resources.myIndex is filled.
                case -24: {
                    byte bonus = packet.getDataInput().readByte();
                    int cup = packet.getDataInput().readInt();
                    TerrainMidlet.player.cup = cup;
                    if (GameState.screen == GameState.resources && TerrainStage.fighters[Resources.myIndex] != null) {
                        TerrainStage.fighters[Resources.myIndex].showBonus(bonus);
                    }
                    break;
                }

                // Reads task records until the payload is used up, each as two bytes, two strings,
                // two ints and a boolean. An empty payload still replaces the list with an empty
                // one and shows the task screen.
                case -23: {
                    GameState.clearDialog();
                    Vector vector = new Vector();
                    while (packet.getDataInput().available() > 0) {
                        Task mission = new Task();
                        mission.id = packet.getDataInput().readByte();
                        mission.reward = packet.getDataInput().readByte();
                        mission.title = packet.getDataInput().readUTF();
                        mission.description = packet.getDataInput().readUTF();
                        mission.total = packet.getDataInput().readInt();
                        mission.done = packet.getDataInput().readInt();
                        mission.completed = packet.getDataInput().readBoolean();
                        vector.addElement(mission);
                    }
                    GameState.taskList.setTasks(vector);
                    GameState.taskList.show();
                    break;
                }

                // Writes coins and gold into the clan object that branch 117 last put on
                // clanDetailScreen, so a 117 packet must have come first.
                case -22:
                    GameState.clanDetailScreen.clan.coins = packet.getDataInput().readInt();
                    GameState.clanDetailScreen.clan.gold = packet.getDataInput().readInt();
                    break;

                // Each record is a byte, a string and a byte. The map name is stored under key
                // mapType + mapOffset + 1, with both bytes widened to int first. For example, type
                // 2 with offset 3 gives key 6, and type -1 with offset 0 gives key 0.
                case -19: {
                    byte count = packet.getDataInput().readByte();
                    for (int i = 0; i < count; i++) {
                        byte mapType = packet.getDataInput().readByte();
                        String mapName = packet.getDataInput().readUTF();
                        byte mapOffset = packet.getDataInput().readByte();
                        GameState.mapScreen.setMapName(mapType + mapOffset + 1, mapName);
                    }
                    break;
                }

                // Result 0 carries only a message. Its OK command uses code 2, which dispatch
                // turns into going back to the formula screen's previous screen. Result 1 carries
                // the full formula list. Any other value reads nothing more.
                case -18: {
                    byte result = packet.getDataInput().readByte();
                    if (result == 0) {
                        GameState.showMessageWithAction(packet.getDataInput().readUTF(), new ScreenCommand("", this, 2, null));
                    }
                    if (result == 1) {
                        // The list is emptied before new entries are added, so it holds only this
                        // packet's formulas, in the order received.
                        GameState.formulaScreen.formulas.removeAllElements();
                        GameState.clearDialog();
                        // One formula type byte covers every formula in the packet and is read
                        // before the count.
                        byte formulaType = packet.getDataInput().readByte();
                        byte formulaCount = packet.getDataInput().readByte();
                        for (int i = 0; i < formulaCount; i++) {
                            FormulaEntry formula = new FormulaEntry();
                            byte itemId = packet.getDataInput().readByte();
                            String itemName = packet.getDataInput().readUTF();
                            byte level = packet.getDataInput().readByte();
                            byte gun = packet.getDataInput().readByte();
                            byte formulaKind = packet.getDataInput().readByte();
                            // Builds the result item from the catalogue using gun, kind and item
                            // id, then replaces its name with the server's name.
                            formula.result = Equipment.newItem(gun, formulaKind, itemId);
                            formula.result.name = itemName;
                            formula.level = level;
                            formula.type = formulaType;
                            byte materialCount = packet.getDataInput().readByte();
                            // The four material arrays run in parallel: index j holds the icon,
                            // amount text, name and id of the same material.
                            formula.materialIcons = new Image[materialCount];
                            formula.materialAmounts = new String[materialCount];
                            formula.materialNames = new String[materialCount];
                            formula.materialIds = new int[materialCount];
                            for (int j = 0; j < materialCount; j++) {
                                byte materialId = packet.getDataInput().readByte();
                                String materialName = packet.getDataInput().readUTF();
                                formula.materialNames[j] = materialName;
                                if (MaterialIcons.has(materialId)) {
                                    formula.materialIcons[j] = MaterialIcons.get(materialId);
                                } else {
                                    // A missing icon is requested with code 4 and the formula
                                    // index i as the third argument, not the material index j.
                                    // Branch 126 type 4 later finds the formula by that index and
                                    // fills every material whose id matches. That only works once
                                    // addFormula has run for this formula.
                                    PacketSender.getInstance().requestIcon((byte) 4, materialId, (byte) i);
                                }
                                formula.materialIds[j] = materialId;
                                // Both counts are unsigned, 0 to 255. The label is owned first, so
                                // owning 3 of a required 10 gives "3/10".
                                int required = packet.getDataInput().readUnsignedByte();
                                int owned = packet.getDataInput().readUnsignedByte();
                                formula.materialAmounts[j] = owned + "/" + required;
                            }
                            byte nextId = packet.getDataInput().readByte();
                            String nextName = packet.getDataInput().readUTF();
                            byte nextLevel = packet.getDataInput().readByte();
                            // A nonzero level is appended after a space: name "Axe" with level 2
                            // gives "Axe 2", and level 0 leaves "Axe".
                            String nextTitle = nextName + (nextLevel != 0 ? " " + nextLevel : "");
                            boolean enabled = packet.getDataInput().readBoolean();
                            boolean upgradable = packet.getDataInput().readBoolean();
                            byte detailCount = packet.getDataInput().readByte();
                            formula.details = new String[detailCount];
                            for (int j = 0; j < detailCount; j++) {
                                formula.details[j] = packet.getDataInput().readUTF();
                            }
                            // 18 pixels per detail line
                            formula.height = detailCount * 18;
                            formula.enabled = enabled;
                            // The preview item uses the same gun and kind as the result and only
                            // swaps in nextId. Its name is the level-suffixed title built above.
                            formula.next = Equipment.newItem(gun, formulaKind, nextId);
                            formula.next.name = nextTitle;
                            formula.upgradable = upgradable;
                            GameState.formulaScreen.addFormula(formula);
                        }
                        // The screen opens only when the equipment or shop screen is showing, and
                        // that screen becomes its back target. From any other screen the formulas
                        // are stored but nothing is displayed.
                        if (GameState.screen == GameState.equipmentScreen) {
                            GameState.formulaScreen.open(GameState.equipmentScreen);
                        }
                        if (GameState.screen == GameState.shopScreen) {
                            GameState.formulaScreen.open(GameState.shopScreen);
                        }
                    }
                    break;
                }

                // Mode -1 shows one reward, 0 fills one gift slot, and -2 loads all gift slots.
                // Any other mode reads only the mode byte.
                case -17: {
                    byte mode = packet.getDataInput().readByte();
                    if (mode == -1) {
                        // While in battle this break leaves the whole switch. The reward id and
                        // text are left unread and no reward screen appears.
                        if (GameState.screen == GameState.resources) {
                            break;
                        }
                        byte rewardId = packet.getDataInput().readByte();
                        String text = packet.getDataInput().readUTF();
                        // On screens narrower than 200 pixels the text also appears as a plain
                        // message, but the reward screen below is still built and shown.
                        if (GameState.screenWidth < 200) {
                            GameState.showMessage(text);
                        }
                        // Wraps at 80 pixels less than the screen width, so a 240-pixel screen
                        // wraps at 160.
                        RewardScreen.lines = Fonts.normal.wrapText(text, GameState.screenWidth - 80);
                        RewardScreen.effect = new RewardEffect();
                        RewardScreen.effect.setup(rewardId);
                        RewardScreen.effect.start();
                        GameState.giftScreen.show();
                    }
                    if (mode == 0) {
                        // The slot index is taken from the payload and used directly as the index
                        // into giftScreen.slots.
                        byte slotIndex = packet.getDataInput().readByte();
                        GiftSlot slot = new GiftSlot();
                        byte slotType = packet.getDataInput().readByte();
                        byte iconId = packet.getDataInput().readByte();
                        String slotName = packet.getDataInput().readUTF();
                        slot.index = slotIndex;
                        slot.type = slotType;
                        slot.name = slotName;
                        slot.iconId = iconId;
                        slot.visible = true;
                        slot.isNew = true;
                        GameState.giftScreen.slots[slotIndex] = slot;
                        // Only type 2 slots need a downloaded image. The request carries code 3
                        // and the slot index, and branch 126 type 3 uses that index with getSlot
                        // to attach the image.
                        if (slot.type == 2) {
                            PacketSender.getInstance().requestIcon((byte) 3, slot.iconId, slotIndex);
                        }
                    }
                    if (mode == -2) {
                        // The payload always describes exactly 12 slots. A type of -1 has no
                        // further fields, and that position in slots and timers is left as it was.
                        for (int i = 0; i < 12; i++) {
                            GiftSlot slot = new GiftSlot();
                            byte slotType = packet.getDataInput().readByte();
                            if (slotType != -1) {
                                byte iconId = packet.getDataInput().readByte();
                                String slotName = packet.getDataInput().readUTF();
                                slot.index = i;
                                slot.type = slotType;
                                slot.name = slotName;
                                slot.iconId = iconId;
                                slot.isNew = true;
                                slot.visible = true;
                                GameState.giftScreen.slots[i] = slot;
                                // A filled slot gets timer -1.
                                GameState.giftScreen.timers[i] = -1;
                                if (slot.type == 2) {
                                    PacketSender.getInstance().requestIcon((byte) 3, slot.iconId, (byte) i);
                                }
                            }
                        }
                        // loaded is set before refresh, so refresh sees the gift list as complete.
                        GameState.giftScreen.loaded = true;
                        GameState.giftScreen.refresh();
                    }
                    break;
                }

                // Page -1 means the payload is a list of ranking titles for menu row 7. Any other
                // value is a ranking page: page count, title, then player records until the
                // payload ends.
                case -14: {
                    byte page = packet.getDataInput().readByte();
                    if (page != -1) {
                        byte pageCount = packet.getDataInput().readByte();
                        String title = packet.getDataInput().readUTF();
                        Vector vector = new Vector();
                        while (packet.getDataInput().available() > 0) {
                            FriendEntry player = new FriendEntry();
                            player.id = packet.getDataInput().readInt();
                            player.name = packet.getDataInput().readUTF();
                            player.character = packet.getDataInput().readByte();
                            player.clanId = packet.getDataInput().readShort();
                            player.level = packet.getDataInput().readByte();
                            player.levelPercent = packet.getDataInput().readByte();
                            player.updateRank();
                            // Rank is read after updateRank has already run, so the last value
                            // written to rank is the one from the server.
                            player.rank = packet.getDataInput().readUnsignedByte();
                            for (int i = 0; i < 5; i++) {
                                // The five equipment ids go into the row for the player's own
                                // character, so character must be read before this loop.
                                player.equips[player.character][i] = packet.getDataInput().readShort();
                            }
                            player.extraInfo = packet.getDataInput().readUTF();
                            player.ready = true;
                            player.refreshEquip();
                            vector.addElement(player);
                        }
                        // The page number reaches view negated: page 3 arrives as -3.
                        view.onRankingPage((byte) -page, pageCount, vector, title);
                        break;
                    }
                    byte titleCount = packet.getDataInput().readByte();
                    // Replaces menu row 7 with a new array whose length is given by the payload.
                    MainMenuScreen.menuItems[7] = new String[titleCount];
                    for (int i = 0; i < titleCount; i++) {
                        MainMenuScreen.menuItems[7][i] = packet.getDataInput().readUTF();
                    }
                    break;
                }

                // The record screen is created only on first use and then reused. Each entry is
                // read in a fixed order: index, name, value, bonus, level, icon.
                case -12: {
                    if (GameState.recordScreen == null) {
                        GameState.recordScreen = new RecordScreen();
                    }
                    byte count = packet.getDataInput().readByte();
                    Vector vector = new Vector();
                    for (int i = 0; i < count; i++) {
                        RecordEntry entry = new RecordEntry();
                        entry.index = packet.getDataInput().readByte();
                        entry.name = packet.getDataInput().readUTF();
                        entry.value = packet.getDataInput().readInt();
                        entry.bonus = packet.getDataInput().readInt();
                        entry.level = packet.getDataInput().readByte();
                        entry.icon = packet.getDataInput().readByte();
                        vector.addElement(entry);
                    }
                    GameState.recordScreen.setItems(vector);
                    GameState.recordScreen.show();
                    break;
                }

                // The payload always holds exactly eight counts, stored in order into
                // Resources.itemCounts.
                case -10:
                    for (int i = 0; i < 8; i++) {
                        Resources.itemCounts[i] = packet.getDataInput().readByte();
                    }
                    break;

                // Five ints arrive, one per equipment slot of the local player. An empty slot
                // ignores its value, but the int is still read so that the next slot lines up.
                case -7: {
                    FriendEntry myInfo = TerrainMidlet.player;
                    for (int i = 0; i < 5; i++) {
                        int itemId = packet.getDataInput().readInt();
                        if (myInfo.equipment.slots[i] != null) {
                            myInfo.equipment.slots[i].id = itemId;
                        }
                    }
                    break;
                }

                // Shows the loading dialog and clears effects. If the battle screen is current, it
                // switches to the room screen before the map loader starts. The gc call only asks
                // the VM to collect.
                case -6: {
                    byte mapId = packet.getDataInput().readByte();
                    GameState.showPlainDialog(TextStrings.loading());
                    Effects.items.removeAllElements();
                    if (GameState.screen == GameState.resources) {
                        GameState.screen = GameState.imageBank;
                    }
                    Resources.mapLoader.load(mapId);
                    System.gc();
                    break;
                }

                // Reads shop material records until the payload ends. Icons come from
                // MaterialIcons when cached. Otherwise code 1 is requested with index -1, and
                // branch 126 type 1 attaches the icon by id.
                case -3: {
                    Vector vector = new Vector();
                    while (packet.getDataInput().available() > 0) {
                        byte itemId = packet.getDataInput().readByte();
                        String itemName = packet.getDataInput().readUTF();
                        String itemDetail = packet.getDataInput().readUTF();
                        int price = packet.getDataInput().readInt();
                        int priceGold = packet.getDataInput().readInt();
                        byte status = packet.getDataInput().readByte();
                        byte sellable = packet.getDataInput().readByte();
                        ItemData item = new ItemData();
                        item.type = itemId;
                        item.name = itemName;
                        item.detail = itemDetail;
                        item.price = price;
                        item.priceGold = priceGold;
                        item.status = status;
                        item.isMaterial = true;
                        if (MaterialIcons.has(itemId)) {
                            item.icon = MaterialIcons.get(itemId);
                        } else {
                            PacketSender.getInstance().requestIcon((byte) 1, itemId, -1);
                        }
                        // A sellable byte of 0 marks the item not for sale. Any other value leaves
                        // the flag unchanged.
                        if (sellable == 0) {
                            item.notForSale = true;
                        }
                        vector.addElement(item);
                    }
                    GameState.clearDialog();
                    // The shop screen is created on first use and always opened with the main menu
                    // as its back screen.
                    if (GameState.shopScreen == null) {
                        GameState.shopScreen = new ShopScreen();
                    }
                    GameState.shopScreen.setItems(vector);
                    GameState.shopScreen.open(GameState.mainMenu);
                    break;
                }

                // A nonzero flag means five costume ids follow for the current character, and the
                // costume flag for that character is set. Zero sends no ids and clears the flag.
                // The inventory is refreshed in both cases.
                case -2: {
                    byte hasCostume = packet.getDataInput().readByte();
                    FriendEntry myInfo = TerrainMidlet.player;
                    if (hasCostume != 0) {
                        for (int i = 0; i < 5; i++) {
                            short costumeId = packet.getDataInput().readShort();
                            myInfo.costumes[myInfo.character][i] = costumeId;
                        }
                        myInfo.refreshCostume();
                        TerrainMidlet.costumeFlags[myInfo.character] = true;
                    } else {
                        TerrainMidlet.costumeFlags[myInfo.character] = false;
                    }
                    GameState.inventoryScreen.refresh();
                    break;
                }

                // The login payload. The outgoing queue is cleared, a request of type -1 is queued
                // and flushed, and only then is the payload read.
                case 3: {
                    PacketSender.getInstance().clearQueue();
                    PacketSender.getInstance().requestData((byte) -1, -1);
                    PacketSender.getInstance().flush();
                    // A new player object replaces the old one, so no field from an earlier
                    // session carries over. This branch sets id, coins, gold, character and clan.
                    // Fields the payload doesn't carry keep the defaults of FriendEntry.
                    FriendEntry player = new FriendEntry();
                    TerrainMidlet.player = player;
                    FriendEntry friend = player;
                    friend.id = packet.getDataInput().readInt();
                    friend.coins = packet.getDataInput().readInt();
                    friend.gold = packet.getDataInput().readInt();
                    friend.character = packet.getDataInput().readByte();
                    friend.clanId = packet.getDataInput().readShort();
                    // An unused byte between the clan id and the costume table.
                    packet.getDataInput().readByte();
                    // Ten character rows. A row with its flag false carries only five equipment
                    // shorts. A row with its flag true carries five costume shorts followed by
                    // five equipment shorts, so the row is 10 shorts long instead of 5.
                    for (int i = 0; i < 10; i++) {
                        TerrainMidlet.costumeFlags[i] = packet.getDataInput().readBoolean();
                        if (!TerrainMidlet.costumeFlags[i]) {
                            for (int j = 0; j < 5; j++) {
                                friend.equips[i][j] = packet.getDataInput().readShort();
                            }
                        } else {
                            for (int k = 0; k < 5; k++) {
                                friend.costumes[i][k] = packet.getDataInput().readShort();
                            }
                            for (int l = 0; l < 5; l++) {
                                friend.equips[i][l] = packet.getDataInput().readShort();
                            }
                        }
                    }
                    Vector vector = new Vector();
                    // Exactly 36 supply entries. Each entry is a count byte and two int prices,
                    // and the loop index is used as the entry's id.
                    for (int index = 0; index < 36; index++) {
                        byte numI = packet.getDataInput().readByte();
                        int xu = packet.getDataInput().readInt();
                        int luong = packet.getDataInput().readInt();
                        vector.addElement(new SupplyItem((byte) index, numI, xu, luong));
                    }

                    ItemManager.setItems(vector);
                    // the first three entries are always unlocked and free
                    for (int slot = 0; slot < 10; slot++) {
                        if (slot < 3) {
                            ItemCarouselScreen.slotLocked[slot] = 1;
                            ItemCarouselScreen.coinCosts[slot] = 0;
                            ItemCarouselScreen.goldCosts[slot] = 0;
                        } else {
                            // Slots 3 to 9 read a lock byte, a coin cost and a gold cost, and the
                            // coin cost is scaled by 1000: a short of 25 becomes 25000. Slots 0 to
                            // 2 read nothing from the payload.
                            ItemCarouselScreen.slotLocked[slot] = packet.getDataInput().readByte();
                            ItemCarouselScreen.coinCosts[slot] = packet.getDataInput().readShort() * 1000;
                            ItemCarouselScreen.goldCosts[slot] = packet.getDataInput().readShort();
                        }
                    }
                    // Three strings follow the slot table. The first also becomes menu label 2.
                    MainMenuScreen.announcement = packet.getDataInput().readUTF();
                    MainMenuScreen.helpText = packet.getDataInput().readUTF();
                    MainMenuScreen.contactText = packet.getDataInput().readUTF();
                    MainMenuScreen.menuLabels[2] = MainMenuScreen.announcement;
                    // Unless skipMenu is set, records are loaded locally. With skipMenu set, a
                    // type 5 request with argument 0 is sent instead.
                    if (!LoginScreen.skipMenu) {
                        GameState.loadRecords();
                    } else {
                        PacketSender.getInstance().requestData((byte) 5, (byte) 0);
                    }
                    break;
                }

                case 4: // system chat message
                    view.onServerMessage(packet.getDataInput().readUTF());
                    break;

                case 5: { // private chat message
                    // Writes a debug line to standard output before the message is read.
                    System.out.println("CHAT TO");
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.senderId = packet.getDataInput().readInt();
                    chatMessage.sender = packet.getDataInput().readUTF();
                    chatMessage.text = packet.getDataInput().readUTF();
                    view.onChat(chatMessage);
                    break;
                }

                case 6: { // map list
                    Vector vector = new Vector();
                    while (packet.getDataInput().available() > 0) {
                        MapInfo map = new MapInfo();
                        map.id = packet.getDataInput().readByte();
                        map.type = packet.getDataInput().readByte();
                        // An unused byte between type and difficulty.
                        packet.getDataInput().readByte();
                        map.difficulty = packet.getDataInput().readByte();
                        vector.addElement(map);
                    }
                    GameState.clearDialog();
                    if (GameState.mapScreen == null) {
                        GameState.mapScreen = new MapScreen();
                    }
                    // Maps are set before the screen is shown. Leftover battle resources are
                    // cleared only when they exist, and then the next queued request is sent.
                    GameState.mapScreen.setMaps(vector);
                    GameState.mapScreen.show();
                    if (GameState.resources != null) {
                        Resources.clear();
                    }
                    PacketSender.getInstance().requestNext();
                    break;
                }

                case 7: { // board list
                    // Board lists that arrive while the room screen is current are ignored
                    // completely and not read.
                    if (GameState.screen == GameState.imageBank) {
                        break;
                    }
                    Vector vector = new Vector();
                    byte pageIndex = packet.getDataInput().readByte();
                    while (packet.getDataInput().available() > 0) {
                        BoardInfo boardList = new BoardInfo();
                        boardList.id = packet.getDataInput().readByte();
                        boardList.status = packet.getDataInput().readByte();
                        boardList.maxPlayers = packet.getDataInput().readByte();
                        boardList.hasPassword = packet.getDataInput().readBoolean();
                        boardList.bet = packet.getDataInput().readInt();
                        // An unused boolean between the bet and the board name.
                        packet.getDataInput().readBoolean();
                        boardList.name = packet.getDataInput().readUTF();
                        boardList.mode = packet.getDataInput().readByte();
                        vector.addElement(boardList);
                    }
                    GameState.clearDialog();
                    if (GameState.boardListScreen == null) {
                        GameState.boardListScreen = new BoardListScreen();
                    }
                    // pageIndex goes on the screen instance, while the boards go through a static
                    // setter. After showing the list, battle resources are released if they exist.
                    GameState.boardListScreen.pageIndex = pageIndex;
                    BoardListScreen.setBoards(vector);
                    GameState.boardListScreen.show();
                    if (GameState.resources != null) {
                        Resources.clear();
                    }
                    break;
                }

                case 8: { // joined board: players in the room
                    int whoID = packet.getDataInput().readInt();
                    int boardId = packet.getDataInput().readInt();
                    // Two unused bytes after the board id.
                    packet.getDataInput().readByte();
                    packet.getDataInput().readByte();
                    Vector vector = new Vector();
                    while (packet.getDataInput().available() > 0) {
                        FriendEntry player = new FriendEntry();
                        player.id = packet.getDataInput().readInt();
                        // An id of -1 marks an empty seat. It has no further fields and its name
                        // is set to an empty string so that it can still be drawn.
                        if (player.id != -1) {
                            player.clanId = packet.getDataInput().readShort();
                            player.name = packet.getDataInput().readUTF();
                            player.coins = packet.getDataInput().readInt();
                            player.level = packet.getDataInput().readByte();
                            player.updateRank();
                            player.character = packet.getDataInput().readByte();
                            for (int equipkey = 0; equipkey < 5; equipkey++) {
                                // Equipment ids fill the row of the character read just above.
                                // refreshEquip runs after each of the five writes, so the last
                                // call sees all five.
                                player.equips[player.character][equipkey] = packet.getDataInput().readShort();
                                player.refreshEquip();
                            }
                            player.ready = packet.getDataInput().readBoolean();
                        } else {
                            player.name = "";
                        }
                        vector.addElement(player);
                    }
                    GameState.clearDialog();
                    // Joining a board always leaves training mode. This matters to branch 20,
                    // which reads extra equipment ids only in training mode.
                    Resources.trainingMode = false;
                    GameState.imageBank.setPlayers(whoID, boardId, vector);

                    // Whatever the ready flags in the payload say, the player whose id equals
                    // whoID is marked ready in the list.
                    for (int l = 0; l < vector.size(); l++) {
                        FriendEntry pl = (FriendEntry) vector.elementAt(l);
                        if (pl.id == whoID) {
                            pl.ready = true;
                        }
                    }
                    if (GameState.imageBank == null) {
                        GameState.imageBank = new ImageBank();
                    }
                    // The room screen is shown and then refreshed so that it draws the players set
                    // above.
                    GameState.imageBank.show();
                    GameState.imageBank.refresh();
                    break;
                }

                case 9: { // invite to board
                    int boardIds = packet.getDataInput().readInt();
                    String inviteUsed = packet.getDataInput().readUTF();
                    view.onBoardInvite(inviteUsed, boardIds);
                    break;
                }

                case 10: {
                    String name = packet.getDataInput().readUTF();
                    view.onInviteFrom(name);
                    break;
                }

                case 11: { // remove player
                    // An unused short before the player id.
                    packet.getDataInput().readShort();
                    int id = packet.getDataInput().readInt();
                    String playerName = packet.getDataInput().readUTF();
                    view.onPlayerRemoved(id, playerName);
                    break;
                }

                case 12: { // a player joins the board
                    // The joining player is inserted at the seat index from the payload and starts
                    // not ready. Its clan icon is requested, and branch 115 caches the reply.
                    FriendEntry player = new FriendEntry();
                    byte slot = packet.getDataInput().readByte();
                    player.id = packet.getDataInput().readInt();
                    player.clanId = packet.getDataInput().readShort();
                    player.name = packet.getDataInput().readUTF();
                    player.level = packet.getDataInput().readByte();
                    player.updateRank();
                    player.character = packet.getDataInput().readByte();
                    for (int equipkey = 0; equipkey < 5; equipkey++) {
                        player.equips[player.character][equipkey] = packet.getDataInput().readShort();
                        player.refreshEquip();
                    }
                    player.ready = false;
                    GameState.imageBank.addPlayer(slot, player);
                    PacketSender.getInstance().requestClanIcon(player.clanId);
                    break;
                }

                case 14: { // ready
                    // Marks one player ready and makes ownerId the room owner. During battle, the
                    // fighter with that user id gets state 5, or in room type 7 it is removed from
                    // the fighter array. Only the first match is changed.
                    int readyId = packet.getDataInput().readInt();
                    int ownerId = packet.getDataInput().readInt();
                    GameState.imageBank.markReady(readyId);
                    GameState.imageBank.setRole(ownerId);
                    if (GameState.screen == GameState.resources) {
                        for (int i = 0; i < TerrainStage.fighters.length; i++) {
                            Fighter entry = TerrainStage.fighters[i];
                            if (entry != null && readyId == entry.userId) {
                                if (ImageBank.roomType != 7) {
                                    TerrainStage.fighters[i].state = 5;
                                } else {
                                    TerrainStage.fighters[i] = null;
                                }
                                break;
                            }
                        }
                    }
                    // Outside room type 7 the camera goes back to the fighter whose turn it is,
                    // even when the battle screen isn't showing.
                    if (ImageBank.roomType != 7) {
                        Resources.camera.focus(TerrainStage.currentIndex);
                    }
                    // Wakes every thread blocked in a waitLock.wait call from the in-battle
                    // branches below.
                    synchronized (waitLock) {
                        waitLock.notifyAll();
                    }
                    break;
                }

                case 16: {
                    int playerMasterID = packet.getDataInput().readInt();
                    boolean start = packet.getDataInput().readBoolean();
                    view.onBoardStart(playerMasterID, start);
                    break;
                }

                case 17: {
                    // Only check value 0 carries a text to show on the equipment screen. Any other
                    // value reads nothing more.
                    byte check = packet.getDataInput().readByte();
                    if (check == 0) {
                        String text = packet.getDataInput().readUTF();
                        GameState.equipmentScreen.showText(text);
                    }
                    break;
                }

                case 19: {
                    // An unused short before the player id.
                    packet.getDataInput().readShort();
                    int playerId = packet.getDataInput().readInt();
                    GameState.imageBank.removePlayer(playerId);
                    break;
                }

                case 20: { // next map
                    // Starting a map removes the bosses of the previous round before branch 89
                    // adds new ones.
                    GameState.imageBank.bosses.removeAllElements();
                    short[] equipID = new short[5];
                    // The five equipment ids are in the payload only in training mode, so
                    // trainingMode must already match the server's state. Branch 8 resets it to
                    // false.
                    if (Resources.trainingMode) {
                        for (int k = 0; k < 5; k++) {
                            equipID[k] = packet.getDataInput().readShort();
                        }
                    }
                    packet.getDataInput().readByte();
                    byte indexMap = packet.getDataInput().readByte();
                    // The seed is unsigned, 0 to 65535.
                    int seed = packet.getDataInput().readUnsignedShort();
                    byte nCount = 0;
                    // Room type 7 sends its own spawn-point count. Every other room type always
                    // has eight.
                    if (ImageBank.roomType == 7) {
                        nCount = packet.getDataInput().readByte();
                    } else {
                        nCount = 8;
                    }
                    short[] seedx = new short[nCount];
                    short[] seedy = new short[nCount];
                    short[] height = new short[nCount];
                    for (int i = 0; i < nCount; i++) {
                        seedx[i] = packet.getDataInput().readShort();
                        // An x of -1 marks an unused point. Its y and height are not sent, y
                        // becomes -1, and height stays at 0 from array creation.
                        if (seedx[i] != -1) {
                            seedy[i] = packet.getDataInput().readShort();
                            height[i] = packet.getDataInput().readShort();
                        } else {
                            seedy[i] = -1;
                        }
                    }

                    // The battle resources object is created on first use. Training starts a game
                    // through MainMenuScreen with the equipment ids. Otherwise the map is set up
                    // and bound to the room screen.
                    if (GameState.resources == null) {
                        GameState.resources = new Resources();
                    }
                    if (!Resources.trainingMode) {
                        GameState.resources.setupMap(indexMap, seedx, seedy, height, seed);
                        GameState.resources.setRoom(GameState.imageBank);
                    } else {
                        MainMenuScreen.startGame(indexMap, seedx, seedy, height, equipID);
                    }
                    // Each of room items 4 to 7 that is zero or more lowers the count of supply
                    // entries 12 to 15 in the same order: item 4 goes with entry 12, up to item 7
                    // with entry 15. Branch 112 can later set these counts outright.
                    if (GameState.imageBank.items[4] >= 0) {
                        ItemManager.get(12).count--;
                    }
                    if (GameState.imageBank.items[5] >= 0) {
                        ItemManager.get(13).count--;
                    }
                    if (GameState.imageBank.items[6] >= 0) {
                        ItemManager.get(14).count--;
                    }
                    if (GameState.imageBank.items[7] >= 0) {
                        ItemManager.get(15).count--;
                    }

                    // Popups and shot state from the last round are cleared, the loading message
                    // is shown, and reloadPending is set so that branch 24 removes the message
                    // when the first turn starts.
                    GameState.clearDialog();
                    GameState.popupList.visible = false;
                    ShotState.reset();
                    GameState.showMessage(TextStrings.loading());
                    reloadPending = true;
                    break;
                }

                case 21: { // move
                    byte idPlayer = packet.getDataInput().readByte();
                    short x = packet.getDataInput().readShort();
                    short y = packet.getDataInput().readShort();
                    // A move to the fighter's current position does nothing, so it never waits.
                    if (TerrainStage.fighters[idPlayer].x == x && TerrainStage.fighters[idPlayer].y == y) {
                        break;
                    }
                    TerrainStage.moveFighter(idPlayer, x, y);
                    // After moving another fighter that has no skipWait flag, this thread blocks
                    // until the move animation side notifies waitLock. Moves of the local fighter
                    // do not block.
                    if (idPlayer != Resources.myIndex && !TerrainStage.fighters[idPlayer].skipWait) {
                        synchronized (waitLock) {
                            waitLock.wait();
                        }
                    }
                    break;
                }

                case 22:
                case 84: { // shot with its path points
                    // Two type codes share this layout. The effect byte picks how path points are
                    // encoded, and type picks which optional fields follow.
                    byte effect = packet.getDataInput().readByte();
                    byte shooter = packet.getDataInput().readByte();
                    byte idTarget = packet.getDataInput().readByte();
                    byte type = packet.getDataInput().readByte();
                    short xE = packet.getDataInput().readShort();
                    short yE = packet.getDataInput().readShort();
                    short degrees = packet.getDataInput().readShort();
                    byte scale = 0;
                    // Types 17 and 19 add a scale byte. Types 14 and 40 add an angle byte plus one
                    // unused byte. Types 44, 45 and 47 add only an angle. The angle is stored
                    // globally in ShotState.
                    if (type == 17 || type == 19) {
                        scale = packet.getDataInput().readByte();
                    }
                    if (type == 14 || type == 40) {
                        ShotState.angle = packet.getDataInput().readByte();
                        packet.getDataInput().readByte();
                    }
                    if (type == 44 || type == 45 || type == 47) {
                        ShotState.angle = packet.getDataInput().readByte();
                    }

                    byte noExplosion = packet.getDataInput().readByte();
                    byte bulletCount = packet.getDataInput().readByte();
                    ShotState.bulletCount = bulletCount;
                    // One path per bullet. The drag arrays stay null for a bullet unless its type
                    // is 48.
                    short[][] xHit = new short[bulletCount][];
                    short[][] yHit = new short[bulletCount][];
                    short[][] xDragX = new short[bulletCount][];
                    short[][] yDragY = new short[bulletCount][];
                    for (int j = 0; j < bulletCount; j++) {
                        short numPoint = packet.getDataInput().readShort();
                        short[] xP = new short[numPoint];
                        short[] yP = new short[numPoint];
                        short[] xPaint = new short[numPoint];
                        short[] yPaint = new short[numPoint];
                        // Effect 0 sends the first point as absolute shorts and each later point
                        // as signed byte steps added to the previous point. For example, (100,50)
                        // followed by steps (3,-2) and (1,1) gives (103,48) and then (104,49).
                        // Each step must fit in -128..127.
                        if (effect == 0) {
                            // first point absolute, the rest as byte offsets
                            for (int c = 0; c < numPoint; c++) {
                                if (c == 0) {
                                    xP[c] = packet.getDataInput().readShort();
                                    yP[c] = packet.getDataInput().readShort();
                                    xPaint[c] = xP[c];
                                    yPaint[c] = yP[c];
                                } else {
                                    // For type 49 the last point is absolute, followed by a
                                    // direction byte pair. The break ends the point loop, so xP
                                    // and yP for that point stay 0 while the painted point is set.
                                    // A read failure there also just ends this bullet's points.
                                    if (c == numPoint - 1 && type == 49) {
                                        try {
                                            xPaint[c] = packet.getDataInput().readShort();
                                            yPaint[c] = packet.getDataInput().readShort();
                                            if (type == 49) {
                                                ShotPhysics.dx = packet.getDataInput().readByte();
                                                ShotPhysics.dy = packet.getDataInput().readByte();
                                                // The direction is doubled, x and y together, until
                                                // |dx| reaches 15, which keeps the ratio. For
                                                // example, (4,-2) becomes (8,-4) and then (16,-8).
                                                // Doubling a dx of 0 could never reach 15, which is
                                                // why zero skips the loop.
                                                if (ShotPhysics.dx != 0) {
                                                    while (Math.abs(ShotPhysics.dx) < 15) {
                                                        ShotPhysics.dx += ShotPhysics.dx;
                                                        ShotPhysics.dy += ShotPhysics.dy;
                                                    }
                                                }
                                            }
                                            break;
                                        } catch (Exception e) {
                                            break;
                                        }
                                    }
                                    xP[c] = packet.getDataInput().readByte();
                                    yP[c] = packet.getDataInput().readByte();
                                    xPaint[c] = (short) (xPaint[c - 1] + xP[c]);
                                    yPaint[c] = (short) (yPaint[c - 1] + yP[c]);
                                }
                            }
                        }
                        // Effect 1 sends every point as absolute shorts. Any other effect value
                        // reads no points and leaves the arrays all zero.
                        if (effect == 1) {
                            for (int c = 0; c < numPoint; c++) {
                                xPaint[c] = packet.getDataInput().readShort();
                                yPaint[c] = packet.getDataInput().readShort();
                            }
                        }

                        // The hit paths passed on are the absolute painted coordinates, not the
                        // raw step values.
                        xHit[j] = xPaint;
                        yHit[j] = yPaint;
                        // Type 48 adds a separate list of absolute fire points for each bullet.
                        if (type == 48) {
                            byte sizeFire = packet.getDataInput().readByte();
                            short[] xFire = new short[sizeFire];
                            short[] yFire = new short[sizeFire];
                            for (int i = 0; i < sizeFire; i++) {
                                xFire[i] = packet.getDataInput().readShort();
                                yFire[i] = packet.getDataInput().readShort();
                            }
                            xDragX[j] = xFire;
                            yDragY[j] = yFire;
                        }
                    }
                    byte idBomb = packet.getDataInput().readByte();
                    short xDrag = -1;
                    short yDrag = -1;
                    // Only bomb ids 1 and 2 carry a drag point. Otherwise the point stays (-1,-1).
                    if (idBomb == 1 || idBomb == 2) {
                        xDrag = packet.getDataInput().readShort();
                        yDrag = packet.getDataInput().readShort();
                    }

                    // The shot runs on the target fighter's object, with the shooter and target
                    // indices also passed as arguments.
                    TerrainStage.fighters[idTarget].shoot(shooter, idTarget, xE, yE,
                            type, xHit, yHit, noExplosion, scale,
                            degrees, xDragX, yDragY, xDrag, yDrag);

                    // On the battle screen this thread waits for the shot animation to notify
                    // waitLock before it handles the next packet.
                    if (GameState.screen == GameState.resources) {
                        synchronized (waitLock) {
                            waitLock.wait();
                        }
                    }
                    break;
                }

                case 24: {
                    // Starts the next turn with the new wind, releases fighters that were waiting,
                    // and restarts the turn timer from 0.
                    byte nextWind = packet.getDataInput().readByte();
                    Fighter.waiting = false;
                    TerrainStage.nextTurn(nextWind);
                    Resources.timer.elapsed = 0;
                    // Closes the loading message left by branch 20, and only on the first turn
                    // after it.
                    if (reloadPending) {
                        reloadPending = false;
                        GameState.clearDialog();
                    }
                    break;
                }

                case 25: { // change wind
                    byte idShock = packet.getDataInput().readByte();
                    byte shock = packet.getDataInput().readByte();
                    Resources.setWind(idShock, shock);
                    // A debug line for each wind change.
                    System.out.println("Nhan Message: CHANGE WIND: " + idShock + " : " + shock);
                    break;
                }

                case 26: {
                    byte target = packet.getDataInput().readByte();
                    byte reduce = packet.getDataInput().readByte();
                    // Applies the damage amount to the target fighter, with the extra arguments
                    // fixed at true and 0.
                    TerrainStage.fighters[target].damage(reduce, true, 0);
                    break;
                }

                case 27: { // update items
                    // A count-prefixed list of sub-records, each starting with a kind byte. Kind 0
                    // sets an item count on both inventory views, 2 updates one item's abilities,
                    // and 1 and 3 add inventory events. Each sub-record must be one of these four
                    // kinds, because no other kind consumes its bytes.
                    byte updateItems = packet.getDataInput().readByte();
                    for (int i = 0; i < updateItems; i++) {
                        byte num = packet.getDataInput().readByte();
                        if (num == 0) {
                            int idItem = packet.getDataInput().readInt();
                            byte numItem = packet.getDataInput().readByte();
                            GameState.inventoryScreen.setCount(idItem, numItem);
                            GameState.equipmentScreen.setCount(idItem, numItem);
                        } else if (num == 2) {
                            int itemID = packet.getDataInput().readInt();
                            byte abilityCount = packet.getDataInput().readByte();
                            byte ability[] = new byte[abilityCount];
                            for (int j = 0; j < abilityCount; j++) {
                                ability[j] = packet.getDataInput().readByte();
                            }
                            byte laborTime = packet.getDataInput().readByte();
                            byte isWishlist = packet.getDataInput().readByte();
                            ItemData selectEq = null;
                            // The item is looked up on whichever of the two screens is current.
                            // Its abilities, mode and status are then updated in place.
                            if (GameState.screen == GameState.equipmentScreen) {
                                selectEq = GameState.equipmentScreen.find(itemID);
                            }
                            if (GameState.screen == GameState.inventoryScreen) {
                                selectEq = GameState.inventoryScreen.find(itemID);
                            }
                            selectEq.setAbilities(ability);
                            selectEq.mode = laborTime;
                            selectEq.status = isWishlist;
                            if (GameState.screen == GameState.equipmentScreen) {
                                GameState.equipmentScreen.refresh();
                            }
                            if (GameState.screen == GameState.inventoryScreen) {
                                GameState.inventoryScreen.refreshSelected();
                            }
                            FriendEntry myInfo = TerrainMidlet.player;
                            // If the local player has this same item equipped in that slot, the
                            // equipped copy takes the new values and the player's stats are
                            // recalculated.
                            if (TerrainMidlet.player.equipment.slots[selectEq.slot] != null && myInfo.equipment.slots[selectEq.slot].id == selectEq.id) {
                                myInfo.equipment.slots[selectEq.slot].copyFrom(selectEq);
                                myInfo.refreshStats();
                            }
                            GameState.inventoryScreen.refresh();
                        } else if (num == 1) {
                            byte type = packet.getDataInput().readByte();
                            String title = packet.getDataInput().readUTF();
                            String content = packet.getDataInput().readUTF();
                            ItemData event = new ItemData();
                            event.type = type;
                            event.name = title;
                            event.detail = content;
                            event.isMaterial = true;
                            // Kind 1 events are added with false. Kind 3 events also carry a type
                            // byte stored as quantity and are added with true.
                            InventoryScreen.addEvent(event, false);
                        } else if (num == 3) {
                            byte itemID = packet.getDataInput().readByte();
                            byte typeId = packet.getDataInput().readByte();
                            String title = packet.getDataInput().readUTF();
                            String content = packet.getDataInput().readUTF();
                            ItemData item = new ItemData();
                            item.type = itemID;
                            item.quantity = typeId;
                            item.name = title;
                            item.detail = content;
                            item.isMaterial = true;
                            InventoryScreen.addEvent(item, true);
                        }
                    }
                    // The equipment screen updates once, after every sub-record has been read.
                    GameState.equipmentScreen.update();
                    break;
                }

                case 29: {
                    Vector vector = new Vector();
                    while (packet.getDataInput().available() > 0) {
                        FriendEntry player = new FriendEntry();
                        player.id = packet.getDataInput().readInt();
                        player.name = packet.getDataInput().readUTF();
                        player.coins = packet.getDataInput().readInt();
                        player.character = packet.getDataInput().readByte();
                        player.clanId = packet.getDataInput().readShort();
                        // Any nonzero byte means ready.
                        player.ready = (packet.getDataInput().readByte() != 0);
                        player.level = packet.getDataInput().readByte();
                        player.levelPercent = packet.getDataInput().readByte();
                        player.updateRank();
                        short[] equip = new short[5];
                        for (int i = 0; i < 5; i++) {
                            equip[i] = packet.getDataInput().readShort();
                            player.equips[player.character][i] = equip[i];
                            // The five equipment ids fill the row of that player's character, and
                            // refreshEquip runs after each one.
                            player.refreshEquip();
                        }
                        vector.addElement(player);
                    }
                    view.onPlayerList(vector);
                    break;
                }

                case 32: {
                    byte currV = packet.getDataInput().readByte();
                    view.onSpeedSet(currV);
                    break;
                }

                case 33: {
                    byte currV = packet.getDataInput().readByte();
                    view.onSpeedNeeded(currV);
                    break;
                }

                case 34: {
                    int clanID = packet.getDataInput().readInt();
                    // A clan id of -1 means the player has no clan. A notice is shown and no
                    // further fields are read.
                    if (clanID == -1) {
                        GameState.showMessage(TextStrings.noClan());
                    } else {
                        String name = packet.getDataInput().readUTF();
                        int clanCoins = packet.getDataInput().readInt();
                        byte levelClan = packet.getDataInput().readByte();
                        byte numMember = packet.getDataInput().readByte();
                        int clanGold = packet.getDataInput().readInt();
                        int money2 = packet.getDataInput().readInt();
                        int defense = packet.getDataInput().readInt();
                        int attack = packet.getDataInput().readInt();

                        // The guild screen's name comes from the last string in the payload. The
                        // first string, name, is used only in the summary text below.
                        GameState.guildScreen.level = levelClan;
                        GameState.guildScreen.memberCount = numMember;
                        GameState.guildScreen.coins = clanCoins;
                        GameState.guildScreen.gold = clanGold;
                        GameState.guildScreen.money2 = money2;
                        GameState.guildScreen.defense = defense;
                        GameState.guildScreen.attack = attack;
                        GameState.guildScreen.clanName = packet.getDataInput().readUTF();

                        // The clan icon is looked up by the local player's clan id, not by the id
                        // in the payload. On a cache miss it is requested, and branch 115 fills
                        // the cache.
                        if (GameState.clanCache.contains(TerrainMidlet.player.clanId)) {
                            GameState.guildScreen.icon = GameState.clanCache.get(TerrainMidlet.player.clanId);
                        } else {
                            PacketSender.getInstance().requestClanIcon(TerrainMidlet.player.clanId);
                        }
                        // Builds a one-line summary. For example, clan "A" with 500 coins, 20
                        // gold, level 3 and 12 members reads "…: A. …: 500<coin>-20<gold>.
                        // Level:3+12%".
                        String infoClan = TextStrings.clanLabel() + ": " + name + ". " + TextStrings.fundLabel() + ": " + clanCoins + TextStrings.coinUnit() + "-" + clanGold + TextStrings.goldUnit() + ". Level:" + levelClan + "+" + numMember + "%";
                        // In the room screen only the summary appears as a message. Elsewhere the
                        // dialog is closed and the guild screen opens.
                        if (GameState.screen == GameState.imageBank) {
                            GameState.showMessage(infoClan);
                        } else {
                            GameState.clearDialog();
                            GameState.guildScreen.show();
                        }
                    }
                    break;
                }

                case 36: {
                    Vector vector = new Vector();
                    // Reads only id and name pairs until the payload ends. All other fields keep
                    // their defaults.
                    while (packet.getDataInput().available() > 0) {
                        FriendEntry player = new FriendEntry();
                        player.id = packet.getDataInput().readInt();
                        player.name = packet.getDataInput().readUTF();
                        vector.addElement(player);
                    }
                    view.onClanFriends(vector);
                    break;
                }

                // Ignored, and any payload is left unread.
                case 42:
                    break;

                case 45:
                    view.onClanChief(packet.getDataInput().readUTF());
                    break;

                case 46:
                    // The notice goes to view only when notices are enabled. Otherwise the string
                    // is left unread.
                    if (Fighter.showNotices) {
                        view.onGameNotice(packet.getDataInput().readUTF());
                    }
                    break;

                case 47:
                    // Reads and discards one string.
                    packet.getDataInput().readUTF();
                    break;

                case 48:
                    // The two strings are passed in the order read.
                    view.onAlert(packet.getDataInput().readUTF(), packet.getDataInput().readUTF());
                    break;

                case 50: { // team result
                    byte nextTeamNum = packet.getDataInput().readByte();
                    // An unused byte between the team number and the bonus.
                    packet.getDataInput().readByte();
                    int moneyBonus = packet.getDataInput().readInt();
                    // Ends the match and sets the room to state 5, then wakes every thread blocked
                    // on waitLock so that none stays waiting on an animation from the finished
                    // game.
                    GameState.resources.teamWin(nextTeamNum, moneyBonus);
                    GameState.imageBank.endGame();
                    GameState.imageBank.state = 5;
                    synchronized (waitLock) {
                        waitLock.notifyAll();
                    }
                    break;
                }

                case 51: { // update HP
                    byte numberplayer = packet.getDataInput().readByte();
                    // HP is unsigned, 0 to 65535. Outside room type 7 the fighter is found by
                    // direct array index. In room type 7 it is found through getFighter, and a
                    // missing fighter is skipped either way.
                    int nextHP = packet.getDataInput().readUnsignedShort();
                    byte additionalbloodPixel = packet.getDataInput().readByte();

                    if (ImageBank.roomType != 7) {
                        if (TerrainStage.fighters[numberplayer] != null) {
                            TerrainStage.fighters[numberplayer].updateHp(nextHP, additionalbloodPixel);
                            System.out.println("Nhan Message: UPDATE HP: " + numberplayer + " nextHP: " + nextHP + " pixel= "
                                    + additionalbloodPixel);
                        }
                    } else {
                        if (TerrainStage.getFighter(numberplayer) != null) {
                            TerrainStage.getFighter(numberplayer).updateHp(nextHP, additionalbloodPixel);
                            System.out.println("Nhan Message: UPDATE HP: " + numberplayer + " nextHP: " + nextHP + " pixel= "
                                    + additionalbloodPixel);
                        }
                    }
                    break;
                }

                case 52: { // bonus money
                    int whoBonus = packet.getDataInput().readInt();
                    int bonusmoney = packet.getDataInput().readInt();
                    int bonuslevel = packet.getDataInput().readInt();
                    // The coins are set to the third int, not increased by the bonus, and only
                    // when the bonus is for the local player. The bonus animation runs only on the
                    // battle screen.
                    if (whoBonus == TerrainMidlet.player.id) {
                        TerrainMidlet.player.coins = bonuslevel;
                    }
                    if (GameState.screen == GameState.resources) {
                        GameState.resources.addBonus(bonusmoney, whoBonus);
                    }
                    break;
                }

                case 53: {
                    byte idUse = packet.getDataInput().readByte();
                    short flyX = packet.getDataInput().readShort();
                    short flyY = packet.getDataInput().readShort();
                    // After the fighter is placed at the given point, its flyState is reset to -1.
                    TerrainStage.placeFighter(idUse, flyX, flyY);
                    TerrainStage.fighters[idUse].flyState = -1;
                    break;
                }

                case 59:
                    // The countdown value is passed on as a signed byte.
                    Resources.showCountdown(packet.getDataInput().readByte());
                    break;

                case 63: { // offer to send an SMS
                    String text = packet.getDataInput().readUTF();
                    String data = packet.getDataInput().readUTF();
                    String target = packet.getDataInput().readUTF();
                    // Opens a dialog with code 3 that carries the data and target strings.
                    // dispatch case 3 uses them to open the SMS dialog.
                    GameState.showActionDialog(text, this, 3, new String[]{data, target});
                    break;
                }

                case 64: { // game tables
                    // Game tables, read in this order: force bytes, experience shorts, item level
                    // bytes, item slot bytes, stage mode, boss map ids, boss levels, then player
                    // count. Boss maps and boss levels share one count.
                    byte forceCount = packet.getDataInput().readByte();
                    byte[] forces = new byte[forceCount];
                    packet.getDataInput().read(forces, 0, forceCount);
                    byte expCount = packet.getDataInput().readByte();
                    short[] expTable = new short[expCount];
                    for (int i = 0; i < expCount; i++) {
                        expTable[i] = packet.getDataInput().readShort();
                    }
                    byte levelCount = packet.getDataInput().readByte();
                    byte[] itemLevels = new byte[levelCount];
                    packet.getDataInput().read(itemLevels, 0, levelCount);
                    byte slotCount = packet.getDataInput().readByte();
                    byte[] itemSlots = new byte[slotCount];
                    packet.getDataInput().read(itemSlots, 0, slotCount);
                    TerrainStage.stageMode = packet.getDataInput().readByte();
                    byte bossMapCount = packet.getDataInput().readByte();
                    ImageBank.bossMaps = new byte[bossMapCount];
                    for (int i = 0; i < bossMapCount; i++) {
                        ImageBank.bossMaps[i] = packet.getDataInput().readByte();
                    }
                    ImageBank.bossLevels = new byte[bossMapCount];
                    for (int i = 0; i < bossMapCount; i++) {
                        ImageBank.bossLevels[i] = packet.getDataInput().readByte();
                    }
                    TerrainStage.playerCount = packet.getDataInput().readByte();
                    // The tables are stored only after the whole payload has been read, so a short
                    // payload leaves the old tables in place.
                    ShotPhysics.forceTable = forces;
                    Fighter.expTable = expTable;
                    // Both experience fields refer to the same array.
                    Fighter.expTableCopy = expTable;
                    ItemCarouselScreen.statIdBytes = itemLevels;
                    ItemCarouselScreen.statTypeBytes = itemSlots;
                    // The carousel and map screens are rebuilt after the static tables are
                    // assigned, so anything they read while being constructed sees the new tables.
                    GameState.carousel = new ItemCarouselScreen();
                    GameState.mapScreen = new MapScreen();
                    break;
                }

                case 69: {
                    int whoPause = packet.getDataInput().readInt();
                    byte pause = packet.getDataInput().readByte();
                    GameState.clearDialog();
                    // Only the local player's character changes, and only when the id matches. The
                    // carousel commits its selection either way.
                    if (whoPause == TerrainMidlet.player.id) {
                        TerrainMidlet.player.character = pause;
                    }
                    GameState.carousel.commitSelection();
                    break;
                }

                // Ignored.
                case 70:
                    break;

                case 71: {
                    int clanId = packet.getDataInput().readInt();
                    byte opcode = packet.getDataInput().readByte();
                    view.onClanInvite(clanId, opcode);
                    break;
                }

                case 72: {
                    // The count is followed by angle and strength pairs, then two ints for the
                    // dart position.
                    byte numberDart = packet.getDataInput().readByte();
                    byte[] angle = new byte[numberDart];
                    byte[] strength = new byte[numberDart];
                    for (int i = 0; i < numberDart; i++) {
                        angle[i] = packet.getDataInput().readByte();
                        strength[i] = packet.getDataInput().readByte();
                    }
                    int dartX = packet.getDataInput().readInt();
                    int dartY = packet.getDataInput().readInt();
                    ItemManager.setDarts(numberDart, angle, strength, dartX, dartY);
                    break;
                }

                case 74: {
                    byte slot = packet.getDataInput().readByte();
                    // The slot number is relative to the carousel's current offset: slot 2 with
                    // offset 3 unlocks index 5.
                    ItemCarouselScreen.slotLocked[slot + ItemCarouselScreen.slotOffset] = 1;
                    GameState.carousel.refreshCommands();
                    GameState.clearDialog();
                    break;
                }

                case 75: { // change map
                    // Always returns to the room screen and ends the game there. Map ids 27 and
                    // 100 skip the loading dialog and the map load.
                    byte nextMap = packet.getDataInput().readByte();
                    GameState.screen = GameState.imageBank;
                    GameState.imageBank.endGame();
                    ImageBank.mapId = nextMap;
                    if (nextMap != 27 && nextMap != 100) {
                        GameState.showPlainDialog(TextStrings.loading());
                        Effects.items.removeAllElements();
                        Resources.mapLoader.load(nextMap);
                    }
                    // The room action -3 depends on how pendingRoom compares to the empty literal
                    // using !=, which compares references.
                    if (Resources.pendingRoom != "") {
                        PacketSender.getInstance().sendRoomAction((byte) -3);
                    }
                    break;
                }

                case 76: {
                    // Room kind and room type are global and read by many branches. Room type 7
                    // changes how branches 14, 20, 51 and 89 behave.
                    ImageBank.roomKind = packet.getDataInput().readByte();
                    byte boardID = packet.getDataInput().readByte();
                    String boardName = packet.getDataInput().readUTF();
                    ImageBank.roomType = packet.getDataInput().readByte();
                    BoardListScreen.setBoardName(boardID, boardName);
                    break;
                }

                case 78: { // clan invite or clan member list
                    // false means an invitation to answer. true means a clan member list.
                    boolean hasData = packet.getDataInput().readBoolean();
                    if (!hasData) {
                        String name = packet.getDataInput().readUTF();
                        byte clanId = packet.getDataInput().readByte();
                        byte clanLevel = packet.getDataInput().readByte();
                        String clanName = packet.getDataInput().readUTF();

                        // The dialog's first command has code 7 and carries the clan id, the level
                        // byte and the clan name in that order, which is the order dispatch case 7
                        // unboxes them.
                        GameState.showTwoActionDialog(name, this, 7, new Object[]{new Byte(clanId),
                                    new Byte(clanLevel),
                                    clanName
                                }, GameState.instance, GameState.SCREEN_COMMAND_NONE);
                    } else {
                        byte num = packet.getDataInput().readByte();
                        Vector clanMem = new Vector();
                        for (int i = 0; i < num; i++) {
                            FriendEntry player = new FriendEntry();
                            player.name = packet.getDataInput().readUTF();
                            player.id = packet.getDataInput().readInt();
                            player.character = packet.getDataInput().readByte();
                            player.coins = packet.getDataInput().readInt();
                            player.level = packet.getDataInput().readByte();
                            player.levelPercent = packet.getDataInput().readByte();
                            // Equipment ids fill the character row read above. Rank and equipment
                            // are refreshed once per member, after all fields are in.
                            for (int j = 0; j < 5; j++) {
                                player.equips[player.character][j] = packet.getDataInput().readShort();
                            }
                            player.updateRank();
                            player.refreshEquip();
                            player.ready = true;
                            clanMem.addElement(player);
                        }
                        GameState.clearDialog();
                        GuildScreen.setMembers(clanMem);
                    }
                    break;
                }

                case 80: {
                    byte idOLDPlayer = packet.getDataInput().readByte();
                    // Passes the fighter index read from the payload.
                    Resources.lastChance(idOLDPlayer);
                    break;
                }

                case 83:
                    // Returns to the main menu, releases battle resources, and wakes one waiting
                    // thread.
                    GameState.mainMenu.show();
                    Resources.clear();
                    synchronized (waitLock) {
                        waitLock.notify();
                    }
                    break;

                case 86: {
                    String urlImage = packet.getDataInput().readUTF();
                    String patchImage = packet.getDataInput().readUTF();
                    byte idImage = packet.getDataInput().readByte();
                    view.onImageLink(urlImage, patchImage, idImage);
                    break;
                }

                case 87: {
                    String nameClan = packet.getDataInput().readUTF();
                    // Stores the string as the local player's name.
                    TerrainMidlet.player.name = nameClan;
                    break;
                }

                case 88: {
                    byte boardCount = packet.getDataInput().readByte();
                    // The array length is the payload count. Each record holds two strings and
                    // only the first is kept.
                    MapScreen.boardNames = new String[boardCount];
                    for (int i = 0; i < boardCount; i++) {
                        String name = packet.getDataInput().readUTF();
                        packet.getDataInput().readUTF();
                        MapScreen.boardNames[i] = name;
                    }
                    break;
                }

                case 89: { // bosses
                    // The spawn coordinate arrays run in parallel with the bosses added to the
                    // room. Each boss carries a boss index only in room type 7.
                    byte nSize = packet.getDataInput().readByte();
                    short sx[] = new short[nSize];
                    short sy[] = new short[nSize];
                    byte bossType = -1;
                    for (int i = 0; i < nSize; i++) {
                        FriendEntry boss = new FriendEntry();
                        boss.id = packet.getDataInput().readInt();
                        boss.name = packet.getDataInput().readUTF();
                        boss.bossHp = packet.getDataInput().readInt();
                        boss.character = packet.getDataInput().readByte();
                        // Only the last boss's character survives the loop. If it is 23 or 24,
                        // this thread waits on waitLock after spawning.
                        bossType = boss.character;
                        boss.isBoss = true;
                        sx[i] = packet.getDataInput().readShort();
                        sy[i] = packet.getDataInput().readShort();
                        if (ImageBank.roomType == 7) {
                            boss.bossIndex = packet.getDataInput().readByte();
                        }
                        GameState.imageBank.bosses.addElement(boss);
                    }
                    Resources.bossLayer.spawn(sx, sy);
                    if (bossType == 23 || bossType == 24) {
                        synchronized (waitLock) {
                            waitLock.wait();
                        }
                    }
                    break;
                }

                case 90: { // resource data versions
                    // Sub-type 2 requests type 1, 1 requests 3, 3 requests 4, 4 requests 5, and 5
                    // either requests the big images or loads them from storage. This chains the
                    // login resource sync one reply at a time. Each step moves the login progress
                    // bar forward.
                    byte typeMessage = packet.getDataInput().readByte();
                    switch (typeMessage) {
                        case 0:
                            break;
                        case 1: { // icon data
                            byte version = packet.getDataInput().readByte();
                            // The blob follows only when the server's version differs from the
                            // stored one. After it is applied, it is saved together with its
                            // version so the next login can skip it.
                            if (version != GameState.iconVersion) {
                                int length = packet.getDataInput().readUnsignedShort();
                                byte[] data = new byte[length];
                                packet.getDataInput().read(data, 0, length);
                                ImageBank.iconData = data;
                                ImageBank.loadIcons();
                                GameState.saveByte("iconversion2", version);
                                GameState.saveBytes("icondata2", data);
                            }
                            LoginScreen.progress = 45;
                            LoginScreen.maxProgress = 60;
                            // Requests the next step with iconVersion as it stands when this line
                            // runs.
                            PacketSender.getInstance().requestData((byte) 3, GameState.iconVersion);
                            break;
                        }
                        case 2: { // values data
                            // loading stays true only when new values data must be applied. An
                            // up-to-date version just shows the loading dialog and clears the
                            // flag.
                            LoginScreen.loading = true;
                            byte version = packet.getDataInput().readByte();
                            if (version != GameState.valuesVersion) {
                                GameState.showPlainDialog(TextStrings.updatingData());
                                int length = packet.getDataInput().readUnsignedShort();
                                byte[] data = new byte[length];
                                packet.getDataInput().read(data, 0, length);
                                GameState.loadDataChunk(data, GameState.GAME_DATA_VALUES);
                                GameState.saveBytes("valuesdata2", data);
                                GameState.saveByte("valuesversion2", version);
                            } else {
                                GameState.showPlainDialog(TextStrings.loading());
                                LoginScreen.loading = false;
                            }
                            LoginScreen.progress = 15;
                            LoginScreen.maxProgress = 30;
                            PacketSender.getInstance().requestData((byte) 1, GameState.tileVersion);
                            break;
                        }
                        case 3: { // player data
                            byte version = packet.getDataInput().readByte();
                            if (version != GameState.playerVersion) {
                                int length = packet.getDataInput().readUnsignedShort();
                                byte[] data = new byte[length];
                                packet.getDataInput().read(data, 0, length);
                                Fighter.playerData = data;
                                Fighter.loadPlayerData();
                                GameState.saveByte("playerVersion2", version);
                                GameState.saveBytes("playerdata2", data);
                            }
                            LoginScreen.progress = 60;
                            LoginScreen.maxProgress = 75;
                            PacketSender.getInstance().requestData((byte) 4, GameState.equipVersion);
                            break;
                        }
                        case 4: { // equipment data
                            byte version = packet.getDataInput().readByte();
                            if (version != GameState.equipVersion) {
                                // Unlike the other blobs, this length is a full int and is checked
                                // against the remaining payload. A negative or too-large length
                                // throws EOFException, which the outer catch prints, so the data
                                // is not saved and no next request is sent.
                                int length = packet.getDataInput().readInt();
                                if (length < 0 || length > packet.getDataInput().available()) {
                                    throw new EOFException();
                                }
                                byte[] data = new byte[length];
                                packet.getDataInput().read(data, 0, length);
                                GameState.loadDataChunk(data, GameState.GAME_DATA_EQUIPMENT);
                                GameState.saveByte("equipVersion2", version);
                                GameState.saveBytes("equipdata2", data);
                            }
                            LoginScreen.progress = 75;
                            LoginScreen.maxProgress = 90;
                            PacketSender.getInstance().requestData((byte) 5, GameState.equipVersion);
                            break;
                        }
                        case 5: { // level data; big images come from the store when up to date
                            byte version = packet.getDataInput().readByte();
                            if (version != GameState.levelCVersion) {
                                int length = packet.getDataInput().readUnsignedShort();
                                byte[] data = new byte[length];
                                packet.getDataInput().read(data, 0, length);
                                GameState.loadDataChunk(data, GameState.GAME_DATA_COLOSSEUM);
                                GameState.saveByte("levelCVersion2", version);
                                GameState.saveBytes("levelCData2", data);
                                // After new level data, every big image is requested from 0 to
                                // bigImageCount - 1. Branch 120 receives each one.
                                for (int i = 0; i < GameState.bigImageCount; i++) {
                                    PacketSender.getInstance().requestBigImage((byte) i);
                                }
                            } else {
                                // When already up to date, each big image is decoded from the
                                // stored bytes under "bigImage" plus its index. Resource loading
                                // then finishes here instead of in branch 120.
                                for (int i = 0; i < GameState.bigImageCount; i++) {
                                    byte[] k = GameState.loadBytes("bigImage" + i);
                                    Equipment.bigImages[i] = Image.createImage(k, 0, k.length);
                                }
                                PacketSender.getInstance().requestData((byte) 6, (byte) 0);
                                GameState.clearDialog();
                                view.onResourcesReady();
                            }
                            break;
                        }
                        default:
                    }
                    break;
                }

                case 92: {
                    // The count is a short and each jump value a short.
                    short rollerCount = packet.getDataInput().readShort();
                    Effects.rollerJumps = new short[rollerCount];
                    for (int i = 0; i < rollerCount; i++) {
                        Effects.rollerJumps[i] = packet.getDataInput().readShort();
                    }
                    break;
                }

                case 93: { // fly
                    byte idFly = packet.getDataInput().readByte();
                    short x = packet.getDataInput().readShort();
                    short y = packet.getDataInput().readShort();
                    // The camera follows the flying fighter. On the battle screen this thread
                    // waits on waitLock before continuing.
                    TerrainStage.flyFighter(idFly, x, y);
                    Resources.camera.focus(idFly);
                    if (GameState.screen == GameState.resources) {
                        synchronized (waitLock) {
                            waitLock.wait();
                        }
                    }
                    break;
                }

                case 94:
                    // Sends the room's current item selection back as an array, without reading
                    // anything from the payload.
                    PacketSender.getInstance().sendItems(GameState.imageBank.items);
                    break;

                case 95: {
                    byte ID = packet.getDataInput().readByte();
                    byte angle = packet.getDataInput().readByte();
                    // Sets the fighter's angle, then waits on waitLock when the battle screen is
                    // showing.
                    TerrainStage.fighters[ID].setAngle(angle);
                    if (GameState.screen == GameState.resources) {
                        synchronized (waitLock) {
                            waitLock.wait();
                        }
                    }
                    break;
                }

                case 96: {
                    byte id = packet.getDataInput().readByte();
                    byte gun = packet.getDataInput().readByte();
                    // The fighter at the second index gets the hit and shake flags, the one at the
                    // first index gets action 3, and then the thread waits during battle.
                    TerrainStage.fighters[gun].hitFlag = true;
                    TerrainStage.fighters[gun].shakeFlag = true;
                    TerrainStage.fighters[id].action = 3;
                    if (GameState.screen == GameState.resources) {
                        synchronized (waitLock) {
                            waitLock.wait();
                        }
                    }
                    break;
                }

                case 97: {
                    int itemId = packet.getDataInput().readInt();
                    TerrainMidlet.player.experience = packet.getDataInput().readInt();
                    TerrainMidlet.player.maxExperience = packet.getDataInput().readInt();
                    byte levelUp = packet.getDataInput().readByte();
                    // Level-up 0 carries a percent byte before the reward animation. Level-up 1
                    // carries level, percent and points after it. Other values read nothing more.
                    if (levelUp == 0) {
                        TerrainMidlet.player.levelPercent = packet.getDataInput().readByte();
                    }
                    if (GameState.screen == GameState.resources && TerrainStage.fighters[Resources.myIndex] != null) {
                        TerrainStage.fighters[Resources.myIndex].onReward(itemId);
                    }
                    if (levelUp == 1) {
                        byte currLevel = packet.getDataInput().readByte();
                        byte currP = packet.getDataInput().readByte();
                        short currPoint = packet.getDataInput().readShort();
                        TerrainMidlet.player.points = currPoint;
                        TerrainMidlet.player.level = currLevel;
                        TerrainMidlet.player.levelPercent = currP;
                    }
                    break;
                }

                case 99: {
                    // A full stat refresh: level, percent, points, five abilities, experience,
                    // maximum and cup. applyStats runs after all of them are set.
                    byte currFieldLevel = packet.getDataInput().readByte();
                    byte currP = packet.getDataInput().readByte();
                    TerrainMidlet.player.level = currFieldLevel;
                    TerrainMidlet.player.levelPercent = currP;
                    TerrainMidlet.player.updateRank();

                    short currPoint = packet.getDataInput().readShort();
                    TerrainMidlet.player.points = currPoint;
                    for (int i = 0; i < 5; i++) {
                        TerrainMidlet.player.abilities[i] = packet.getDataInput().readShort();
                    }
                    TerrainMidlet.player.experience = packet.getDataInput().readInt();
                    TerrainMidlet.player.maxExperience = packet.getDataInput().readInt();
                    TerrainMidlet.player.cup = packet.getDataInput().readInt();
                    TerrainMidlet.player.applyStats();
                    // The first packet after the tutorial flag is set opens the profile screen
                    // once, with the main menu as its back target.
                    if (MainMenuScreen.tutorialShown) {
                        MainMenuScreen.tutorialShown = false;
                        GameState.clearDialog();
                        if (GameState.profileScreen == null) {
                            GameState.profileScreen = new ProfileScreen();
                        }
                        GameState.profileScreen.open(GameState.mainMenu);
                    }
                    break;
                }

                case 100: {
                    byte idEx = packet.getDataInput().readByte();
                    // After the explosion starts, this thread waits on waitLock whichever screen
                    // is current.
                    TerrainStage.fighters[idEx].explode();
                    synchronized (waitLock) {
                        waitLock.wait();
                    }
                    break;
                }

                case 101: { // full inventory
                    // A new equipment screen replaces the old one for every full inventory packet.
                    GameState.equipmentScreen = new EquipmentScreen();
                    Vector vector = new Vector();

                    FriendEntry myInfo = TerrainMidlet.player;
                    byte itemCount = packet.getDataInput().readByte();
                    short[] itemIds = new short[itemCount];
                    String names[] = new String[itemCount];
                    int ids[] = new int[itemCount];
                    byte characters[] = new byte[itemCount];
                    byte slots[] = new byte[itemCount];
                    byte wishlist[] = new byte[itemCount];
                    byte laborTime[] = new byte[itemCount];
                    byte vipTypes[] = new byte[itemCount];
                    byte upgradeLevels[] = new byte[itemCount];
                    // Reads every field of an item before the catalogue lookup. An id with no
                    // catalogue entry is skipped without misaligning the next record.
                    for (int z = 0; z < itemCount; z++) {
                        ids[z] = packet.getDataInput().readInt();
                        characters[z] = packet.getDataInput().readByte();
                        slots[z] = packet.getDataInput().readByte();
                        itemIds[z] = packet.getDataInput().readShort();
                        names[z] = packet.getDataInput().readUTF();
                        byte abilityCount = packet.getDataInput().readByte();
                        byte abilities[] = new byte[abilityCount];
                        for (int i = 0; i < abilityCount; i++) {
                            abilities[i] = packet.getDataInput().readByte();
                        }
                        wishlist[z] = packet.getDataInput().readByte();
                        laborTime[z] = packet.getDataInput().readByte();
                        vipTypes[z] = packet.getDataInput().readByte();
                        upgradeLevels[z] = packet.getDataInput().readByte();

                        ItemData invenI = Equipment.newItem(characters[z], slots[z], itemIds[z]);
                        ItemData copy = new ItemData();
                        if (invenI != null) {
                            invenI.upgradeLevel = upgradeLevels[z];
                            invenI.status = wishlist[z];
                            invenI.name = names[z];
                            copy.type = invenI.type;
                            copy.slot = invenI.slot;
                            copy.power = invenI.power;
                            copy.armor = invenI.armor;
                            copy.agility = invenI.agility;
                            copy.luck = invenI.luck;
                            copy.teamwork = invenI.teamwork;
                            copy.durability = invenI.durability;
                            copy.expiry = invenI.expiry;
                            copy.iconId = invenI.iconId;
                            copy.slot = invenI.slot;
                            // lockState holds the character byte the item belongs to.
                            copy.lockState = characters[z];
                            copy.status = invenI.status;
                            // A nonzero upgrade level is appended to the name: "Helmet" at level 3
                            // gives "Helmet 3".
                            copy.name = invenI.name + (invenI.upgradeLevel != 0 ? " " + invenI.upgradeLevel : "");
                            copy.id = ids[z];
                            copy.levelReq = invenI.levelReq;
                            copy.mode = laborTime[z];
                            copy.vipType = vipTypes[z];
                            myInfo.refreshEquip();
                            copy.recalc();
                            copy.setAbilities(abilities);
                            vector.addElement(copy);
                        }
                    }
                    // Five ints for the equipped item ids follow the list. An empty slot still
                    // consumes its int, and equippedIds is written only for filled slots.
                    for (int i = 0; i < 5; i++) {
                        int equippedId = packet.getDataInput().readInt();
                        if (myInfo.equipment.slots[i] != null) {
                            myInfo.equipment.slots[i].id = equippedId;
                            myInfo.equippedIds[i] = equippedId;
                        }
                    }

                    // The inventory screen is created on first use. Items go through a static
                    // setter.
                    if (GameState.inventoryScreen == null) {
                        GameState.inventoryScreen = new InventoryScreen();
                    }
                    InventoryScreen.setItems(vector);
                    break;
                }

                case 102: {
                    byte byError = packet.getDataInput().readByte();
                    // 0 and 1 report a save and an update, and both return to the main menu. 2
                    // carries the full 10 × 5 equipment table, 50 shorts.
                    if (byError == 0) {
                        GameState.clearDialog();
                        GameState.inventoryScreen.onSaved();
                        GameState.mainMenu.show();
                    }
                    if (byError == 1) {
                        GameState.inventoryScreen.onUpdated();
                        GameState.mainMenu.show();
                        GameState.clearDialog();
                    }
                    if (byError == 2) {
                        FriendEntry myInfo = TerrainMidlet.player;
                        for (int index = 0; index < 10; index++) {
                            for (int i = 0; i < 5; i++) {
                                myInfo.equips[index][i] = packet.getDataInput().readShort();
                            }
                        }
                        // After the table is replaced, the inventory screen is reloaded and opened
                        // unless the equipment screen is current.
                        if (GameState.screen != GameState.equipmentScreen) {
                            GameState.inventoryScreen.reloadEquip();
                            GameState.inventoryScreen.open(GameState.mainMenu);
                        }
                    }
                    break;
                }

                case 103: {
                    Vector vector = new Vector();
                    // The count is a short. Each catalogue item found gets its shop fields set
                    // directly on the object returned by getItem, and order keeps the server's
                    // position.
                    short itemCount = packet.getDataInput().readShort();
                    for (int i = 0; i < itemCount; i++) {
                        byte character = packet.getDataInput().readByte();
                        byte slot = packet.getDataInput().readByte();
                        short itemId = packet.getDataInput().readShort();
                        String name = packet.getDataInput().readUTF();
                        int price = packet.getDataInput().readInt();
                        int priceGold = packet.getDataInput().readInt();
                        byte levelIcon = packet.getDataInput().readByte();
                        byte levelReq = packet.getDataInput().readByte();
                        ItemData invenI = Equipment.getItem(character, slot, itemId);
                        if (invenI != null) {
                            invenI.status = levelIcon;
                            invenI.name = name;
                            invenI.price = price;
                            invenI.priceGold = priceGold;
                            invenI.levelReq = levelReq;
                            invenI.lockState = character;
                            invenI.selected = false;
                            invenI.order = i;
                            vector.addElement(invenI);
                        }
                    }
                    if (GameState.orderScreen == null) {
                        GameState.orderScreen = new OrderScreen();
                    }
                    // The order screen is created on first use. Items are set, the main menu
                    // scroll is reset, and the dialog is closed.
                    GameState.orderScreen.setItems(vector);
                    GameState.mainMenu.resetScroll();
                    GameState.clearDialog();
                    break;
                }

                case 104: {
                    byte kind = packet.getDataInput().readByte();
                    // Kind 0 replaces one inventory item, kind 1 shows a result message, and kind
                    // 2 replaces the 10 × 5 equipment table. Other kinds read nothing more.
                    if (kind == 0) {
                        int itemId = packet.getDataInput().readInt();
                        byte character = packet.getDataInput().readByte();
                        byte slot = packet.getDataInput().readByte();
                        short catalogueId = packet.getDataInput().readShort();
                        String name = packet.getDataInput().readUTF();
                        byte abilityCount = packet.getDataInput().readByte();
                        byte abilities[] = new byte[abilityCount];
                        for (int i = 0; i < abilityCount; i++) {
                            abilities[i] = packet.getDataInput().readByte();
                        }
                        byte status = packet.getDataInput().readByte();
                        byte vipType = packet.getDataInput().readByte();
                        byte level = packet.getDataInput().readByte();

                        ItemData itemE = Equipment.getItem(character, slot, catalogueId);
                        ItemData item = null;
                        if (itemE != null) {
                            // The abilities are applied to the catalogue item before its fields
                            // are copied into the new inventory item.
                            itemE.setAbilities(abilities);
                            item = new ItemData();
                            FriendEntry myInfo = TerrainMidlet.player;
                            item.type = itemE.type;
                            item.slot = itemE.slot;
                            item.iconId = itemE.iconId;
                            item.lockState = itemE.lockState;
                            item.armor = itemE.armor;
                            item.agility = itemE.agility;
                            item.luck = itemE.luck;
                            item.teamwork = itemE.teamwork;
                            item.durability = itemE.durability;
                            item.expiry = itemE.expiry;
                            item.status = status;
                            item.name = name + (level != 0 ? " " + level : "");
                            item.id = itemId;
                            item.levelReq = itemE.levelReq;
                            item.vipType = vipType;
                            // The mode of a replaced item is always set to 3.
                            item.mode = 3;
                            for (int i = 0; i < 5; i++) {
                                item.attrs[i] = itemE.attrs[i];
                                item.attrBonus[i] = itemE.attrBonus[i];
                                item.attrExtra[i] = itemE.attrExtra[i];
                            }
                            // If the local player wears an item of the same type in that slot, it
                            // takes the new id.
                            if (myInfo.equipment.slots[item.slot] != null && myInfo.equipment.slots[item.slot].type == item.type) {
                                myInfo.equipment.slots[item.slot].id = itemId;
                            }
                        }
                        GameState.inventoryScreen.replace(item);
                    }
                    if (kind == 1) {
                        String message = packet.getDataInput().readUTF();
                        GameState.equipmentScreen.showResult(message);
                    }
                    if (kind == 2) {
                        FriendEntry myInfo = TerrainMidlet.player;
                        for (int index = 0; index < 10; index++) {
                            for (int i = 0; i < 5; i++) {
                                myInfo.equips[index][i] = packet.getDataInput().readShort();
                            }
                        }
                    }
                    break;
                }

                case 105: {
                    int coins = packet.getDataInput().readInt();
                    int gold = packet.getDataInput().readInt();
                    TerrainMidlet.player.coins = coins;
                    TerrainMidlet.player.gold = gold;
                    break;
                }

                case 106: {
                    byte typeShield = packet.getDataInput().readByte();
                    byte numShield = packet.getDataInput().readByte();
                    // The shield type is read first but passed second.
                    Resources.updateShield(numShield, typeShield);
                    break;
                }

                case 107: {
                    byte typeShield = packet.getDataInput().readByte();
                    byte numShield = packet.getDataInput().readByte();
                    // As in branch 106, the two bytes are passed to updateDart in reverse order.
                    Resources.updateDart(numShield, typeShield);
                    break;
                }

                case 108: {
                    byte posOld = packet.getDataInput().readByte();
                    Resources.restorePosition(posOld);
                    break;
                }

                case 109: {
                    // Kind 0 drops a bomb at the given position. Kind 1 removes bombs by type.
                    byte kind = packet.getDataInput().readByte();
                    byte typeBom = packet.getDataInput().readByte();
                    if (kind == 0) {
                        int xbom = packet.getDataInput().readInt();
                        int ybom = packet.getDataInput().readInt();
                        Bomb bom = new Bomb(typeBom, xbom, ybom);
                        Resources.dropBomb(bom);
                    }
                    if (kind == 1) {
                        Resources.removeBomb(typeBom);
                    }
                    break;
                }

                case 110: {
                    Vector vector = new Vector();
                    // Exactly ten revive entries, then a banned byte. After the revive screen is
                    // filled, this thread waits on waitLock whichever screen is current.
                    for (int i = 0; i < 10; i++) {
                        byte id = packet.getDataInput().readByte();
                        byte type = packet.getDataInput().readByte();
                        int time = packet.getDataInput().readInt();
                        vector.addElement(new ReviveEntry(id, type, time));
                    }
                    byte banned = packet.getDataInput().readByte();
                    GameState.clearDialog();
                    GameState.reviveScreen.setEntries(vector, banned);
                    synchronized (waitLock) {
                        waitLock.wait();
                    }
                    break;
                }

                case 112:
                    // Sets the counts of supply entries 12 to 15 outright. These are the same
                    // entries branch 20 decrements.
                    ItemManager.get(12).count = packet.getDataInput().readByte();
                    ItemManager.get(13).count = packet.getDataInput().readByte();
                    ItemManager.get(14).count = packet.getDataInput().readByte();
                    ItemManager.get(15).count = packet.getDataInput().readByte();
                    break;

                case 113: {
                    byte fighterIndex = packet.getDataInput().readByte();
                    byte angle = packet.getDataInput().readByte();
                    // Rotates the fighter at that index to the angle.
                    TerrainStage.fighters[fighterIndex].rotate(angle);
                    break;
                }

                case 115: { // clan icon
                    // A clan id, then a short length, then PNG-style image bytes handed to
                    // Image.createImage. The cache gains the icon only if that id isn't already
                    // cached, but the guild screen always gets it.
                    short idIconClan = packet.getDataInput().readShort();
                    short lent = packet.getDataInput().readShort();
                    byte[] temp = new byte[lent];
                    packet.getDataInput().read(temp, 0, lent);
                    Image img = Image.createImage(temp, 0, lent);
                    ClanInfo clan = new ClanInfo();
                    clan.id = idIconClan;
                    clan.icon = img;
                    if (!GameState.clanCache.contains(clan.id)) {
                        GameState.clanCache.add(clan);
                    }
                    GuildScreen.setIcon(idIconClan, img);
                    break;
                }

                case 116: {
                    // Reads clan records until the payload ends. The screen opens with the current
                    // screen as its back target before the list is set.
                    GameState.clearDialog();
                    byte indexMapUpdate = packet.getDataInput().readByte();
                    Vector vector = new Vector();
                    while (packet.getDataInput().available() > 0) {
                        ClanInfo clan = new ClanInfo();
                        clan.id = packet.getDataInput().readShort();
                        clan.name = packet.getDataInput().readUTF();
                        clan.level = (byte) packet.getDataInput().readUnsignedByte();
                        clan.percent = (byte) packet.getDataInput().readUnsignedByte();
                        clan.master = packet.getDataInput().readUTF();
                        clan.coins = packet.getDataInput().readInt();
                        clan.gold = packet.getDataInput().readInt();
                        clan.cup = packet.getDataInput().readInt();
                        clan.members = packet.getDataInput().readByte();
                        clan.maxMembers = packet.getDataInput().readByte();
                        clan.description = packet.getDataInput().readUTF();
                        vector.addElement(clan);
                    }
                    GameState.clanRankScreen.open(GameState.screen);
                    GameState.clanRankScreen.setClans(indexMapUpdate, vector);
                    break;
                }

                case 117: {
                    GameState.clearDialog();
                    ClanInfo clan = new ClanInfo();
                    clan.id = packet.getDataInput().readShort();
                    clan.name = packet.getDataInput().readUTF();
                    clan.level = (byte) packet.getDataInput().readUnsignedByte();
                    clan.percent = (byte) packet.getDataInput().readUnsignedByte();
                    clan.master = packet.getDataInput().readUTF();
                    clan.coins = packet.getDataInput().readInt();
                    clan.gold = packet.getDataInput().readInt();
                    clan.cup = packet.getDataInput().readInt();
                    clan.exp = packet.getDataInput().readInt();
                    clan.maxExp = packet.getDataInput().readInt();
                    clan.members = packet.getDataInput().readByte();
                    clan.maxMembers = packet.getDataInput().readByte();
                    clan.description = packet.getDataInput().readUTF();
                    // Unlike branch 116, a detail record also carries experience, a maximum and a
                    // notice. The level detail strings and values are parallel arrays.
                    clan.notice = packet.getDataInput().readUTF();

                    byte levelDetail = packet.getDataInput().readByte();
                    clan.levelDetails = new String[levelDetail];
                    clan.levelValues = new int[levelDetail];
                    for (int i = 0; i < levelDetail; i++) {
                        clan.levelDetails[i] = packet.getDataInput().readUTF();
                        clan.levelValues[i] = packet.getDataInput().readInt();
                    }
                    // This clan object is the one branch -22 later updates with coins and gold.
                    GameState.clanDetailScreen.clan = clan;
                    GameState.clanDetailScreen.open(GameState.screen);
                    break;
                }

                case 118: {
                    byte adminBoardCount = packet.getDataInput().readByte();
                    Vector vector = new Vector();
                    // An unused string right after the count.
                    packet.getDataInput().readUTF();
                    while (packet.getDataInput().available() > 0) {
                        FriendEntry player = new FriendEntry();
                        player.id = packet.getDataInput().readInt();
                        player.name = packet.getDataInput().readUTF();
                        player.coins = packet.getDataInput().readInt();
                        player.character = packet.getDataInput().readByte();
                        player.ready = (packet.getDataInput().readByte() != 0);
                        player.level = packet.getDataInput().readByte();
                        player.levelPercent = packet.getDataInput().readByte();
                        // Rank is unsigned, 0 to 255, and cup is read before updateRank runs.
                        player.rank = packet.getDataInput().readUnsignedByte();
                        player.cup = packet.getDataInput().readInt();
                        player.updateRank();
                        short[] equip = new short[5];
                        for (int i = 0; i < 5; i++) {
                            equip[i] = packet.getDataInput().readShort();
                            player.equips[player.character][i] = equip[i];
                            player.refreshEquip();
                        }
                        player.detailLine = packet.getDataInput().readUTF();
                        player.statusLine = packet.getDataInput().readUTF();
                        vector.addElement(player);
                    }
                    view.onAdminBoardList(adminBoardCount, vector);
                    break;
                }

                case 119: { // reward notices during the game
                    // An unused byte. The fighter's name is fetched before the reward kind, so the
                    // fighter index must be valid.
                    packet.getDataInput().readByte();
                    byte fighterIndex = packet.getDataInput().readByte();
                    byte rewardKind = packet.getDataInput().readByte();
                    String fromPlayerName = TerrainStage.fighters[fighterIndex].name;

                    // Each kind adds one notice line. For example, kind 0 with name "A" and 50
                    // gives "A: +50" followed by the coin unit. Kinds 1 to 3 use " : " as the
                    // separator. Kind 4 shows only the text.
                    if (rewardKind == 0) {
                        int plusXu = packet.getDataInput().readUnsignedShort();
                        GameState.resources.notices.addElement(new RewardNotice(fromPlayerName + ": +" + plusXu + TextStrings.coinUnit(), null));
                    }
                    if (rewardKind == 1) {
                        byte type = packet.getDataInput().readByte();
                        byte amount = packet.getDataInput().readByte();
                        // The supply type byte is used as an index into SupplyItem.names.
                        GameState.resources.notices.addElement(new RewardNotice(fromPlayerName + " : +" + amount + "x " + SupplyItem.names[type], null));
                    }
                    if (rewardKind == 2) {
                        byte type = packet.getDataInput().readByte();
                        byte slot = packet.getDataInput().readByte();
                        int itemId = packet.getDataInput().readShort();
                        String nameItem = packet.getDataInput().readUTF();
                        // Only kind 2 attaches an item to the notice, looked up from the catalogue
                        // by type, slot and id.
                        ItemData item = Equipment.getItem(type, slot, (short) itemId);
                        GameState.resources.notices.addElement(new RewardNotice(fromPlayerName + " : +" + nameItem, item));
                    }
                    if (rewardKind == 3) {
                        byte amount = packet.getDataInput().readByte();
                        GameState.resources.notices.addElement(new RewardNotice(fromPlayerName + " : +" + amount + "xp", null));
                    }
                    if (rewardKind == 4) {
                        String text = packet.getDataInput().readUTF();
                        GameState.resources.notices.addElement(new RewardNotice("+ " + text, null));
                    }
                    break;
                }

                case 120: { // one big image
                    byte idImg = packet.getDataInput().readByte();
                    int length = packet.getDataInput().readUnsignedShort();
                    byte[] data = new byte[length];
                    packet.getDataInput().read(data, 0, length);
                    // Each image is saved under "bigImage" plus its id before decoding, which is
                    // the key branch 90 sub-type 5 reads on later logins.
                    GameState.saveBytes("bigImage" + idImg, data);
                    Equipment.bigImages[idImg] = Image.createImage(data, 0, length);
                    // The progress maximum becomes the id plus 90, so image 4 gives 94.
                    LoginScreen.maxProgress = idImg + 90;
                    // Id 9 is the only value that ends loading here, whatever order the other
                    // images arrive in.
                    if (idImg == 9) {
                        LoginScreen.loading = false;
                        PacketSender.getInstance().requestData((byte) 6, (byte) 0);
                        GameState.clearDialog();
                        view.onResourcesReady();
                    }
                    break;
                }

                case 121: {
                    boolean fromServer = packet.getDataInput().readBoolean();
                    String content = packet.getDataInput().readUTF();
                    String smsNum = packet.getDataInput().readUTF();
                    // The content string is read before the flag is passed on.
                    view.onMessage(content, fromServer, smsNum);
                    break;
                }

                case 122: { // task message
                    Vector vector = new Vector();
                    // Sub 0 carries task texts until the payload ends, and sub 2 carries an SMS
                    // offer. Other values read nothing more.
                    byte sub = packet.getDataInput().readByte();
                    if (sub == 0) {
                        while (packet.getDataInput().available() > 0) {
                            TaskText item = new TaskText();
                            item.name = packet.getDataInput().readUTF();
                            item.detail = packet.getDataInput().readUTF();
                            item.hint = packet.getDataInput().readUTF();
                            vector.addElement(item);
                        }
                        view.onTaskList(vector);
                    }
                    if (sub == 2) {
                        String content = packet.getDataInput().readUTF();
                        String smsNumber = packet.getDataInput().readUTF();
                        view.onSmsOffer(content, smsNumber);
                    }
                    break;
                }

                case 123: { // team chat message
                    // Another debug line to standard output.
                    System.out.println("CHAT TO TEAM");
                    ChatMessage chatTeam = new ChatMessage();
                    // The sender's name gets the team label appended. No sender id is set.
                    chatTeam.sender = packet.getDataInput().readUTF() + " " + TextStrings.teamLabel();
                    chatTeam.text = packet.getDataInput().readUTF();
                    view.onChat(chatTeam);
                    break;
                }

                case 124: {
                    byte idKick = packet.getDataInput().readByte();
                    byte idOnTurn = packet.getDataInput().readByte();
                    // The kicking fighter targets the fighter on turn and turns to face it, given
                    // the target's x and its own x. It then waits during battle.
                    TerrainStage.fighters[idKick].setTarget(idOnTurn);
                    TerrainStage.fighters[idKick].faceTowards(TerrainStage.fighters[idOnTurn].x, TerrainStage.fighters[idKick].x);
                    if (GameState.screen == GameState.resources) {
                        synchronized (waitLock) {
                            waitLock.wait();
                        }
                    }
                    break;
                }

                case 125: {
                    byte error = packet.getDataInput().readByte();
                    // Only error 0 carries entries. Each one becomes a material item whose icon id
                    // equals its type, with the cached icon used when present.
                    if (error == 0) {
                        byte count = packet.getDataInput().readByte();
                        for (int i = 0; i < count; i++) {
                            byte type = packet.getDataInput().readByte();
                            short amount = packet.getDataInput().readShort();
                            String tag = packet.getDataInput().readUTF();
                            String nameMoney = packet.getDataInput().readUTF();
                            ItemData item = new ItemData();
                            item.type = type;
                            item.name = tag;
                            item.detail = nameMoney;
                            item.isMaterial = true;
                            item.iconId = type;
                            item.quantity = amount;
                            if (item.icon == null) {
                                if (MaterialIcons.has(type)) {
                                    item.icon = MaterialIcons.get(type);
                                }
                            }
                            InventoryScreen.addMoney(item);
                        }
                    }
                    break;
                }

                case 126: { // material icons
                    // A type byte, an unsigned material id from 0 to 255, a short length, then the
                    // image bytes. Types 3 and 4 add one more byte after the image.
                    byte type = packet.getDataInput().readByte();
                    int idMaterial = packet.getDataInput().readUnsignedByte();
                    short lent = packet.getDataInput().readShort();
                    byte[] temp = new byte[lent];
                    packet.getDataInput().read(temp, 0, lent);
                    Image icon = Image.createImage(temp, 0, lent);
                    // Types 0 and 1 also put the icon in MaterialIcons. Types 2, 3 and 4 only
                    // deliver it to one screen.
                    if (type == 0) {
                        MaterialIcons.add(new MaterialIcon(idMaterial, icon));
                        GameState.inventoryScreen.setIcon(idMaterial, icon);
                    }
                    if (type == 1) {
                        MaterialIcons.add(new MaterialIcon(idMaterial, icon));
                        GameState.shopScreen.setIcon(idMaterial, icon);
                    }
                    if (type == 2) {
                        Resources.mapLoader.setIcon(idMaterial, icon);
                    }
                    if (type == 3) {
                        // For type 3 the extra byte is the gift slot index sent with the request
                        // in branch -17.
                        byte idMap = packet.getDataInput().readByte();
                        GameState.giftScreen.getSlot(idMap).image = icon;
                    }
                    if (type == 4) {
                        // For type 4 the extra byte is the formula index from branch -18. Every
                        // material of that formula with a matching id gets the icon, so ids
                        // {5,7,5} with material 5 fill positions 0 and 2.
                        byte idMap = packet.getDataInput().readByte();
                        FormulaEntry map = GameState.formulaScreen.getFormula(idMap);
                        for (int i = 0; i < map.materialIcons.length; i++) {
                            if (map.materialIds[i] == idMaterial) {
                                map.materialIcons[i] = icon;
                            }
                        }
                    }
                    break;
                }

                // Unknown packet types are ignored.
                default:
            }
        } catch (Exception e) {
            // A failed packet is only logged. Nothing is sent back and nothing is retried.
            e.printStackTrace();
        }

    }

    /**
     * Handles the commands of dialogs opened in enqueue. Code 1 comes from -25, 2 from -18, 3 from
     * 63, 4 and 5 from the SMS dialog opened by case 3, and 7 from 78. extra must have the type
     * its opener boxed, or the cast throws.
     */
    public final void dispatch(int requestCode, Object extra) {
        switch (requestCode) {
            case 1: {
                            // Sends answer kind 1 with the request id boxed by branch -25.
                            PacketSender.getInstance().sendAnswer((byte) 1, ((Integer) extra).intValue());
                            break;
                        }
            case 2: {
                            // Returns to whichever screen the formula screen was opened from.
                            GameState.formulaScreen.backScreen.show();
                            break;
                        }
            case 3: {
                            String x = ((String[]) extra)[0];
                            String y = ((String[]) extra)[1];
                            TerrainMidlet.showSmsDialog(x, "sms://" + y, new ScreenCommand("", this,
                                    4, null), new ScreenCommand("", this, 5, null));
                            break;
                        }
            case 4:
                            GameState.showMessage(TextStrings.smsNotSent());
                            break;
            case 5:
                            GameState.showMessage(TextStrings.smsSent());
                            break;
            case 7: {
                            // The second element, the byte that branch 78 read after the clan id,
                            // is passed both to setBoardName and as the second argument of
                            // answerClanInvite, together with an empty string.
                            byte clanID = ((Byte) ((Object[]) extra)[0]).byteValue();
                            byte plInvitedID = ((Byte) ((Object[]) extra)[1]).byteValue();
                            String clanName = (String) ((Object[]) extra)[2];
                            BoardListScreen.setBoardName(plInvitedID, clanName);
                            PacketSender.getInstance().answerClanInvite(clanID, plInvitedID, "");
                            break;
                        }
            // Unknown codes do nothing.
            default:
                break;
        }
    }
}
