// Stand-in for the server's start: loads the mods, logs a player in and hits them with the amounts given.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class Main {
    private Main() {
    }

    /** Hits the player once for each amount given (one hit of 6 when none is), with the hurt cooldown between hits. */
    public static void main(String[] args) throws Exception {
        // The arguments are read as damage amounts, where the game's server entry point parses
        // them as options and runs a dedicated server until stopped.
        ModLoader.load(Dist.DEDICATED_SERVER).forEach(mod -> System.out.println("Loaded " + mod.getModId()));
        MinecraftServer server = MinecraftServer.start(new HashMap<>());
        ServerPlayer player = server.getPlayerList().login(new GameProfile(UUID.randomUUID(), "Steve"));
        LivingEntity baby = (LivingEntity) player.getPassengers().stream().findFirst().orElse(null);
        System.out.println(baby == null ? "Steve carries no baby" : "Steve carries a baby with " + baby.getHealth() + " health");

        for (String amount : args.length == 0 ? new String[] {"6"} : args) {
            for (int i = 0; i < 10; i++) server.tick();
            player.hurt(player.level().damageSources().generic(), Float.parseFloat(amount));
            System.out.println("Hit for " + amount + ": player " + player.getHealth()
                    + (baby == null ? "" : ", baby " + baby.getHealth()));
        }

        for (Object packet : player.connection.sent) {
            if (packet instanceof ClientboundSetTitleTextPacket title) print("Title", title.text());
            if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) print("Subtitle", subtitle.text());
            if (packet instanceof ClientboundSystemChatPacket chat) print("Chat", chat.content());
        }
        server.stop();
    }

    private static void print(String what, Component text) {
        System.out.println(what + ": " + text.getString());
    }
}
