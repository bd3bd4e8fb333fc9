// Stand-in for Minecraft's KeyMapping: the keys held down, by name.
package net.minecraft.client;

import java.util.*;

public final class KeyMapping {
	public static final Set<String> DOWN = new TreeSet<>();

	public static void releaseAll() {
		DOWN.clear();
	}
}
