// Stand-in for the Minecraft server: an overworld and one other level on a world store, its players and its ticks.
package net.minecraft.server;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final PlayerList playerList;

    private MinecraftServer(Map<String, Object> store) {
        levels = List.of(new ServerLevel(this, store, "overworld/"), new ServerLevel(this, store, "the_nether/"));
        playerList = new PlayerList(this, store);
    }

    /**
     * Starts a server on a world store: saved data and players' data, kept between a server and
     * the next one on the same store.
     */
    public static MinecraftServer start(Map<String, Object> store) {
        MinecraftServer server = new MinecraftServer(store);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public List<ServerLevel> getAllLevels() {
        return levels;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tick() {
        levels.forEach(ServerLevel::tick);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    /** Stops the server, then saves its players and its changed saved data into the store. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.getPlayers().forEach(playerList::save);
        levels.forEach(level -> level.getDataStorage().save());
    }
}
