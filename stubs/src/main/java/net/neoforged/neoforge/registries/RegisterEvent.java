// Stand-in for NeoForge's registration event, posted on each mod bus after the mod is constructed.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/**
 * No registry key or register methods in this stub, unlike NeoForge.
 */
public class RegisterEvent extends Event {
}
