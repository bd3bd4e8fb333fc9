/*
 * Stops mouse look while ClientFreezeState blocks world input, by cancelling the camera turn
 * before any of it runs.
 */
package ru.quavovia.timestop.client.mixin;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.quavovia.timestop.client.ClientFreezeState;

@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
	/**
	 * While world input is blocked, the mouse does not turn the camera.
	 */
	@Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
	private void timestop$blockTurn(CallbackInfo ci) {
		if (ClientFreezeState.shouldBlockWorldInput()) {
			// Cancelling at the head skips the whole turn for this frame.
			ci.cancel();
		}
	}
}
