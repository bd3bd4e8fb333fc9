// Stand-in for Minecraft's Player: a tick keeps last tick's values, then aiStep moves and animates it.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
	public boolean swinging;
	public int swingTime;
	public float oAttackAnim, attackAnim, yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	private Vec3 serverPosition;
	private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};

	public Player(UUID uuid, Level level) {
		super(uuid, level);
	}

	public void tick() {
		xo = xOld = getX();
		yo = yOld = getY();
		zo = zOld = getZ();
		yRotO = getYRot();
		xRotO = getXRot();
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
		oAttackAnim = attackAnim;
		aiStep();
		// A swing lasts six ticks.
		if (swinging && ++swingTime >= 6) {
			swinging = false;
			swingTime = 0;
		}
		attackAnim = swingTime / 6.0F;
	}

	public void aiStep() {
		if (serverPosition != null) {
			setPos(serverPosition.x, serverPosition.y, serverPosition.z);
		}
		yBodyRot = getYRot();
		yHeadRot = getYRot();
		walkAnimation.update((float) Math.hypot(getX() - xo, getZ() - zo));
	}

	// Where the server has this player now; the next aiStep moves there.
	public void moveOrInterpolateTo(Vec3 position) {
		serverPosition = position;
	}

	/**
	 * The swing restarts on every call here; Minecraft restarts it only when not swinging or past
	 * half the swing.
	 */
	public void swing(InteractionHand hand) {
		swinging = true;
		swingTime = 0;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hands[hand.ordinal()];
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		hands[hand.ordinal()] = stack;
	}

	public ItemStack getMainHandItem() {
		return getItemInHand(InteractionHand.MAIN_HAND);
	}

	public ItemStack getOffhandItem() {
		return getItemInHand(InteractionHand.OFF_HAND);
	}
}
