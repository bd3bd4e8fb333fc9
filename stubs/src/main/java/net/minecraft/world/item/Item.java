// Stand-in for Minecraft's Item: built from properties that must carry its id.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
	public Item(Properties properties) {
		Objects.requireNonNull(properties.id, "Item id not set");
	}

	public InteractionResult use(Level level, Player user, InteractionHand hand) {
		// Always PASS here; Minecraft's use first lets consumable or equippable components act.
		return InteractionResult.PASS;
	}

	public static class Properties {
		private ResourceKey<Item> id;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}
	}
}
