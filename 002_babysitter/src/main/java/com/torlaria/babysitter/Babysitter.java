package com.torlaria.babysitter;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every player carries a baby on their head that takes their damage; if it dies, the world
 * is doomed.
 */
@Mod(Babysitter.MODID)
public final class Babysitter {

    public static final String MODID = "torlaria_babysitter";
    public static final Logger LOGGER = LoggerFactory.getLogger("Babysitter");

    public Babysitter(IEventBus modBus, ModContainer container) {
        // The attachment register must be on the mod bus before BABY can be resolved.
        BabyAttachments.ATTACHMENTS.register(modBus);
        // Tests are added through this listener, which skips them when a namespace filter excludes
        // this mod.
        modBus.addListener(BabyGameTests::registerTests);
        // A COMMON config, so the server reads the same values that govern babies.
        container.registerConfig(ModConfig.Type.COMMON, BabyConfig.SPEC);
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
