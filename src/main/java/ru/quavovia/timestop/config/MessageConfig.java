/*
 * Holds the chat message texts, keyed by name. They start from built-in defaults and are overlaid
 * with values from a JSON file in the loader's config directory. initialize writes the defaults to
 * that file when it is absent and then reads it back. get turns a stored text into a white literal
 * component after normalize cleans it. Until initialize runs, the messages map is empty, so get
 * answers from DEFAULT_MESSAGES alone.
 */
package ru.quavovia.timestop.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import ru.quavovia.timestop.TimeStopMod;

public final class MessageConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Serves as both the fallback text and the list of keys that load accepts. The LinkedHashMap
	 * keeps insertion order, so the generated file lists keys in the order createDefaults puts
	 * them.
	 */
	private static final Map<String, String> DEFAULT_MESSAGES = createDefaults();

	/**
	 * These are the live texts. Only keys from DEFAULT_MESSAGES are ever put here, so a key added
	 * to the defaults still resolves even if an older file lacks it.
	 */
	private static final Map<String, String> messages = new LinkedHashMap<>();

	private MessageConfig() {
	}

	/**
	 * Defaults are copied in first, so every key still has text if the file is missing or cannot
	 * be read. An IOException or a file that is not a JSON object is logged rather than thrown.
	 */
	public static void initialize() {
		messages.clear();
		messages.putAll(DEFAULT_MESSAGES);

		// Resolves to a "timestop" subfolder of the config directory.
		Path configPath = FabricLoader.getInstance().getConfigDir().resolve("timestop/messages.json");
		try {
			// The file is created before it is read, so a first run reads back the defaults it
			// just wrote. An existing file is never overwritten, so edits made to it survive
			// restarts.
			createDefaultFile(configPath);
			load(configPath);
		} catch (IOException | RuntimeException exception) {
			TimeStopMod.LOGGER.error("Failed to load Time Stop messages config", exception);
		}
	}

	public static Component get(String key) {
		// The lookup tries the loaded text first, then the default, then a fixed fallback for keys
		// that are in neither map.
		String rawMessage = messages.getOrDefault(key, DEFAULT_MESSAGES.getOrDefault(key, "&f\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e!"));
		return Component.literal(normalize(rawMessage)).withStyle(ChatFormatting.WHITE);
	}

	/**
	 * Every "&f" is removed, wherever it appears in the text. Then one leading character from a
	 * fixed set of three is dropped and the rest trimmed, repeating until none leads. For example,
	 * "&f  hello " becomes "hello".
	 */
	private static String normalize(String rawMessage) {
		String message = rawMessage.replace("&f", "").trim();
		while (message.startsWith("\u01b3") || message.startsWith("\u01b0") || message.startsWith("\u01b2")) {
			message = message.substring(1).trim();
		}
		return message;
	}

	private static void createDefaultFile(Path configPath) throws IOException {
		if (Files.exists(configPath)) {
			return;
		}

		// The parent is never null here, because the path always ends in a subfolder of the config
		// directory.
		Files.createDirectories(configPath.getParent());
		JsonObject root = new JsonObject();
		DEFAULT_MESSAGES.forEach(root::addProperty);

		try (Writer writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
			GSON.toJson(root, writer);
		}
	}

	private static void load(Path configPath) throws IOException {
		try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
			// A root that is not a JSON object throws here and is caught in initialize.
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			// Keys in the file that are not defaults are ignored. A value that is an object, array
			// or null leaves the default in place. A number or boolean is accepted and stored as
			// its string form.
			for (String key : DEFAULT_MESSAGES.keySet()) {
				if (root.has(key) && root.get(key).isJsonPrimitive()) {
					messages.put(key, root.get(key).getAsString());
				}
			}
		}
	}

	/**
	 * Every default begins with "&f", which normalize strips before display.
	 */
	private static Map<String, String> createDefaults() {
		Map<String, String> defaults = new LinkedHashMap<>();
		defaults.put("time_frozen", "&f\u0412\u0440\u0435\u043c\u044f \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u043e!");
		defaults.put("time_unfrozen", "&f\u0412\u0440\u0435\u043c\u044f \u0441\u043d\u043e\u0432\u0430 \u0437\u0430\u043f\u0443\u0449\u0435\u043d\u043e!");
		defaults.put("no_permission", "&f\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u043f\u0440\u0430\u0432 \u0434\u043b\u044f \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u043e\u0439 \u0432\u0440\u0435\u043c\u0435\u043d\u0438!");
		defaults.put("cooldown", "&f\u041f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435 \u043f\u0435\u0440\u0435\u0434 \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u044b\u043c \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435\u043c \u0447\u0430\u0441\u043e\u0432!");
		defaults.put("command_failed", "&f\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0432\u044b\u043f\u043e\u043b\u043d\u0438\u0442\u044c \u043a\u043e\u043c\u0430\u043d\u0434\u0443 \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0442\u0438\u043a\u0430\u043c\u0438!");
		return defaults;
	}
}
