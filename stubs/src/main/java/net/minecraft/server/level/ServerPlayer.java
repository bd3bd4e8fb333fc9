// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.Set;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection;
	private final GameProfile profile;

	public ServerPlayer(GameProfile profile, ServerLevel level, boolean acceptsModPayloads) {
		super(profile.id(), level);
		this.profile = profile;
		this.connection = new ServerGamePacketListenerImpl(this, acceptsModPayloads);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public GameProfile getGameProfile() {
		return profile;
	}

	public void sendSystemMessage(Component message) {
		connection.send(message);
	}

	/**
	 * Relative flags and resetCamera are ignored here; Minecraft treats flagged coordinates and
	 * angles as offsets.
	 */
	public void teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
		this.level = level;
		connection.teleport(x, y, z, yRot, xRot);
	}
}
