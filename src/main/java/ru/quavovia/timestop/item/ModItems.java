package ru.quavovia.timestop.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

import ru.quavovia.timestop.TimeStopMod;

public final class ModItems {
	private static final ResourceKey<Item> TIME_STOP_CLOCK_KEY = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(TimeStopMod.MOD_ID, "time_stop_clock"));
	// The game requires the item's own key on its properties before it is built.
	public static final Item TIME_STOP_CLOCK = Registry.register(BuiltInRegistries.ITEM, TIME_STOP_CLOCK_KEY, new TimeStopClockItem(new Item.Properties().setId(TIME_STOP_CLOCK_KEY)));

	private ModItems() {
	}

	/**
	 * Loads this class, which registers its items once.
	 */
	public static void initialize() {
	}
}
