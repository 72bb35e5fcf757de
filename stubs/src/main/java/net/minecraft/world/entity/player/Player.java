// Stand-in for Minecraft's player: profile, game mode and interacting with entities.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, GameProfile profile) {
        super(level, 1.8f);
        this.profile = profile;
        this.uuid = profile.id();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /** Interacts with an entity; false when the interaction was canceled. */
    public boolean interactOn(Entity target) {
        // Minecraft's interactOn also takes a hand and returns an InteractionResult. Here a
        // canceled EntityInteractSpecific keeps EntityInteract from being posted.
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, target)).isCanceled()
                && !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, target)).isCanceled();
    }
}
