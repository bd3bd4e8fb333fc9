// Stand-in for Minecraft's ServerLevel: a level of the server, by name.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final String name;

	public ServerLevel(MinecraftServer server, String name) {
		super(false);
		this.server = server;
		this.name = name;
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public String toString() {
		return name;
	}
}
