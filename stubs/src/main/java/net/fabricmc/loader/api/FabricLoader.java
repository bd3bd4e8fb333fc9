// Stand-in for Fabric Loader: the game directory is "run", or the system property standin.gameDir.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	public static FabricLoader getInstance() {
		return new FabricLoader();
	}

	public Path getConfigDir() {
		return Path.of(System.getProperty("standin.gameDir", "run"), "config");
	}
}
