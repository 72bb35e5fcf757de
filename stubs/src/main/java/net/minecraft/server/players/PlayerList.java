// Stand-in for Minecraft's player list: login, logout and respawn, and players' data in the world store.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final Map<String, Object> store;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, Map<String, Object> store) {
        this.server = server;
        this.store = store;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        players.forEach(player -> player.connection.send(new ClientboundSystemChatPacket(message, overlay)));
    }

    /** Logs a player into the overworld, with the data they were saved with. */
    public ServerPlayer login(GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server.overworld(), profile);
        if (store.get("players/" + profile.id()) instanceof CompoundTag saved) player.loadAttachments(saved);
        return join(player, new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs a player out and saves their data. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.level().removePlayerImmediately(player);
        players.remove(player);
    }

    /** Replaces a player with a new one in the overworld, carrying over what is copied on death. */
    public ServerPlayer respawn(ServerPlayer old) {
        old.level().removePlayerImmediately(old);
        players.remove(old);
        ServerPlayer player = new ServerPlayer(server.overworld(), old.getGameProfile());
        player.copyAttachmentsOnDeath(old);
        return join(player, new PlayerEvent.PlayerRespawnEvent(player));
    }

    public void save(ServerPlayer player) {
        store.put("players/" + player.getUUID(), player.saveAttachments());
    }

    private ServerPlayer join(ServerPlayer player, PlayerEvent event) {
        players.add(player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(event);
        return player;
    }
}
