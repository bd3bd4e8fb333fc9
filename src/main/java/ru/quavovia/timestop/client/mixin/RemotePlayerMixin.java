/*
 * Holds other players' client copies still while their UUID is in the frozen set. Both tick and
 * aiStep are cancelled at their start, right after the animation and previous-position fields are
 * pinned, so the model does not move between frames.
 */
package ru.quavovia.timestop.client.mixin;

import net.minecraft.client.player.RemotePlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.quavovia.timestop.client.ClientFreezeState;

@Mixin(RemotePlayer.class)
public class RemotePlayerMixin {
	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void timestop$freezeTick(CallbackInfo ci) {
		RemotePlayer player = (RemotePlayer) (Object) this;
		// The check is per player rather than the local frozen flag, so remote players that are
		// not listed keep ticking even while the local client is frozen.
		if (ClientFreezeState.isPlayerFrozen(player.getUUID())) {
			ClientFreezeState.freezePlayerAnimations(player);
			ci.cancel();
		}
	}

	@Inject(method = "aiStep", at = @At("HEAD"), cancellable = true)
	private void timestop$freezeAiStep(CallbackInfo ci) {
		RemotePlayer player = (RemotePlayer) (Object) this;
		if (ClientFreezeState.isPlayerFrozen(player.getUUID())) {
			ClientFreezeState.freezePlayerAnimations(player);
			ci.cancel();
		}
	}
}
