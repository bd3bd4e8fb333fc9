// Stand-in for Minecraft's CommandSourceStack: the stand-in dispatcher checks neither permission nor output.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;

public record CommandSourceStack(MinecraftServer server) {
	public CommandSourceStack withPermission(PermissionSet permissions) {
		return this;
	}

	public CommandSourceStack withSuppressedOutput() {
		return this;
	}
}
