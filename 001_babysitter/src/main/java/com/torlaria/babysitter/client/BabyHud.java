/*
 * Draws a client-side overlay after each GUI render that shows the health of a baby villager
 * riding the player, using vanilla heart sprites above the player's own bar. onRenderGui finds the
 * passenger and keeps the previous frame's health in static state, so a drop starts a short blink.
 * It then passes current and max health to draw, which lays out rows of ten hearts, jitters them
 * at low health and adds a label above them.
 */
package com.torlaria.babysitter.client;

import com.torlaria.babysitter.Babysitter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = Babysitter.MODID, value = Dist.CLIENT)
public final class BabyHud {

    private static final Identifier CONTAINER = Identifier.withDefaultNamespace("hud/heart/container");
    private static final Identifier FULL = Identifier.withDefaultNamespace("hud/heart/full");
    private static final Identifier HALF = Identifier.withDefaultNamespace("hud/heart/half");
    private static final Identifier FULL_BLINK = Identifier.withDefaultNamespace("hud/heart/full_blinking");
    private static final Identifier HALF_BLINK = Identifier.withDefaultNamespace("hud/heart/half_blinking");

    // Health seen on the previous frame; -1 when no baby is being carried.
    private static float lastHealth = -1.0F;

    // Blink ticks remaining while the flashing-heart animation plays.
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

        // A carried baby is a passenger of the player.
        Villager baby = null;
        for (Entity passenger : player.getPassengers()) {
            if (passenger instanceof Villager villager && villager.isBaby()) {
                baby = villager;
                break;
            }
        }
        if (baby == null) {
            lastHealth = -1.0F;
            return;
        }

        float health = baby.getHealth();
        // A blink starts only when health falls below a recorded value; the -1 sentinel stops the
        // first frame after pickup from blinking.
        if (lastHealth >= 0.0F && health < lastHealth) {
            blink = 20;
        }
        lastHealth = health;
        // The counter drops once per rendered frame, so how long the blink lasts depends on frame
        // rate.
        if (blink > 0) {
            blink--;
        }

        draw(event.getGuiGraphics(), mc, health, baby.getMaxHealth());
    }

    private static void draw(GuiGraphicsExtractor graphics, Minecraft mc, float health, float max) {
        // Each heart holds two health points: a max of 20 gives 10 hearts in 1 row, and a max of
        // 25 gives 13 hearts in 2 rows.
        int hearts = Mth.ceil(max / 2.0F);
        int perRow = 10;
        int rows = Mth.ceil(hearts / (float) perRow);

        // Anchor above the player's own health bar, leaving room for the armor row.
        int left = graphics.guiWidth() / 2 - 91;
        // Offsets count screen pixels up from the bottom edge, and any armor lifts the hearts one
        // more row.
        int bottom = graphics.guiHeight() - 39 - 10
                - (mc.player.getArmorValue() > 0 ? 10 : 0)
                - 4;

        // The sprites alternate in three-frame phases: blink values 18 to 20, 12 to 14 and 6 to 8
        // use the blinking sprites.
        boolean blinking = blink > 0 && (blink / 3) % 2 == 0;
        // Low health means at most 4, or 20% of max when that is higher: a max of 40 gives a
        // threshold of 8.
        boolean danger = health <= Math.max(4.0F, max * 0.2F);
        long time = mc.level == null ? 0L : mc.level.getGameTime();

        for (int i = 0; i < hearts; i++) {
            int row = i / perRow;
            int x = left + (i % perRow) * 8;
            // The first row sits lowest, so with 2 rows heart 10 is drawn 10 pixels above heart 0.
            int y = bottom - (rows - 1 - row) * 10;

            // (time + i*7) % 3 - 1 gives -1, 0 or 1 per game tick, with each heart offset so they
            // don't move together.
            if (danger) {
                // Jitter the hearts while health is low.
                y += (int) ((time + i * 7) % 3) - 1;
            }

            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CONTAINER, x, y, 9, 9);

            // With health 5, slots 0 and 1 get 5 and 3 (full), slot 2 gets 1 (half) and slot 3
            // gets -1 (empty container).
            float remaining = health - i * 2;
            if (remaining >= 2.0F) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, blinking ? FULL_BLINK : FULL, x, y, 9, 9);
            } else if (remaining > 0.0F) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, blinking ? HALF_BLINK : HALF, x, y, 9, 9);
            }
        }

        Component label = Component.translatable("torlaria_babysitter.hud.label");
        // The label sits one row above the topmost row of hearts.
        int labelY = bottom - (rows - 1) * 10 - 10;
        graphics.text(mc.font, label, left, labelY, danger ? 0xFFFF5555 : 0xFFFFE0A0, true);
    }
}
