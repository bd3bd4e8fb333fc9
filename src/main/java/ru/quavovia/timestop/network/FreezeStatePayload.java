/*
 * Defines the clientbound network message that tells a client whether it is frozen and lists the
 * UUIDs of frozen players. The codec writes a boolean followed by a length-prefixed UUID list, and
 * decodes them in the same order. TimeStopNetworking registers it and sends it.
 */
package ru.quavovia.timestop.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import ru.quavovia.timestop.TimeStopMod;

public record FreezeStatePayload(boolean frozen, List<UUID> frozenPlayers) implements CustomPacketPayload {
	public static final Identifier ID = Identifier.fromNamespaceAndPath(TimeStopMod.MOD_ID, "freeze_state");
	public static final CustomPacketPayload.Type<FreezeStatePayload> TYPE = new CustomPacketPayload.Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, FreezeStatePayload> CODEC = new StreamCodec<>() {
		@Override
		public FreezeStatePayload decode(RegistryFriendlyByteBuf buffer) {
			boolean frozen = buffer.readBoolean();
			// The read order must mirror encode: first the boolean, then the list.
			List<UUID> frozenPlayers = buffer.readList(buf -> FriendlyByteBuf.readUUID(buf));
			return new FreezeStatePayload(frozen, frozenPlayers);
		}

		@Override
		public void encode(RegistryFriendlyByteBuf buffer, FreezeStatePayload payload) {
			buffer.writeBoolean(payload.frozen());
			buffer.writeCollection(payload.frozenPlayers(), (buf, uuid) -> FriendlyByteBuf.writeUUID(buf, uuid));
		}
	};

	public FreezeStatePayload {
		// List.copyOf makes the list unmodifiable. It throws NullPointerException for a null list
		// or a null element, so every construction path, decode and empty() included, passes
		// through this copy.
		frozenPlayers = List.copyOf(frozenPlayers);
	}

	public static FreezeStatePayload empty() {
		return new FreezeStatePayload(false, new ArrayList<>());
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
