// Stand-in for Minecraft's game test helper: a level, a mock player and assertions.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class GameTestHelper {
    private final ServerLevel level;
    boolean succeeded;

    public GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** Logs a new player in. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        return level.getServer().getPlayerList().login(new GameProfile(UUID.randomUUID(), "test-mock-player"));
    }

    public void assertTrue(boolean condition, Component message) {
        assertTrue(condition, message.getString());
    }

    public void assertTrue(boolean condition, String message) {
        // A failed check throws AssertionError in this stub, where Minecraft's helper throws its
        // own game test exception, a RuntimeException.
        if (!condition) throw new AssertionError(message);
    }

    public <N> void assertValueEqual(N actual, N expected, Component name) {
        assertValueEqual(actual, expected, name.getString());
    }

    public <N> void assertValueEqual(N actual, N expected, String name) {
        assertTrue(Objects.equals(actual, expected), "Expected " + name + " to be " + expected + ", but was " + actual);
    }

    public void succeed() {
        succeeded = true;
    }
}
