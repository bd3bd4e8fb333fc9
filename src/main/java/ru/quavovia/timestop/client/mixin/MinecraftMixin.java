package ru.quavovia.timestop.client.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.quavovia.timestop.client.ClientFreezeState;

@Mixin(Minecraft.class)
public class MinecraftMixin {
	/**
	 * While world input is blocked, an attack does not start and answers false.
	 */
	@Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
	private void timestop$blockAttack(CallbackInfoReturnable<Boolean> cir) {
		if (ClientFreezeState.shouldBlockWorldInput()) {
			cir.setReturnValue(false);
		}
	}

	/**
	 * Using still goes through with the clock in either hand, so a frozen operator can unfreeze time.
	 */
	@Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
	private void timestop$blockUse(CallbackInfo ci) {
		if (ClientFreezeState.shouldBlockWorldInput() && !ClientFreezeState.canUseClock()) {
			ci.cancel();
		}
	}
}
