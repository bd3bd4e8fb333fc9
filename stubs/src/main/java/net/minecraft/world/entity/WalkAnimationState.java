// Stand-in for Minecraft's WalkAnimationState: the limb swing, driven by how far an entity moved in a tick.
package net.minecraft.world.entity;

public class WalkAnimationState {
	public float position, speed;

	public void update(float movement) {
		speed += (Math.min(movement * 4.0F, 1.0F) - speed) * 0.4F;
		position += speed;
	}

	public void stop() {
		position = 0.0F;
		speed = 0.0F;
	}
}
