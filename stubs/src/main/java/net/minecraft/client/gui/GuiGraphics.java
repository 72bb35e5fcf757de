// Stand-in for Minecraft 1.21.1's GUI graphics: the newer one under 1.21.1's method names.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics extends GuiGraphicsExtractor {
    public GuiGraphics(int width, int height) {
        super(width, height);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        blits.add(new Blit(sprite.toString(), x, y));
    }

    public void drawString(Font font, Component text, int x, int y, int colour, boolean shadow) {
        text(font, text, x, y, colour, shadow);
    }
}
