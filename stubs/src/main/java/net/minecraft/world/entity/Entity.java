// Stand-in for Minecraft's entity: position, riding, tags, persistent data and data attachments in a level.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Entity {
    /** Public as the mod's access transformer makes it. */
    public Entity vehicle;
    /** Public as the mod's access transformer makes it. */
    public ImmutableList<Entity> passengers = ImmutableList.of();
    public int tickCount;
    public int invulnerableTime;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private final float height;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private boolean removed;

    public Entity(Level level, float height) {
        this.level = level;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Only counters change in this stub, with none of the movement, fire or other per-tick work of
     * Minecraft's entity.
     */
    public void tick() {
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        ejectPassengers();
        stopRiding();
        removed = true;
    }

    public Set<String> entityTags() {
        return tags;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public ImmutableList<Entity> getPassengers() {
        return passengers;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers = ImmutableList.copyOf(vehicle.passengers.stream().filter(passenger -> passenger != this).toList());
        vehicle = null;
    }

    public void ejectPassengers() {
        passengers.forEach(Entity::stopRiding);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getBbHeight() {
        return height;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * The xRot argument is ignored in this stub, while Minecraft stores it as the entity's pitch.
     */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        snapTo(x, y, z, yRot, xRot);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::createDefault);
    }

    public <T> void setData(Supplier<AttachmentType<T>> type, T value) {
        attachments.put(type.get(), value);
    }

    /** The serializable attachments, through their codecs, by their registered ids. */
    public CompoundTag saveAttachments() {
        CompoundTag tag = new CompoundTag();
        Registry.of(NeoForgeRegistries.ATTACHMENT_TYPES).entries().forEach((id, type) -> {
            if (type.serializable() && attachments.containsKey(type)) tag.put(id.toString(), type.encode(attachments.get(type)));
        });
        return tag;
    }

    public void loadAttachments(CompoundTag tag) {
        Registry.of(NeoForgeRegistries.ATTACHMENT_TYPES).entries().forEach((id, type) -> {
            if (type.serializable() && tag.contains(id.toString())) attachments.put(type, type.decode(tag.get(id.toString())));
        });
    }

    public void copyAttachmentsOnDeath(Entity old) {
        old.attachments.forEach((type, value) -> {
            // The new entity gets the very same value object in this stub, while NeoForge copies
            // each value through the type's copy handler, so here a change to one is seen in the
            // other.
            if (type.copyOnDeath()) attachments.put(type, value);
        });
    }
}
