/*
 * Registers the freeze payload and sends freeze state to players. Players whose connection cannot
 * receive the payload type are skipped rather than failing. broadcast builds one shared UUID list
 * and a per-player flag, then sends both to every online player.
 */
package ru.quavovia.timestop.network;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class TimeStopNetworking {
	private TimeStopNetworking() {
	}

	public static void initialize() {
		PayloadTypeRegistry.clientboundPlay().register(FreezeStatePayload.TYPE, FreezeStatePayload.CODEC);
	}

	public static void send(ServerPlayer player, boolean frozen) {
		send(player, frozen, List.of());
	}

	public static void send(ServerPlayer player, boolean frozen, List<UUID> frozenPlayers) {
		// Clients without this payload channel silently receive nothing.
		if (ServerPlayNetworking.canSend(player, FreezeStatePayload.TYPE)) {
			ServerPlayNetworking.send(player, new FreezeStatePayload(frozen, frozenPlayers));
		}
	}

	public static void broadcast(MinecraftServer server, boolean frozen) {
		// Passing a null exclusion means no player is left out.
		broadcast(server, frozen, null);
	}

	/**
	 * For example, when frozen with players A, B and C and B excluded, the list is [A, C]. A and C
	 * receive true, B receives false, and all three receive [A, C]. When not frozen, everyone
	 * receives false and an empty list.
	 */
	public static void broadcast(MinecraftServer server, boolean frozen, UUID excludedPlayerUuid) {
		List<UUID> frozenPlayers = frozen
			? PlayerLookup.all(server).stream()
				.map(Entity::getUUID)
				.filter(uuid -> excludedPlayerUuid == null || !excludedPlayerUuid.equals(uuid))
				.toList()
			: List.of();

		for (ServerPlayer player : PlayerLookup.all(server)) {
			boolean shouldFreezeClient = frozen && (excludedPlayerUuid == null || !excludedPlayerUuid.equals(player.getUUID()));
			send(player, shouldFreezeClient, frozenPlayers);
		}
	}
}
