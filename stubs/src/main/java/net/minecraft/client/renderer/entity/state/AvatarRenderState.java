// Stand-in for Minecraft's AvatarRenderState: what a frame draws of a player.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.SwingAnimationType;

/**
 * Declares every field directly and has no superclass, unlike Minecraft, whose AvatarRenderState
 * inherits most of these fields from HumanoidRenderState and LivingEntityRenderState.
 */
public class AvatarRenderState {
	public float bodyRot, yRot, xRot, deathTime, walkAnimationPos, walkAnimationSpeed, scale, ageScale, ticksSinceKineticHitFeedback;
	public boolean isUpsideDown, isFullyFrozen, isBaby, isInWater, isAutoSpinAttack, hasRedOverlay, isInvisibleToPlayer;
	public Direction bedOrientation;
	public Pose pose;
	public float swimAmount, speedValue, ticksUsingItem;
	public InteractionHand useItemHand;
	public boolean isCrouching, isFallFlying, isVisuallySwimming, isPassenger, isUsingItem;
	public float elytraRotX, elytraRotY, elytraRotZ;
	public HumanoidArm mainArm, attackArm;
	public HumanoidModel.ArmPose rightArmPose, leftArmPose;
	public SwingAnimationType swingAnimationType;
	public float attackTime, capeFlap, capeLean, capeLean2;
	public boolean isSpectator, showCape;
	public float fallFlyingTimeInTicks;
	public boolean shouldApplyFlyingYRot;
	public float flyingYRot;
}
