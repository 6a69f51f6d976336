/*
 * Tests the item screens, each starting from the top of a fresh main menu after login: buying and
 * choosing characters in the carousel, the inventory, equipment, shop, formula and gift screens,
 * and consumable counts. Navigation uses choose and press, which both wait for game frames. Server
 * messages are injected with deliver, which places them straight on the message handler's queue
 * instead of sending them over the socket. Outgoing requests are checked per message type with
 * stub.await, as hex payloads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import coreLG.TerrainMidlet;

public class ItemsTest extends LoggedInTestBase {

    @Test
    public void theCarouselBuysWithALocalBalanceCheckAndChoosesAnOwnedCharacter() throws InterruptedException {
        // choose(5) moves five rows down from the selected row and fires, so two calls from the
        // top menu reach the equipment screen.
        choose(5);
        choose(5);
        assertTrue(GameState.screen instanceof EquipmentScreen);
        // The carousel reference is set only after the screen opens, so it is polled for up to ten
        // seconds.
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.carousel != null;
            }
        }, 10000));
        press(FIRE);
        ItemCarouselScreen carousel = GameState.carousel;
        assertEquals(carousel, GameState.screen);
        press(RIGHT);
        press(FIRE);
        assertTrue(GameState.popupList.visible);
        press(FIRE);
        // The confirmation text joins a prefix, the price and the coin unit.
        assertTrue(waitForDialog(TextStrings.confirmPrefix() + "25000" + TextStrings.coinUnit()));
        press(SOFT_LEFT);
        // The left soft key confirms the purchase, which sends message type 74.
        assertEquals("0000", stub.await(74, 10000));
        // After the purchase, slot index 3 must be unlocked and the balance must be 10000.
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return ItemCarouselScreen.slotLocked[3] == 1 && TerrainMidlet.player.coins == 10000;
            }
        }, 10000));
        // One slot further right the price is above the balance, so the not-enough dialog appears.
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        press(SOFT_LEFT);
        assertTrue(waitForDialog(TextStrings.notEnoughText()));
        press(FIRE);
        // Back on the owned slot, firing sends type 69, opens the formula screen and sets the
        // player's character to 3, the index of that slot.
        press(LEFT);
        press(FIRE);
        assertEquals("03", stub.await(69, 10000));
        assertTrue(waitForScreen(FormulaScreen.class));
        assertEquals(3, TerrainMidlet.player.character);
        press(SOFT_RIGHT);
        assertTrue(GameState.screen instanceof EquipmentScreen);
    }

    @Test
    public void theInventoryShowsItemsAndTakesTheirUpdates() throws Exception {
        choose(5);
        choose(3);
        assertTrue(waitForScreen(InventoryScreen.class));
        // The inventory rows come from the server, so the test waits for four rows, with the
        // second one ending in a count of two.
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return rows().length == 4 && rows()[1].endsWith(" x2");
            }
        }, 10000));
        assertTrue(rows()[0].startsWith("Súng đồng"));
        assertEquals("Ngọc x50", rows()[2]);
        assertNotNull(MaterialIcons.get(1));
        // deliver strips the first five bytes of the scripted frame and enqueues the rest under
        // the first byte as type. The assertions that follow read the result at once.
        deliver("27 b:1 b:2 i:9001 b:5 b:1 b:2 b:3 b:4 b:5 b:0 b:0");
        assertTrue(rows()[0].contains(" +1/2/3/4/5"));
        deliver("-7 i:31 i:32 i:33 i:34 i:35");
        // Message -7 carries five ints, and the fifth one (35) must end up in equipment slot 4.
        assertEquals(35, TerrainMidlet.player.equipment.slots[4].id);
        // Message -2 sets the costume flag of the current character and fills the alternative
        // equipment.
        deliver("-2 b:1 s:1 s:1 s:1 s:1 s:1");
        assertTrue(TerrainMidlet.costumeFlags[TerrainMidlet.player.character]);
        assertEquals(1, TerrainMidlet.player.altEquipment.slots[0].id);
        deliver("104 b:0 i:9003 b:0 b:1 s:1 u:\"Giáp mới\" b:0 b:1 b:0 b:2");
        assertEquals("Giáp mới 2", GameState.inventoryScreen.find(9003).name);
    }

    @Test
    public void theEquipmentShowsThePartsAndTheServersTexts() throws Exception {
        choose(5);
        choose(5);
        assertTrue(rows()[4].startsWith("5. #0"));
        // Type 104 is also used in the inventory test. There its first byte is 0 and it renames an
        // item; here it is 1 and its text appears in the message dialog.
        deliver("104 b:1 u:\"Nâng cấp thành công\"");
        assertTrue(waitForDialog("Nâng cấp thành công"));
    }

    @Test
    public void theShopListsPricesAndMarksAndTakesIcons() throws InterruptedException {
        choose(0);
        choose(2);
        assertTrue(waitForScreen(ShopScreen.class));
        assertEquals("Bình máu 1500 xu 3 lượng", rows()[0]);
        assertEquals("Ngọc rồng (x)", rows()[2]);
        assertNotNull(MaterialIcons.get(2));
    }

    @Test
    public void formulasOpenFromTheShopTakeMaterialIconsAndAnErrorGoesBack() throws Exception {
        choose(0);
        choose(2);
        assertTrue(waitForScreen(ShopScreen.class));
        // Type -18 with a leading 1 opens the formula screen. The material row shows the two
        // delivered numbers as "3/5".
        deliver("-18 b:1 b:0 b:1 b:0 u:\"Súng bạc\" b:2 b:0 b:0 b:1 b:7 u:\"Sắt\" b:5 b:3 b:1 u:\"Súng vàng\" b:3 z:true z:false b:1 u:\"Tăng sức mạnh\"");
        assertTrue(GameState.screen instanceof FormulaScreen);
        assertEquals("  Sắt 3/5", rows()[1]);
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.formulaScreen.rowIcon(1) != null;
            }
        }, 10000));
        // Type -18 with a leading 0 shows its text as a dialog, and dismissing that dialog returns
        // to the shop.
        deliver("-18 b:0 u:\"Thiếu nguyên liệu\"");
        assertTrue(waitForDialog("Thiếu nguyên liệu"));
        press(FIRE);
        assertTrue(GameState.screen instanceof ShopScreen);
    }

    @Test
    public void giftsShowTheTextAndFillTheirCards() throws Exception {
        // Gift messages of type -17 differ by their first byte: -1 opens the gift screen with a
        // title, -2 fills the cards, and a value of 0 or more sets one card.
        deliver("-17 b:-1 b:2 u:\"Chúc mừng! Chọn một thẻ\"");
        assertEquals(GameState.giftScreen, GameState.screen);
        assertEquals("Chúc mừng! Chọn một thẻ", rows()[0]);
        deliver("-17 b:-2 b:0 b:1 u:\"Xu\" 11*{ b:-1 }");
        assertEquals("1. Xu", rows()[1]);
        // Card index 4 shows in row 5 as "5. Mũ", because row 0 holds the title.
        deliver("-17 b:0 b:4 b:2 b:9 u:\"Mũ\"");
        assertEquals("5. Mũ", rows()[5]);
        // After the type-126 message with a PNG, row 5 of the gift screen has an icon.
        deliver("126 b:3 b:9 block16{ png:8x8 } b:4");
        assertNotNull(GameState.giftScreen.rowIcon(5));
    }

    @Test
    public void consumablesCountFromTheLoginAndTheirUpdates() throws Exception {
        // Item 12 starts with a count of 2 from the login data. The four values of type 112 match
        // items 12 to 15 in order, so item 15 gets the fourth value, 7.
        assertEquals(2, ItemManager.get(12).count);
        deliver("112 b:4 b:5 b:6 b:7");
        assertEquals(7, ItemManager.get(15).count);
        // Type -10 carries eight values, and index 7 of itemCounts takes the eighth one, 8.
        deliver("-10 b:1 b:2 b:3 b:4 b:5 b:6 b:7 b:8");
        assertEquals(8, Resources.itemCounts[7]);
    }
}
