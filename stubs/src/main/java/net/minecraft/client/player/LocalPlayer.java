// Stand-in for Minecraft's LocalPlayer: the player of this client, whose view bobs toward its angles.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
	public float xBob, yBob, xBobO, yBobO;

	public LocalPlayer(UUID uuid, Level level) {
		super(uuid, level);
	}

	// Declared here, so that mixins can target it.
	@Override
	public void tick() {
		super.tick();
	}

	@Override
	public void aiStep() {
		xBobO = xBob;
		yBobO = yBob;
		xBob += (getXRot() - xBob) * 0.5F;
		yBob += (getYRot() - yBob) * 0.5F;
		super.aiStep();
	}
}
