// Stand-in for Minecraft's registry keys.
package net.minecraft.core.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class Registries {
    public static final ResourceKey<Registry<Consumer<GameTestHelper>>> TEST_FUNCTION =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("test_function"));
    public static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type"));

    private Registries() {
    }
}
