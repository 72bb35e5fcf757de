// Stand-in for the front mod's API: keeps which levels have a running apocalypse.
package com.torlaria.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public final class FrontApi {
    private static final Set<ServerLevel> APOCALYPSES = Collections.newSetFromMap(new WeakHashMap<>());

    private FrontApi() {
    }

    /** Starts an apocalypse in the level that never ends on its own. */
    public static void permanentApocalypse(ServerLevel level) {
        APOCALYPSES.add(level);
    }

    public static boolean apocalypseActive(ServerLevel level) {
        return APOCALYPSES.contains(level);
    }

    public static void stopApocalypse(ServerLevel level) {
        APOCALYPSES.remove(level);
    }
}
