// Stand-in for Minecraft's attributes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute(20);
    public static final Attribute ARMOR = new Attribute(0);

    private Attributes() {
    }
}
