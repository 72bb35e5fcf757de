package com.torlaria.babysitter.client;

import com.torlaria.babysitter.Babysitter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Draws the hearts of a baby villager riding the player above the player's own row.
 *
 * <p>The row is built from the vanilla container/heart sprites, anchored at
 * {@code screenWidth / 2 - 91} like the player's hearts, with a label above it.
 */
@EventBusSubscriber(modid = Babysitter.MODID, value = Dist.CLIENT)
public final class BabyHud {

    private static final ResourceLocation CONTAINER = ResourceLocation.withDefaultNamespace("hud/heart/container");
    private static final ResourceLocation FULL = ResourceLocation.withDefaultNamespace("hud/heart/full");
    private static final ResourceLocation HALF = ResourceLocation.withDefaultNamespace("hud/heart/half");
    private static final ResourceLocation FULL_BLINK = ResourceLocation.withDefaultNamespace("hud/heart/full_blinking");
    private static final ResourceLocation HALF_BLINK = ResourceLocation.withDefaultNamespace("hud/heart/half_blinking");

    /** Last health seen, so a drop can trigger the blink on the row. */
    private static float lastHealth = -1f;
    private static int blink;

    private BabyHud() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui || player.isSpectator()) {
            return;
        }

        Villager baby = null;
        for (Entity passenger : player.getPassengers()) {
            if (passenger instanceof Villager v && v.isBaby()) {
                baby = v;
                break;
            }
        }
        if (baby == null) {
            // Reset so that the next baby starts without a previous reading.
            lastHealth = -1f;
            return;
        }

        float health = baby.getHealth();
        // A negative lastHealth means no earlier reading, so the first frame after a baby is
        // picked up never blinks.
        if (lastHealth >= 0f && health < lastHealth) {
            blink = 20;
        }
        lastHealth = health;
        if (blink > 0) {
            blink--;
        }

        draw(event.getGuiGraphics(), mc, health, baby.getMaxHealth());
    }

    private static void draw(GuiGraphics g, Minecraft mc, float health, float max) {
        // Each heart is two health points, so max 20 gives 10 hearts in one row, and max 21 gives
        // 11 hearts in two rows.
        int hearts = Mth.ceil(max / 2f);
        int perRow = 10;
        int rows = Mth.ceil((float) hearts / perRow);

        int left = g.guiWidth() / 2 - 91;
        // Bottom line of the baby's row, moved up further when the armor bar is shown.
        int bottom = g.guiHeight() - 39 - 10
                - (mc.player.getArmorValue() > 0 ? 10 : 0) - 4;

        // The blink counter drops once per rendered frame, so it lasts 20 frames, with the sprites
        // switching every 3 frames.
        boolean blinking = blink > 0 && (blink / 3) % 2 == 0;
        // The threshold is 20% of max health but never below 4: max 20 gives 4, and max 40 gives
        // 8.
        boolean danger = health <= Math.max(4f, max * 0.20f);
        long time = mc.level == null ? 0 : mc.level.getGameTime();

        for (int i = 0; i < hearts; i++) {
            int row = i / perRow;
            int x = left + (i % perRow) * 8;
            // Earlier rows sit higher, so the last row always ends on bottom.
            int y = bottom - (rows - 1 - row) * 10;
            if (danger) {
                // Jitter the hearts by one pixel while health is low.
                y += (int) ((time + i * 7) % 3L) - 1;
            }
            g.blitSprite(CONTAINER, x, y, 9, 9);
            // With health 7, heart 3 gets value 1 and is drawn half full.
            float value = health - i * 2f;
            if (value >= 2f) {
                g.blitSprite(blinking ? FULL_BLINK : FULL, x, y, 9, 9);
            } else if (value > 0f) {
                g.blitSprite(blinking ? HALF_BLINK : HALF, x, y, 9, 9);
            }
        }

        Component label = Component.translatable("torlaria_babysitter.hud.label");
        int labelY = bottom - (rows - 1) * 10 - 10;
        g.drawString(mc.font, label, left, labelY, danger ? 0xFFFF5555 : 0xFFFFE0A0, true);
    }
}
