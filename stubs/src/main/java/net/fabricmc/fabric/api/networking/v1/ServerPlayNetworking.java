// Stand-in for Fabric API's ServerPlayNetworking: a payload goes over the wire with its registered codec.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return player.connection.acceptsModPayloads && PayloadTypeRegistry.clientboundPlay().codec(type) != null;
	}

	/**
	 * Encodes the payload, decodes it again and hands the decoded copy to the player's connection.
	 */
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.clientboundPlay().codec(payload.type());
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		codec.encode(buffer, payload);
		player.connection.send(codec.decode(buffer));
	}
}
