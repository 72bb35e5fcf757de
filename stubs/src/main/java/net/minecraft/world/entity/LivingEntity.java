// Stand-in for Minecraft's living entity: health, absorption and attributes, hurt in NeoForge's order of events.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;
    private float absorption;

    public LivingEntity(Level level, float height) {
        super(level, height);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    public int getArmorValue() {
        return (int) getAttribute(Attributes.ARMOR).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0, absorption);
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Only absorption has an effect in this stub, applied at once and never wearing off, and
        // it is not capped by the max absorption attribute as in Minecraft.
        if (effect.effect() == MobEffects.ABSORPTION) setAbsorptionAmount(Math.max(absorption, 4 * (effect.amplifier() + 1)));
        return true;
    }

    public void heal(float amount) {
        if (!NeoForge.EVENT_BUS.post(new LivingHealEvent(this)).isCanceled()) setHealth(health + amount);
    }

    public boolean hurt(DamageSource source, float amount) {
        return hurtServer((ServerLevel) level, source, amount);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) return false;
        // Every hit in the first ten ticks of invulnerability is refused in this stub, while
        // Minecraft deals the part of a larger hit above the last one.
        if (invulnerableTime > 10) return false;
        invulnerableTime = 20;

        // No armour, resistance or enchantment reduction is applied in this stub.
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        float soaked = Math.min(absorption, damage);
        absorption -= soaked;
        setHealth(health - (damage - soaked));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage - soaked));
        if (health <= 0) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
            stopRiding();
        }
        return true;
    }

    /** The kill command. */
    public void kill(ServerLevel level) {
        hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
    }
}
