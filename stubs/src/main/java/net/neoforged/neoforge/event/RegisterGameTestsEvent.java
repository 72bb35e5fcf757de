// Stand-in for NeoForge's game test registration event, in both APIs' forms.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public class RegisterGameTestsEvent extends Event {
    /** Registers a class's game test methods (1.21.1). */
    public void register(Class<?> tests) {
        GameTestRegistry.register(tests);
    }

    /** This host applies no environments: the holder is empty. */
    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier name, TestEnvironmentDefinition<?>... definitions) {
        return () -> null;
    }

    /** Registers a test that runs its registered test function. */
    public void registerTest(Identifier name, FunctionGameTestInstance test) {
        GameTestRegistry.register(name.toString(),
                helper -> Registry.of(Registries.TEST_FUNCTION).getValue(test.function().location()).accept(helper));
    }
}
