/*
 * Makes right-clicking the clock item toggle the time freeze through TimeStopService on the server
 * side, and reports the toggle's outcome to the game as success or failure.
 */
package ru.quavovia.timestop.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import ru.quavovia.timestop.service.TimeStopService;

public class TimeStopClockItem extends Item {
	public TimeStopClockItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player user, InteractionHand hand) {
		// Returning PASS on the client means the toggle runs only once, on the server.
		if (level.isClientSide()) {
			return InteractionResult.PASS;
		}

		if (user instanceof ServerPlayer serverPlayer) {
			return TimeStopService.toggle(serverPlayer) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
		}

		// Any non-server player fails without toggling.
		return InteractionResult.FAIL;
	}
}
