package com.torlaria.babysitter;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Puts a baby villager on each player's head that takes the player's damage. If the baby dies,
 * the world is doomed and a permanent apocalypse starts.
 */
@Mod(Babysitter.MODID)
public final class Babysitter {
    public static final String MODID = "torlaria_babysitter";
    public static final Logger LOGGER = LoggerFactory.getLogger("Babysitter");

    public Babysitter(IEventBus modBus, ModContainer container) {
        // Attachment types and test functions are registered on the mod bus, and the game test
        // registration listens there too.
        BabyAttachments.ATTACHMENTS.register(modBus);
        BabyGameTests.FUNCTIONS.register(modBus);
        modBus.addListener(BabyGameTests::registerTests);
        // A COMMON config is loaded on both client and server, so server code can read BabyConfig
        // values on a dedicated server.
        container.registerConfig(ModConfig.Type.COMMON, BabyConfig.SPEC);
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}
