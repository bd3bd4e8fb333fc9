/*
 * Owns the freeze flag and the UUID of the player who froze time. toggle checks for a server,
 * operator status and a per-player cooldown. It then runs the "tick freeze" or "tick unfreeze"
 * command and publishes the new state. setFrozen is the only place the state changes, and it
 * updates PlayerLockService before broadcasting to clients.
 */
package ru.quavovia.timestop.service;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;

import ru.quavovia.timestop.config.MessageConfig;
import ru.quavovia.timestop.network.TimeStopNetworking;

public final class TimeStopService {
	/**
	 * The cooldown is one second per player.
	 */
	private static final long COOLDOWN_MILLIS = 1000L;

	private static final Map<UUID, Long> lastUseMillis = new HashMap<>();
	private static boolean frozen;
	/**
	 * The controller is set only while frozen and is null after any unfreeze.
	 */
	private static UUID controllerUuid;

	private TimeStopService() {
	}

	public static void initialize() {
	}

	public static boolean isFrozen() {
		return frozen;
	}

	public static boolean isController(ServerPlayer player) {
		return controllerUuid != null && controllerUuid.equals(player.getUUID());
	}

	public static UUID controllerUuid() {
		return controllerUuid;
	}

	public static boolean toggle(ServerPlayer player) {
		MinecraftServer server = player.level().getServer();
		if (server == null) {
			player.sendSystemMessage(MessageConfig.get("command_failed"));
			return false;
		}

		if (!hasRequiredPermission(server, player)) {
			player.sendSystemMessage(MessageConfig.get("no_permission"));
			return false;
		}

		if (isOnCooldown(player)) {
			player.sendSystemMessage(MessageConfig.get("cooldown"));
			return false;
		}

		boolean nextState = !frozen;
		// The timestamp is recorded before the command runs, so a failed attempt still starts the
		// cooldown.
		lastUseMillis.put(player.getUUID(), System.currentTimeMillis());

		// Freezing sets state first, so snapshots are taken and clients told before the command;
		// it rolls back with setFrozen(false) on failure. Unfreezing runs the command first and
		// clears state only on success, so a failure leaves players locked.
		if (nextState) {
			setFrozen(server, true, player.getUUID());
			if (!executeTickCommand(server, true)) {
				setFrozen(server, false, null);
				player.sendSystemMessage(MessageConfig.get("command_failed"));
				return false;
			}
		} else {
			if (!executeTickCommand(server, false)) {
				player.sendSystemMessage(MessageConfig.get("command_failed"));
				return false;
			}
			setFrozen(server, false, null);
		}

		player.sendSystemMessage(MessageConfig.get(nextState ? "time_frozen" : "time_unfrozen"));
		return true;
	}

	private static boolean hasRequiredPermission(MinecraftServer server, ServerPlayer player) {
		return server.getPlayerList().isOp(new NameAndId(player.getGameProfile()));
	}

	private static boolean isOnCooldown(ServerPlayer player) {
		long now = System.currentTimeMillis();
		long lastUse = lastUseMillis.getOrDefault(player.getUUID(), 0L);
		// For example, on a first use lastUse is 0, so the difference is far above 1000 and the
		// player is not on cooldown. A second use 400 ms later gives 400 < 1000, which is on
		// cooldown.
		return now - lastUse < COOLDOWN_MILLIS;
	}

	private static boolean executeTickCommand(MinecraftServer server, boolean freeze) {
		try {
			// The command runs from the server's own source with full permissions and suppressed
			// output. Only a thrown RuntimeException is reported as failure.
			CommandSourceStack source = server.createCommandSourceStack()
				.withPermission(PermissionSet.ALL_PERMISSIONS)
				.withSuppressedOutput();
			server.getCommands().performPrefixedCommand(source, freeze ? "tick freeze" : "tick unfreeze");
			return true;
		} catch (RuntimeException exception) {
			return false;
		}
	}

	private static void setFrozen(MinecraftServer server, boolean frozenState, UUID controller) {
		frozen = frozenState;
		controllerUuid = controller;

		PlayerLockService.onFreezeStateChanged(server, frozenState);
		// The broadcast passes the controller just stored, so the controller's client stays
		// unfrozen.
		TimeStopNetworking.broadcast(server, frozenState, controllerUuid);
	}
}
