// Stand-in for Minecraft's passengers packet: the vehicle and who rides it.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

public record ClientboundSetPassengersPacket(UUID vehicle, List<UUID> passengers) {
    public ClientboundSetPassengersPacket(Entity vehicle) {
        this(vehicle.getUUID(), vehicle.getPassengers().stream().map(Entity::getUUID).toList());
    }
}
