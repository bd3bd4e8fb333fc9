// Stand-in for Fabric API's ClientPlayNetworking: the receiver of each payload type on the one client.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> receivers = new HashMap<>();

	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		// This replaces an earlier handler, whereas Fabric API keeps the first handler and returns
		// false.
		receivers.put(type, handler);
	}

	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload payload) {
		((PlayPayloadHandler<CustomPacketPayload>) receivers.get(payload.type())).receive(payload, new Context(Minecraft.getInstance()));
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(Minecraft client) {
	}
}
