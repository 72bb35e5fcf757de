// Stand-in for an entity's attribute value.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        baseValue = attribute.getDefaultValue();
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    /**
     * Only the base value is returned in this stub, while Minecraft adds the attribute's modifiers
     * to it.
     */
    public double getValue() {
        return baseValue;
    }
}
