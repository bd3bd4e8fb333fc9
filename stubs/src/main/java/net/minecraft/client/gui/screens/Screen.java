// Stand-in for Minecraft's Screen: an open menu, such as the chat.
package net.minecraft.client.gui.screens;

public class Screen {
}
