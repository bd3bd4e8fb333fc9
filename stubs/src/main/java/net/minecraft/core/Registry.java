// Stand-in for Minecraft's Registry: values by id.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.*;

public final class Registry<T> {
	private final Map<Identifier, T> values = new HashMap<>();

	public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		// A duplicate key overwrites the old value here; the game throws.
		registry.values.put(key.location(), value);
		return value;
	}

	public T getValue(Identifier id) {
		return values.get(id);
	}
}
