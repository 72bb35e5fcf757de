// Stand-in for Minecraft's HolderLookup: only its Provider is named, and passed as null.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
