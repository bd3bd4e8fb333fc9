/*
 * Holds frozen players still on screen: once the renderer has filled a player's render state for a
 * frame, a player that ClientFreezeState treats as frozen has that state passed to
 * ClientFreezeState to be rewritten.
 */
package ru.quavovia.timestop.client.mixin;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.quavovia.timestop.client.ClientFreezeState;

@Mixin(AvatarRenderer.class)
public class AvatarRendererMixin {
	/**
	 * Injected at TAIL, so the frozen pose replaces what was just extracted for a frozen player.
	 */
	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void timestop$freezeRenderState(Player player, AvatarRenderState state, float partialTick, CallbackInfo ci) {
		// A player who is not frozen keeps exactly the state the renderer extracted.
		if (ClientFreezeState.isEntityFrozen(player)) {
			ClientFreezeState.freezeAvatarRenderState(player, state);
		}
	}
}
