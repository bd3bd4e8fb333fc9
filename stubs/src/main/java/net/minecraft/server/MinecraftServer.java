// Stand-in for Minecraft's server: its players, its commands and the tick command's frozen flag.
package net.minecraft.server;

import net.minecraft.commands.*;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	public boolean tickFrozen;
	private final PlayerList playerList = new PlayerList();
	private final Commands commands = new Commands();

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Commands getCommands() {
		return commands;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this);
	}
}
