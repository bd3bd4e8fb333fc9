// Stand-in for Minecraft's GuiGraphics: a 320x240 GUI that records what is filled on it.
package net.minecraft.client.gui;

import java.util.*;

public class GuiGraphics {
	public final List<String> fills = new ArrayList<>();

	public int guiWidth() {
		return 320;
	}

	public int guiHeight() {
		return 240;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		fills.add(String.format("%d,%d,%d,%d 0x%08X", x1, y1, x2, y2, color));
	}
}
