// Stand-in for Minecraft's client: its player, its screen, its mouse and the tasks for its next tick.
package net.minecraft.client;

import java.util.*;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

import standin.Game;

public class Minecraft {
	private static Minecraft instance;
	public LocalPlayer player;
	public Screen screen;
	public final MouseHandler mouseHandler = new MouseHandler(this);
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void runTasks() {
		while (!tasks.isEmpty()) {
			tasks.poll().run();
		}
	}

	public boolean startAttack() {
		player.swing(InteractionHand.MAIN_HAND);
		return true;
	}

	public void startUseItem() {
		// Only the main hand is tried here; the game tries each hand in turn.
		Game.useFromClient(InteractionHand.MAIN_HAND);
	}
}
