/*
 * Hooks the end of the local player's tick and aiStep so that, while frozen, view bobbing is
 * cleared and the animation and previous-tick fields are flattened after the game has updated
 * them.
 */
package ru.quavovia.timestop.client.mixin;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.quavovia.timestop.client.ClientFreezeState;

@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {
	@Inject(method = "tick", at = @At("TAIL"))
	private void timestop$freezeTickAnimations(CallbackInfo ci) {
		this.freezeAnimations();
	}

	@Inject(method = "aiStep", at = @At("TAIL"))
	private void timestop$freezeAiAnimations(CallbackInfo ci) {
		this.freezeAnimations();
	}

	private void freezeAnimations() {
		if (!ClientFreezeState.isFrozen()) {
			return;
		}

		LocalPlayer player = (LocalPlayer) (Object) this;
		// Current and previous bob values are both zeroed, so interpolation between them yields no
		// bob at all.
		player.xBob = 0.0F;
		player.yBob = 0.0F;
		player.xBobO = 0.0F;
		player.yBobO = 0.0F;
		ClientFreezeState.freezePlayerAnimations(player);
	}
}
