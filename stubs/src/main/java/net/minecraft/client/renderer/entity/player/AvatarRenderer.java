// Stand-in for Minecraft's AvatarRenderer: fills a player's render state.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.player.Player;

public class AvatarRenderer {
	/**
	 * partialTick is ignored and only six fields are set; the game interpolates with it and fills
	 * far more.
	 */
	public void extractRenderState(Player player, AvatarRenderState state, float partialTick) {
		state.bodyRot = player.yBodyRot;
		state.yRot = player.yHeadRot;
		state.xRot = player.getXRot();
		state.walkAnimationPos = player.walkAnimation.position;
		state.walkAnimationSpeed = player.walkAnimation.speed;
		state.attackTime = player.attackAnim;
	}
}
