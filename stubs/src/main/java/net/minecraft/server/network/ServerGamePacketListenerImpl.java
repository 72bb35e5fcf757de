// Stand-in for a player's server connection: keeps what was sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

public class ServerGamePacketListenerImpl {
    public final List<Object> sent = new ArrayList<>();

    public void send(Object packet) {
        sent.add(packet);
    }

    /** There is no client here to wait for. */
    public void markClientLoaded() {
    }
}
