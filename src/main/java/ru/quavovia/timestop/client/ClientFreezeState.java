/*
 * Holds the client's view of a time stop as static state and applies it. The packet receiver calls
 * setFrozen, which replaces the frozen flag and the frozen-player set, drops cached avatar poses
 * and records the local camera angles. After that, enforce runs each client tick to release keys
 * and pin the view, and the player mixins call freezePlayerAnimations. freezeAvatarRenderState
 * replays one captured pose per entity onto each render state. The local flag and the remote set
 * are independent, so each can be on without the other.
 */
package ru.quavovia.timestop.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SwingAnimationType;

import ru.quavovia.timestop.item.ModItems;

public final class ClientFreezeState {
	/**
	 * Whether the local client is under a time stop; set only by setFrozen.
	 */
	private static boolean frozen;
	/**
	 * Camera angles captured when the freeze began; null when not frozen or when no local player
	 * existed then, and enforce then skips re-pinning the view.
	 */
	private static Float lockedYRot;
	private static Float lockedXRot;
	/**
	 * UUIDs of players whose client copies are held still; replaced wholesale on each setFrozen.
	 */
	private static final Set<UUID> frozenPlayers = new HashSet<>();
	/**
	 * One render snapshot per entity UUID, filled lazily on the first frozen frame and cleared on
	 * every setFrozen so a new freeze recaptures poses.
	 */
	private static final Map<UUID, FrozenAvatarState> frozenAvatarStates = new HashMap<>();

	private ClientFreezeState() {
	}

	public static boolean isFrozen() {
		return frozen;
	}

	/**
	 * True only while frozen with no screen open, so an open screen is not counted as world input.
	 */
	public static boolean shouldBlockWorldInput() {
		return frozen && Minecraft.getInstance().screen == null;
	}

	public static boolean shouldShowBlackout() {
		return frozen;
	}

	public static boolean isPlayerFrozen(UUID uuid) {
		return frozenPlayers.contains(uuid);
	}

	public static boolean isEntityFrozen(Entity entity) {
		return entity != null && isPlayerFrozen(entity.getUUID());
	}

	/**
	 * Replaces all freeze state at once: duplicate UUIDs collapse in the set, and an empty list
	 * leaves no remote player frozen even when frozenState is true.
	 */
	public static void setFrozen(boolean frozenState, List<UUID> frozenPlayerUuids) {
		frozen = frozenState;
		frozenPlayers.clear();
		frozenPlayers.addAll(frozenPlayerUuids);
		frozenAvatarStates.clear();

		LocalPlayer player = Minecraft.getInstance().player;
		// Angles are taken at the moment the update is handled, so a later camera turn is undone
		// back to this point; with no local player both stay null.
		if (frozenState && player != null) {
			lockedYRot = player.getYRot();
			lockedXRot = player.getXRot();
		} else {
			lockedYRot = null;
			lockedXRot = null;
		}
	}

	/**
	 * Registered for the end of every client tick; it returns at once when not frozen.
	 */
	public static void enforce(Minecraft client) {
		if (!frozen) {
			return;
		}

		// Releasing every key mapping each tick keeps held movement or attack keys from staying
		// pressed during the freeze.
		KeyMapping.releaseAll();

		LocalPlayer player = client.player;
		if (player != null && lockedYRot != null && lockedXRot != null) {
			player.setYRot(lockedYRot);
			player.setXRot(lockedXRot);
			freezePlayerAnimations(player);
		}
	}

	/**
	 * Zeroes swing and attack progress, halts the walk cycle, and copies the current rotation and
	 * position into the previous-tick fields, so interpolating between old and new values gives no
	 * motion between frames.
	 */
	public static void freezePlayerAnimations(Player player) {
		player.swinging = false;
		player.swingTime = 0;
		player.oAttackAnim = 0.0F;
		player.attackAnim = 0.0F;
		player.walkAnimation.stop();
		player.yRotO = player.getYRot();
		player.xRotO = player.getXRot();
		player.yBodyRotO = player.yBodyRot;
		player.yHeadRotO = player.yHeadRot;
		player.xo = player.getX();
		player.yo = player.getY();
		player.zo = player.getZ();
		player.xOld = player.getX();
		player.yOld = player.getY();
		player.zOld = player.getZ();
	}

	// The first render state seen while frozen is kept and replayed on every later frame.
	public static void freezeAvatarRenderState(Entity entity, AvatarRenderState state) {
		// The incoming state is captured only when its UUID has no snapshot yet and is then
		// overwritten in place, so on the first frame apply writes back the same values and on
		// later frames it restores them.
		FrozenAvatarState frozenState = frozenAvatarStates.computeIfAbsent(entity.getUUID(), ignored -> FrozenAvatarState.capture(state));
		frozenState.apply(state);
	}

	/**
	 * True when the local player holds the time stop clock in either hand; false when there is no
	 * local player.
	 */
	public static boolean canUseClock() {
		LocalPlayer player = Minecraft.getInstance().player;
		return player != null
				&& (player.getMainHandItem().is(ModItems.TIME_STOP_CLOCK) || player.getOffhandItem().is(ModItems.TIME_STOP_CLOCK));
	}

