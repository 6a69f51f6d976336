/*
 * Tests the login screen: settings kept in the record store, the saved account, the full login
 * with its data download and the later login, refused and unreachable servers, registration,
 * choosing an account, the contact and SMS offer, and clearing data. Each test builds its own form
 * with form(), which skips the intro and blanks both fields. logIn types the user, the fixed
 * password and the port of the first server before connecting. The SMS test replaces the
 * emulator's sms connector with a proxy that records the message text and fails on send.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Vector;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

import coreLG.TerrainMidlet;

public class LoginTest extends GameTestBase {

    @Test
    public void qualityAndVolumeAreStoredAndReadBackAtTheNextStart() throws InterruptedException {
        // Trace: RIGHT turns graphic index 0 into 2, FIRE moves to the next setting, RIGHT raises
        // the stored 50 to 60, and the left soft key stores both values.
        Storage.writeInt("sound", 50);
        LoginScreen screen = new LoginScreen();
        screen.show();
        Resources.graphicIndex = 0;
        press(RIGHT);
        assertEquals(2, Resources.graphicIndex);
        press(FIRE);
        press(RIGHT);
        press(SOFT_LEFT);
        assertEquals(2, Storage.readInt("graphic"));
        assertEquals(60, Storage.readInt("sound"));
        // The static is reset, so a new LoginScreen can only get 2 and 60 back by reading the
        // store.
        Resources.graphicIndex = 0;
        new LoginScreen();
        assertEquals(2, Resources.graphicIndex);
        assertEquals(60, SoundPlayer.volume);
    }

    @Test
    public void skippingTheIntroShowsTheFormWithTheSavedAccountAndRemember() throws InterruptedException {
        Session.save("saved", "pw");
        int frame = GameState.frameCounter;
        LoginScreen screen = form();
        // Fewer than 150 frames passing inside form() shows the intro was skipped.
        assertTrue("intro skipped", GameState.frameCounter - frame < 150);
        screen = new LoginScreen();
        assertEquals("saved", screen.userField.text);
        assertEquals("pw", screen.passField.text);
        int remember = LoginScreen.remember;
        // Command 17 flips the remember setting, and the store ends up holding 1 minus the old
        // value.
        screen.dispatch(17, null);
        assertEquals(1 - remember, Storage.readInt("remember"));
    }

    @Test
    public void loginDownloadsTheDataOpensTheMenuAndTheNextLoginUsesTheStore() throws InterruptedException {
        LoginScreen screen = form();
        // FIRE with an empty name shows the username prompt, and the same happens for the
        // password. After the second prompt the password field has focus.
        press(FIRE);
        assertTrue(waitForDialog(TextStrings.enterUsername()));
        press(FIRE);
        type("tester");
        press(FIRE);
        assertTrue(waitForDialog(TextStrings.enterPassword()));
        press(FIRE);
        assertTrue(screen.passField.focused);
        type("secret1");
        press(FIRE);
        assertEquals(TextStrings.select(), screen.centerCommand.label);
        // The first server entry must point at the stub before FIRE connects.
        ServerList.ports[0] = stub.port();
        press(FIRE);
        assertTrue(waitForScreen(MainMenuScreen.class));
        // Short waits for the messages of types 58, 127 and 1 sent during login; the payload of
        // type 1 is checked only by its prefix.
        assertEquals("00", stub.await(58, 1000));
        assertNotNull(stub.await(127, 1000));
        assertTrue(stub.await(1, 1000).startsWith("0006746573746572"));
        // The downloaded data is checked in the player, value-table, item-store, equipment and
        // colosseum statics.
        assertEquals("tester", Storage.readString("caroun"));
        assertEquals(1001, TerrainMidlet.player.id);
        assertEquals(25000, TerrainMidlet.player.coins);
        assertEquals(2, ValueTable.count);
        assertEquals(10, ItemStore.categories.size());
        assertNotNull(TerrainMidlet.player.equipment.slots[4]);
        assertEquals(2, Colosseum.names.length);
        assertNotNull(Equipment.bigImages[9]);

        // The second login runs on a new connection with received cleared, so it must send 90:0201
        // and no type 120 within 200 ms.
        NetworkConnection.getInstance().close();
        stub.received.clear();
        logIn(form(), "tester", stub.port());
        assertTrue(waitForScreen(MainMenuScreen.class));
        assertTrue(stub.received.contains("90:0201"));
        assertNull(stub.await(120, 200));
    }

    @Test
    public void aRefusedLoginShowsTheServersText() throws InterruptedException {
        LoginScreen screen = form();
        logIn(screen, "locked", stub.port());
        // The server's refusal text appears as a dialog while the form stays the current screen.
        assertTrue(waitForDialog("Tài khoản đã bị khóa"));
        assertEquals(screen, GameState.screen);
    }

    @Test
    public void anUnreachableServerShowsAMessageAndTheFormStaysUsable() throws Exception {
        // Binding port 0 and closing the socket again leaves a port with no listener, so
        // connecting there fails.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        LoginScreen screen = form();
        logIn(screen, "tester", port);
        assertTrue(waitForDialog(TextStrings.cannotConnect()));
        // After the error is dismissed no overlay remains, and the left soft key still opens the
        // form's menu.
        press(FIRE);
        assertNull(GameState.overlay);
        press(SOFT_LEFT);
        assertTrue(GameState.popupList.visible);
    }

    @Test
    public void registerSendsOnlyMatchingPasswordsAndShowsTheReply() throws InterruptedException {
        // Registration connects through TerrainMidlet.port, so it is pointed at the stub first.
        TerrainMidlet.port = stub.port();
        LoginScreen screen = form();
        menu(0);
        assertTrue(waitForDialog(TextStrings.enterRegisterUsername()));
        press(FIRE);
        type("newbie");
        press(DOWN);
        type("Pass1");
        // Menu row 0 with both fields filled asks for the password again. A mismatch shows the
        // mismatch dialog, empties the password field and sends no type 121.
        menu(0);
        assertEquals(GameState.inputDialog, GameState.overlay);
        type("other");
        press(FIRE);
        assertTrue(waitForDialog(TextStrings.passwordMismatch()));
        press(FIRE);
        assertEquals("", screen.passField.text);
        assertNull(stub.await(121, 100));
        // With matching passwords, one type-121 message is sent and the server's success text
        // appears.
        type("Pass1");
        menu(0);
        type("Pass1");
        press(FIRE);
        assertEquals("00066e657762696500055061737331", stub.await(121, 10000));
        assertTrue(waitForDialog("Đăng ký thành công"));
    }

    @Test
    public void chooseAccountReplacesTheUserName() throws InterruptedException {
        LoginScreen screen = form();
        // Menu row 1 opens the input dialog, and its text replaces the user name.
        menu(1);
        assertEquals(GameState.inputDialog, GameState.overlay);
        type("other");
        press(FIRE);
        assertEquals("other", screen.userField.text);
    }

    @Test
    public void contactListsTheEntriesAndTheSmsOfferHandsItsTextToAHostThatCannotSend() throws InterruptedException {
        final Vector texts = new Vector();
        // A single proxy serves as connector, connection and text message. open and newMessage
        // return the proxy itself, setPayloadText records the text, send throws, and every other
        // method returns null.
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ConnectorDelegate.class, MessageConnection.class, TextMessage.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
                        if (method.getName().equals("setPayloadText")) {
                            texts.addElement(args[0]);
                        } else if (method.getName().equals("send")) {
                            throw new IOException("this host sends no SMS");
                        }
                        return method.getName().equals("open") || method.getName().equals("newMessage") ? proxy : null;
                    }
                });
        // Registering the proxy under sms sends the game's SMS connections to it; it is
        // unregistered at the end.
        ImplFactory.registerGCF("sms", host);
        TerrainMidlet.port = stub.port();
        form();
        menu(2);
        // Menu row 2 sends type 122, then the popup must show two entries.
        assertEquals("05", stub.await(122, 10000));
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return GameState.popupList.visible && GameState.popupList.items.size() == 2;
            }
        }, 10000));
        // The second entry sends 122:04000132 and shows the SMS question. The second left soft key
        // then attempts the send, which fails, so the not-sent dialog appears and the recorded
        // payload equals the question text.
        press(DOWN);
        press(FIRE);
        assertTrue(waitForDialog("Gửi tin nhắn NAP tới 8000?"));
        assertTrue(stub.received.contains("122:04000132"));
        press(SOFT_LEFT);
        assertTrue(waitForDialog("Gửi tin nhắn NAP tới 8000?"));
        press(SOFT_LEFT);
        assertTrue(waitForDialog(TextStrings.smsNotSent()));
        assertEquals("Gửi tin nhắn NAP tới 8000?", texts.elementAt(0));
        ImplFactory.unregistedGCF("sms", host);
    }

    @Test
    public void clearDataEmptiesTheRecordStore() throws InterruptedException {
        // After menu row 3 the value written here is gone, read as -1, and the popup is closed.
        Storage.writeInt("sound", 40);
        form();
        menu(3);
        assertEquals(-1, Storage.readInt("sound"));
        assertFalse(GameState.popupList.visible);
    }
}
