// Stand-in for Minecraft's game test registry: the tests by name, and a runner over a server's overworld.
package net.minecraft.gametest.framework;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public final class GameTestRegistry {
    private static final Map<String, Consumer<GameTestHelper>> TESTS = new LinkedHashMap<>();

    private GameTestRegistry() {
    }

    public static void register(String name, Consumer<GameTestHelper> test) {
        TESTS.put(name, test);
    }

    /** Registers the class's {@link GameTest} methods. */
    public static void register(Class<?> tests) {
        for (Method method : tests.getMethods()) {
            if (!method.isAnnotationPresent(GameTest.class)) continue;
            register((tests.getSimpleName() + "." + method.getName()).toLowerCase(Locale.ROOT), helper -> {
                try {
                    method.invoke(null, helper);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    public static Set<String> names() {
        return TESTS.keySet();
    }

    public static void clear() {
        TESTS.clear();
    }

    /** Runs every test on the server's overworld; returns the failures, a line each. */
    public static List<String> runAll(MinecraftServer server) {
        List<String> failures = new ArrayList<>();
        // Each test runs to its end within this call on the same overworld, with no structure,
        // ticks or timeout, unlike Minecraft's runner; returning without succeed() counts as a
        // failure.
        TESTS.forEach((name, test) -> {
            GameTestHelper helper = new GameTestHelper(server.overworld());
            try {
                test.accept(helper);
                if (!helper.succeeded) failures.add(name + ": did not succeed");
            } catch (RuntimeException | AssertionError e) {
                failures.add(name + ": " + e.getMessage());
            }
        });
        return failures;
    }
}
