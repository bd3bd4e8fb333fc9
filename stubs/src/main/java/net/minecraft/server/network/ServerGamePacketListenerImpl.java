// Stand-in for a player's connection: it keeps all it was sent, and hands payloads to the client, if it has one.
package net.minecraft.server.network;

import java.util.*;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	public final boolean acceptsModPayloads;
	public final List<Object> sent = new ArrayList<>();
	public Consumer<CustomPacketPayload> client;

	public ServerGamePacketListenerImpl(ServerPlayer player, boolean acceptsModPayloads) {
		this.player = player;
		this.acceptsModPayloads = acceptsModPayloads;
	}

	public void send(Object packet) {
		sent.add(packet);
		if (client != null && packet instanceof CustomPacketPayload payload) {
			client.accept(payload);
		}
	}

	public void teleport(double x, double y, double z, float yRot, float xRot) {
		player.setPos(x, y, z);
		player.setYRot(yRot);
		player.setXRot(xRot);
	}
}
