// Stand-in for Minecraft's MouseHandler: mouse movement turns the camera, one degree a unit, at the next frame.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class MouseHandler {
	private final Minecraft minecraft;
	private double accumulatedDX, accumulatedDY;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void onMove(double dx, double dy) {
		accumulatedDX += dx;
		accumulatedDY += dy;
	}

	public void turnPlayer() {
		LocalPlayer player = minecraft.player;
		player.setYRot(player.getYRot() + (float) accumulatedDX);
		player.setXRot(Math.max(-90.0F, Math.min(90.0F, player.getXRot() + (float) accumulatedDY)));
		accumulatedDX = 0.0D;
		accumulatedDY = 0.0D;
	}
}
