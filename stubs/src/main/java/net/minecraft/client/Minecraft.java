// Stand-in for the Minecraft client: the local player and level, options and font the caller sets, and a frame.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Options options = new Options();
    public Font font = new Font();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Renders the GUI of one frame of the given size, keeping what was drawn. */
    public GuiGraphics renderGui(int width, int height) {
        return NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(width, height))).getGuiGraphics();
    }
}
