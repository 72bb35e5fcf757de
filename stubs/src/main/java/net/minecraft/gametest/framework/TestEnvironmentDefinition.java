// Stand-in for the newer API's game test environment: only named here; tests run without one.
package net.minecraft.gametest.framework;

public interface TestEnvironmentDefinition<T> {
}
