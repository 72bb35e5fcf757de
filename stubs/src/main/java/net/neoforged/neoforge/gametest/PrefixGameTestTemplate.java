// Stand-in for NeoForge's annotation on whether game test templates get the class name as prefix.
package net.neoforged.neoforge.gametest;

/**
 * Without RUNTIME retention, reflection never sees this stub's annotation, unlike NeoForge's.
 */
public @interface PrefixGameTestTemplate {
    boolean value();
}
