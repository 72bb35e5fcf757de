// Stand-in for FML's config types.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        /**
         * Only COMMON in this stub; NeoForge also has CLIENT, SERVER and STARTUP.
         */
        COMMON
    }
}
