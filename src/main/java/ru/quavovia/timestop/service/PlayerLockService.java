/*
 * While time is frozen, holds every player except the controller at a recorded position and
 * rotation, and blocks their interactions. The snapshots map is shared by onFreezeStateChanged,
 * which rebuilds it on each state change, and enforceLock, which reapplies it every server tick.
 * initialize registers the tick handler and the join and interaction callbacks, and must run once.
 */
package ru.quavovia.timestop.service;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import ru.quavovia.timestop.item.ModItems;
import ru.quavovia.timestop.network.TimeStopNetworking;

public final class PlayerLockService {
	/**
	 * Snapshots are keyed by player UUID and stay empty while time is not frozen.
	 */
	private static final Map<UUID, FrozenPlayerSnapshot> snapshots = new HashMap<>();

	private PlayerLockService() {
	}

	public static void initialize() {
		ServerTickEvents.END_SERVER_TICK.register(PlayerLockService::enforceLock);
		// When a player joins, the current state is rebroadcast to everyone so the newcomer learns
		// it, with the controller still excluded.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> TimeStopNetworking.broadcast(server, TimeStopService.isFrozen(), TimeStopService.controllerUuid()));

		UseItemCallback.EVENT.register((player, level, hand) -> {
			if (level.isClientSide()) {
				return InteractionResult.PASS;
			}

			// Holding the clock exempts item and block use, so a locked player can still reach
			// TimeStopClockItem.use, where TimeStopService.toggle decides the outcome.
			if (shouldLock(player) && !isClockInHand(player, hand)) {
				return InteractionResult.FAIL;
			}

			return InteractionResult.PASS;
		});

		UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
			if (level.isClientSide()) {
				return InteractionResult.PASS;
			}

			if (shouldLock(player) && !isClockInHand(player, hand)) {
				return InteractionResult.FAIL;
			}

			return InteractionResult.PASS;
		});

		// Entity use and all attacks are refused outright while locked, clock or not.
		UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) ->
			!level.isClientSide() && shouldLock(player) ? InteractionResult.FAIL : InteractionResult.PASS);

		AttackBlockCallback.EVENT.register((player, level, hand, pos, direction) ->
			!level.isClientSide() && shouldLock(player) ? InteractionResult.FAIL : InteractionResult.PASS);

		AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) ->
			!level.isClientSide() && shouldLock(player) ? InteractionResult.FAIL : InteractionResult.PASS);
	}

	public static void onFreezeStateChanged(MinecraftServer server, boolean frozen) {
		// Clearing first means unfreezing drops every snapshot, and each new freeze records fresh
		// positions.
		snapshots.clear();
		if (!frozen) {
			return;
		}

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (!TimeStopService.isController(player)) {
				snapshots.put(player.getUUID(), FrozenPlayerSnapshot.capture(player));
			}
		}
	}

	private static void enforceLock(MinecraftServer server) {
		if (!TimeStopService.isFrozen()) {
			return;
		}

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (TimeStopService.isController(player)) {
				continue;
			}

			// A player who was not captured at freeze time, such as a later joiner, is captured on
			// their first locked tick, wherever they stand then.
			FrozenPlayerSnapshot snapshot = snapshots.computeIfAbsent(player.getUUID(), ignored -> FrozenPlayerSnapshot.capture(player));
			snapshot.restore(player);
		}
	}

	private static boolean shouldLock(Player player) {
		// When frozen, a player that is not a ServerPlayer counts as locked. Callers check
		// isClientSide before reaching this.
		return TimeStopService.isFrozen()
			&& (!(player instanceof ServerPlayer serverPlayer)
			|| !TimeStopService.isController(serverPlayer));
	}

	private static boolean isClockInHand(Player player, InteractionHand hand) {
		return player.getItemInHand(hand).is(ModItems.TIME_STOP_CLOCK);
	}

	private record FrozenPlayerSnapshot(ServerLevel level, Vec3 position, float yRot, float xRot) {
		private static FrozenPlayerSnapshot capture(ServerPlayer player) {
			return new FrozenPlayerSnapshot(player.level(), player.position(), player.getYRot(), player.getXRot());
		}

		private void restore(ServerPlayer player) {
			// Motion and fall distance are reset on every tick, even when the player is already in
			// place, so no momentum or falling builds up during the lock.
			player.setDeltaMovement(Vec3.ZERO);
			player.resetFallDistance();

			// Skipping the teleport while the player is within tolerance avoids sending a teleport
			// on every tick.
			if (isAlreadyLocked(player)) {
				return;
			}

			// Within the same level, the connection's teleport is enough. A player in another
			// level is moved back into the snapshot's level.
			if (player.level() == level) {
				player.connection.teleport(position.x, position.y, position.z, yRot, xRot);
				return;
			}

			player.teleportTo(level, position.x, position.y, position.z, Set.of(), yRot, xRot, false);
		}

		private boolean isAlreadyLocked(ServerPlayer player) {
			// A squared distance below 0.0001 means within 0.01 blocks, and each rotation must be
			// within 0.01 of the snapshot.
			return player.level() == level
				&& player.position().distanceToSqr(position) < 0.0001D
				&& Math.abs(player.getYRot() - yRot) < 0.01F
				&& Math.abs(player.getXRot() - xRot) < 0.01F;
		}
	}
}
