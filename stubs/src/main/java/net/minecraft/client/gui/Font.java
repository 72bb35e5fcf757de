// Stand-in for the client's font: only passed along, nothing is rendered.
package net.minecraft.client.gui;

public class Font {
}
