// Stand-in for Minecraft's server player: its connection, level and dimension change, under both APIs' names.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    /** Callers clear it by reflection; this host gives no spawn protection. */
    @SuppressWarnings("unused")
    private int spawnInvulnerableTime;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public ServerLevel serverLevel() {
        return level();
    }

    /** Moves to another level; passengers stay behind, dismounted. */
    public void changeDimension(ServerLevel destination) {
        ejectPassengers();
        level().removePlayerImmediately(this);
        level = destination;
        destination.addFreshEntity(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