	/**
	 * Copy of every avatar render field the freeze pins; capture and apply list the same fields,
	 * so a new field needs an entry in both or it will not be held still.
	 */
	private record FrozenAvatarState(
			float bodyRot,
			float yRot,
			float xRot,
			float deathTime,
			float walkAnimationPos,
			float walkAnimationSpeed,
			float scale,
			float ageScale,
			float ticksSinceKineticHitFeedback,
			boolean isUpsideDown,
			boolean isFullyFrozen,
			boolean isBaby,
			boolean isInWater,
			boolean isAutoSpinAttack,
			boolean hasRedOverlay,
			boolean isInvisibleToPlayer,
			Direction bedOrientation,
			Pose pose,
			float swimAmount,
			float speedValue,
			float ticksUsingItem,
			InteractionHand useItemHand,
			boolean isCrouching,
			boolean isFallFlying,
			boolean isVisuallySwimming,
			boolean isPassenger,
			boolean isUsingItem,
			float elytraRotX,
			float elytraRotY,
			float elytraRotZ,
			HumanoidArm mainArm,
			HumanoidArm attackArm,
			HumanoidModel.ArmPose rightArmPose,
			HumanoidModel.ArmPose leftArmPose,
			SwingAnimationType swingAnimationType,
			float attackTime,
			float capeFlap,
			float capeLean,
			float capeLean2,
			boolean isSpectator,
			boolean showCape,
			float fallFlyingTimeInTicks,
			boolean shouldApplyFlyingYRot,
			float flyingYRot
	) {
		/**
		 * Reads each live field into a new snapshot, in the same order as the record components.
		 */
		private static FrozenAvatarState capture(AvatarRenderState state) {
			return new FrozenAvatarState(
					state.bodyRot,
					state.yRot,
					state.xRot,
					state.deathTime,
					state.walkAnimationPos,
					state.walkAnimationSpeed,
					state.scale,
					state.ageScale,
					state.ticksSinceKineticHitFeedback,
					state.isUpsideDown,
					state.isFullyFrozen,
					state.isBaby,
					state.isInWater,
					state.isAutoSpinAttack,
					state.hasRedOverlay,
					state.isInvisibleToPlayer,
					state.bedOrientation,
					state.pose,
					state.swimAmount,
					state.speedValue,
					state.ticksUsingItem,
					state.useItemHand,
					state.isCrouching,
					state.isFallFlying,
					state.isVisuallySwimming,
					state.isPassenger,
					state.isUsingItem,
					state.elytraRotX,
					state.elytraRotY,
					state.elytraRotZ,
					state.mainArm,
					state.attackArm,
					state.rightArmPose,
					state.leftArmPose,
					state.swingAnimationType,
					state.attackTime,
					state.capeFlap,
					state.capeLean,
					state.capeLean2,
					state.isSpectator,
					state.showCape,
					state.fallFlyingTimeInTicks,
					state.shouldApplyFlyingYRot,
					state.flyingYRot
			);
		}

		/**
		 * Writes the snapshot back field by field; any render field not listed here keeps the
		 * value the renderer computed this frame.
		 */
		private void apply(AvatarRenderState state) {
			state.bodyRot = this.bodyRot;
			state.yRot = this.yRot;
			state.xRot = this.xRot;
			state.deathTime = this.deathTime;
			state.walkAnimationPos = this.walkAnimationPos;
			state.walkAnimationSpeed = this.walkAnimationSpeed;
			state.scale = this.scale;
			state.ageScale = this.ageScale;
			state.ticksSinceKineticHitFeedback = this.ticksSinceKineticHitFeedback;
			state.isUpsideDown = this.isUpsideDown;
			state.isFullyFrozen = this.isFullyFrozen;
			state.isBaby = this.isBaby;
			state.isInWater = this.isInWater;
			state.isAutoSpinAttack = this.isAutoSpinAttack;
			state.hasRedOverlay = this.hasRedOverlay;
			state.isInvisibleToPlayer = this.isInvisibleToPlayer;
			state.bedOrientation = this.bedOrientation;
			state.pose = this.pose;
			state.swimAmount = this.swimAmount;
			state.speedValue = this.speedValue;
			state.ticksUsingItem = this.ticksUsingItem;
			state.useItemHand = this.useItemHand;
			state.isCrouching = this.isCrouching;
			state.isFallFlying = this.isFallFlying;
			state.isVisuallySwimming = this.isVisuallySwimming;
			state.isPassenger = this.isPassenger;
			state.isUsingItem = this.isUsingItem;
			state.elytraRotX = this.elytraRotX;
			state.elytraRotY = this.elytraRotY;
			state.elytraRotZ = this.elytraRotZ;
			state.mainArm = this.mainArm;
			state.attackArm = this.attackArm;
			state.rightArmPose = this.rightArmPose;
			state.leftArmPose = this.leftArmPose;
			state.swingAnimationType = this.swingAnimationType;
			state.attackTime = this.attackTime;
			state.capeFlap = this.capeFlap;
			state.capeLean = this.capeLean;
			state.capeLean2 = this.capeLean2;
			state.isSpectator = this.isSpectator;
			state.showCape = this.showCape;
			state.fallFlyingTimeInTicks = this.fallFlyingTimeInTicks;
			state.shouldApplyFlyingYRot = this.shouldApplyFlyingYRot;
			state.flyingYRot = this.flyingYRot;
		}
	}
}
