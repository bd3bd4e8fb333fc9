/*
 * Runs once when the mod loads and sets up, in this order, the message config, network payloads,
 * items, and the time-stop and player-lock services; MOD_ID is also the namespace used for the
 * client's identifiers.
 */
package ru.quavovia.timestop;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.quavovia.timestop.config.MessageConfig;
import ru.quavovia.timestop.item.ModItems;
import ru.quavovia.timestop.network.TimeStopNetworking;
import ru.quavovia.timestop.service.PlayerLockService;
import ru.quavovia.timestop.service.TimeStopService;

public class TimeStopMod implements ModInitializer {
	public static final String MOD_ID = "timestop";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		MessageConfig.initialize();
		TimeStopNetworking.initialize();
		ModItems.initialize();
		TimeStopService.initialize();
		PlayerLockService.initialize();
	}
}
