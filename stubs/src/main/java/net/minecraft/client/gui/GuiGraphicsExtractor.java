// Stand-in for the newer API's GUI graphics: keeps each sprite blit and text drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<Blit> blits = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /**
     * This only records the sprite and position, ignoring the pipeline and size, where the game's
     * GUI graphics draws it.
     */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blits.add(new Blit(sprite.toString(), x, y));
    }

    public void text(Font font, Component text, int x, int y, int colour, boolean shadow) {
        texts.add(new Text(text.getString(), x, y, colour));
    }

    public record Blit(String sprite, int x, int y) {
    }

    public record Text(String text, int x, int y, int colour) {
    }
}
