/*
 * Client entry point that ties the server's freeze packets to ClientFreezeState. Received states
 * are applied through the client's task queue, the freeze is enforced at the end of every client
 * tick, and a HUD layer draws a blackout while frozen.
 */
package ru.quavovia.timestop.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

import ru.quavovia.timestop.TimeStopMod;
import ru.quavovia.timestop.network.FreezeStatePayload;

public class TimeStopClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// The frozen flag and the frozen-player list from one packet are applied together, so the
		// two never mix values from different packets.
		ClientPlayNetworking.registerGlobalReceiver(FreezeStatePayload.TYPE, (payload, context) -> context.client().execute(() -> ClientFreezeState.setFrozen(payload.frozen(), payload.frozenPlayers())));
		ClientTickEvents.END_CLIENT_TICK.register(ClientFreezeState::enforce);
		// Covers the whole screen in opaque black while time is stopped.
		HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(TimeStopMod.MOD_ID, "blackout"), (guiGraphics, tickDelta) -> {
			if (ClientFreezeState.shouldShowBlackout()) {
				// 0xFF000000 is ARGB with full alpha, and being added last places this layer after
				// the HUD elements registered before it.
				guiGraphics.fill(0, 0, guiGraphics.guiWidth(), guiGraphics.guiHeight(), 0xFF000000);
			}
		});
	}
}
