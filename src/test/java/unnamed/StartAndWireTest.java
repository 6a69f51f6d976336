/*
 * Checks the login screen's server setting, the framing of outgoing requests, and that queued
 * server messages reach the game in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.StubServer;

import coreLG.TerrainMidlet;

public class StartAndWireTest extends GameTestBase {
    @Test
    public void startReachesTheLoginScreenWithTheServerSetting() {
        assertTrue(GameState.screen instanceof LoginScreen);
        assertEquals("localhost", ServerList.hosts[0]);
        assertEquals(19125, ServerList.ports[0]);
    }

    @Test
    public void requestsAreFramedAndMessagesReachTheHandlerInOrder() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through port(). On connect,
        // the stub sends two type 87 messages.
        StubServer stub = new StubServer(0, "on connect\nsend 87 u:\"first\"\nsend 87 u:\"second\"\n");
        new Thread(stub).start();
        try {
            NetworkConnection.getInstance().connect("socket://localhost:" + stub.port());
            PacketSender.getInstance().requestData((byte) 2, 7);
            PacketSender.getInstance().sendIntString(258, "hi");
            assertEquals("0207", stub.await(90, 10000));
            // Int 258 is 00000102, then writeUTF gives the length 0002 and the bytes 6869 for
            // "hi".
            assertEquals("00000102" + "00026869", stub.await(5, 10000));
            // The name ends as second only if the second message was handled after the first.
            assertTrue(waitFor(new Condition() {
                public boolean holds() {
                    return "second".equals(TerrainMidlet.player.name);
                }
            }, 10000));
        } finally {
            NetworkConnection.getInstance().close();
            stub.close();
        }
    }
}
