// Stand-in for Minecraft's chat Component: a text and its colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
	private final String text;
	private ChatFormatting style;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public Component withStyle(ChatFormatting style) {
		this.style = style;
		return this;
	}

	@Override
	public String toString() {
		return "chat[" + style + "]: " + text;
	}
}
