/*
 * Checks what the client HUD draws for a baby villager carried by the player. Before each test, a
 * fresh client level and player are made with a baby riding the player. Each test renders 320 by
 * 240 frames and checks the recorded sprite blits and texts. settle sets the baby's health and
 * renders enough frames to let earlier blinking stop.
 */
package com.torlaria.babysitter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableList;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The carried baby's hearts on the client's HUD. */
class HudTest {
    /**
     * Row where the baby's hearts are expected: 240 - 53 = 187.
     */
    private static final int BOTTOM = 240 - 53;
    /**
     * First heart's x: the centre 160 minus 91 gives 69, and later hearts are 8 pixels apart.
     */
    private static final int LEFT = 320 / 2 - 91;

    private final Minecraft mc = Minecraft.getInstance();
    private Villager baby;

    @BeforeEach
    void carryABaby() throws Exception {
        ModLoader.load(Dist.CLIENT);
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, new GameProfile(UUID.randomUUID(), "Alex"));
        mc.options.hideGui = false;
        baby = EntityType.VILLAGER.create(mc.level);
        // A negative age makes the villager a baby.
        baby.setAge(-24_000);
        // Both sides of the riding link are set, so the player's passengers and the baby's vehicle
        // agree.
        baby.vehicle = mc.player;
        mc.player.passengers = ImmutableList.of(baby);
    }

    /** Renders frames until the blink of an earlier drop is over, and returns the last one. */
    private GuiGraphics settle(float health) {
        baby.setHealth(health);
        GuiGraphics frame = null;
        for (int i = 0; i < 21; i++) frame = mc.renderGui(320, 240);
        return frame;
    }

    private static List<Blit> sprites(GuiGraphics frame, String sprite) {
        return frame.blits.stream().filter(blit -> blit.sprite().equals("minecraft:hud/heart/" + sprite)).toList();
    }

    @Test
    void hurtBabysHeartsAndLabelAreDrawnAboveThePlayersHealth() {
        // Health 7 gives three full hearts at LEFT, LEFT+8 and LEFT+16 plus one half at LEFT+24.
        // Ten containers reflect a maximum of 20. The label sits 10 pixels above the hearts.
        GuiGraphics frame = settle(7);
        assertEquals(10, sprites(frame, "container").size());
        assertEquals(List.of(new Blit("minecraft:hud/heart/full", LEFT, BOTTOM), new Blit("minecraft:hud/heart/full", LEFT + 8, BOTTOM),
                new Blit("minecraft:hud/heart/full", LEFT + 16, BOTTOM)), sprites(frame, "full"));
        assertEquals(List.of(new Blit("minecraft:hud/heart/half", LEFT + 24, BOTTOM)), sprites(frame, "half"));
        assertEquals(List.of(new Text("Baby", LEFT, BOTTOM - 10, 0xFFFFE0A0)), frame.texts);
    }

    @Test
    void heartsBlinkAfterADropJitterWhenLowAndRiseOverArmor() {
        settle(20);
        // The health drops from 20 to 14 without settling, so the next frame draws all 7 remaining
        // hearts blinking.
        baby.setHealth(14);
        assertEquals(7, sprites(mc.renderGui(320, 240), "full_blinking").size());

        // At health 3 the label turns red, 0xFFFF5555.
        GuiGraphics low = settle(3);
        assertEquals(0xFFFF5555, low.texts.get(0).colour());
        // Moving the game time changes the first heart's y, so the low-health jitter follows game
        // time.
        mc.level.setGameTime(1);
        assertNotEquals(low.blits.get(0).y(), mc.renderGui(320, 240).blits.get(0).y());

        // With armour 5, the settled hearts move up one row, to BOTTOM - 10.
        mc.player.getAttribute(Attributes.ARMOR).setBaseValue(5);
        assertEquals(BOTTOM - 10, settle(20).blits.get(0).y());
    }

    @Test
    void nothingIsDrawnWithoutABabyWithTheGuiHiddenOrForASpectator() {
        mc.options.hideGui = true;
        assertTrue(settle(20).blits.isEmpty());
        mc.options.hideGui = false;
        mc.player.setGameMode(GameType.SPECTATOR);
        assertTrue(settle(20).blits.isEmpty());
        mc.player.setGameMode(GameType.SURVIVAL);
        // With no baby riding, not even the label is drawn.
        baby.stopRiding();
        assertTrue(settle(20).texts.isEmpty());
    }
}
