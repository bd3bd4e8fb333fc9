// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;

public record CommandSourceStack(MinecraftServer server, PermissionSet permissions, boolean suppressedOutput) {
	public CommandSourceStack withPermission(PermissionSet permissions) {
		return new CommandSourceStack(server, permissions, suppressedOutput);
	}

	public CommandSourceStack withSuppressedOutput() {
		return new CommandSourceStack(server, permissions, true);
	}
}
