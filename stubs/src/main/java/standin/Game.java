// Stand-in game: one server, its players, and one client, driven by the commands in README.md.
package standin;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;

import com.google.gson.*;
import com.mojang.authlib.GameProfile;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.*;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public final class Game {
	private static final MinecraftServer server = new MinecraftServer();
	private static final Map<String, ServerLevel> levels = Map.of("overworld", new ServerLevel(server, "overworld"), "the_nether", new ServerLevel(server, "the_nether"));
	private static final Map<UUID, String> names = new LinkedHashMap<>();
	private static final Map<UUID, Player> clientPlayers = new LinkedHashMap<>();
	private static final Map<UUID, AvatarRenderState> avatars = new HashMap<>();
	private static final Map<UUID, Integer> printed = new HashMap<>();
	private static final Level clientLevel = new Level(true);
	private static Minecraft client;
	private static List<String> fills = List.of();
	private static PrintStream out;

	private Game() {
	}

	/**
	 * Creates the entrypoints named in fabric.mod.json (main, then client), then runs each command line.
	 */
	public static void run(BufferedReader in, PrintStream output) throws Exception {
		out = output;
		ResourceKey<Item> stone = ResourceKey.create(Registries.ITEM, Identifier.parse("minecraft:stone"));
		Registry.register(BuiltInRegistries.ITEM, stone, new Item(new Item.Properties().setId(stone)));
		client = new Minecraft();
		JsonObject entrypoints = Launcher.modJson().getAsJsonObject("entrypoints");
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
		}
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
		}
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] args = line.trim().split("\\s+");
			switch (args[0]) {
				case "join" -> join(args[1], List.of(args).contains("op"), !List.of(args).contains("vanilla"));
				case "hold" -> {
					ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(args[2])));
					player(args[1]).setItemInHand(hand(args, 3), stack);
					clientPlayers.get(player(args[1]).getUUID()).setItemInHand(hand(args, 3), stack);
				}
				case "use" -> print(args[1] + " use: " + interact(player(args[1]), "use", hand(args, 2)));
				case "act" -> print(args[1] + " " + args[2] + ": " + interact(player(args[1]), args[2], hand(args, 3)));
				case "move" -> move(player(args[1]), args);
				case "tick" -> {
					for (int i = args.length > 1 ? Integer.parseInt(args[1]) : 1; i > 0; i--) {
						tick();
					}
				}
				case "mouse" -> client.mouseHandler.onMove(Double.parseDouble(args[1]), Double.parseDouble(args[2]));
				case "click" -> {
					if (args[1].equals("left")) {
						print("attack: " + client.startAttack());
					} else {
						client.startUseItem();
					}
				}
				case "key" -> KeyMapping.DOWN.add(args[1]);
				case "screen" -> client.screen = args[1].equals("none") ? null : new Screen();
				case "status" -> status();
			}
			printSent();
		}
	}

	private static void join(String name, boolean op, boolean acceptsModPayloads) {
		UUID uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		ServerPlayer player = new ServerPlayer(new GameProfile(uuid, name), levels.get("overworld"), acceptsModPayloads);
		Player clientPlayer = client.player == null ? (client.player = new LocalPlayer(uuid, clientLevel)) : new RemotePlayer(uuid, clientLevel);
		if (clientPlayer == client.player) {
			player.connection.client = ClientPlayNetworking::receive;
		}
		player.setPos(0.0D, 64.0D, 0.0D);
		clientPlayer.setPos(0.0D, 64.0D, 0.0D);
		clientPlayers.put(uuid, clientPlayer);
		names.put(uuid, name);
		if (op) {
			server.getPlayerList().ops.add(uuid);
		}
		server.getPlayerList().getPlayers().add(player);
		for (ServerPlayConnectionEvents.Join listener : ServerPlayConnectionEvents.JOIN.listeners()) {
			listener.onPlayReady(player.connection, player.connection, server);
		}
	}

	// The local player's use runs on the client, then on the server.
	public static void useFromClient(InteractionHand hand) {
		String name = names.get(client.player.getUUID());
		print(name + " use on the client: " + interact(client.player, "use", hand));
		print(name + " use: " + interact(player(name), "use", hand));
	}

	/**
	 * The listeners are asked until one does not pass; if none, an item's own use runs. Entity interactions aim
	 * at the player themself, block ones at the block under their feet.
	 */
	private static InteractionResult interact(Player player, String kind, InteractionHand hand) {
		Level level = player.level();
		// Casting truncates toward zero, so at x = -0.5 the block is column 0; Minecraft's block
		// positions floor, which gives -1.
		BlockPos below = new BlockPos((int) player.getX(), (int) player.getY() - 1, (int) player.getZ());
		InteractionResult result = switch (kind) {
			case "use" -> first(UseItemCallback.EVENT, listener -> listener.interact(player, level, hand));
			case "useblock" -> first(UseBlockCallback.EVENT, listener -> listener.interact(player, level, hand, new BlockHitResult(below, Direction.UP)));
			case "useentity" -> first(UseEntityCallback.EVENT, listener -> listener.interact(player, level, hand, player, new EntityHitResult(player)));
			case "attackblock" -> first(AttackBlockCallback.EVENT, listener -> listener.interact(player, level, hand, below, Direction.UP));
			default -> first(AttackEntityCallback.EVENT, listener -> listener.interact(player, level, hand, player, new EntityHitResult(player)));
		};
		Item item = player.getItemInHand(hand).getItem();
		// After all listeners pass, only use falls back to the item here; Minecraft also goes on
		// to the block's or entity's own interaction and to the attack.
		return result == InteractionResult.PASS && kind.equals("use") && item != null ? item.use(level, player, hand) : result;
	}

	private static <T> InteractionResult first(Event<T> event, Function<T, InteractionResult> call) {
		for (T listener : event.listeners()) {
			InteractionResult result = call.apply(listener);
			if (result != InteractionResult.PASS) {
				return result;
			}
		}
		return InteractionResult.PASS;
	}

	// The player's velocity becomes the step, and a drop adds to its fall.
	private static void move(ServerPlayer player, String[] args) {
		Vec3 from = player.position();
		Vec3 to = new Vec3(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
		boolean angles = args.length >= 7;
		ServerLevel level = args.length % 2 == 0 ? levels.get(args[args.length - 1]) : player.level();
		player.teleportTo(level, to.x, to.y, to.z, Set.of(), angles ? Float.parseFloat(args[5]) : player.getYRot(), angles ? Float.parseFloat(args[6]) : player.getXRot(), false);
		player.setDeltaMovement(new Vec3(to.x - from.x, to.y - from.y, to.z - from.z));
		player.fallDistance += Math.max(0.0D, from.y - to.y);
	}

	// A server tick, a client tick, then a frame.
	private static void tick() {
		// Only the end-of-tick listeners run; the server and its levels do no other tick work, and
		// no start-of-tick event fires, unlike Minecraft.
		for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) {
			listener.onEndTick(server);
		}
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			// Each client copy takes its server player's position directly, with no packets
			// between them; in Minecraft the client learns positions from the server's packets.
			clientPlayers.get(player.getUUID()).moveOrInterpolateTo(player.position());
		}
		client.runTasks();
		clientPlayers.values().forEach(Player::tick);
		for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
			listener.onEndTick(client);
		}
		client.mouseHandler.turnPlayer();
		GuiGraphics graphics = new GuiGraphics();
		// HUD elements and avatars are drawn once per tick with a partial tick of 1.0, as if each
		// frame fell at the end of a tick; Minecraft draws frames between ticks too and passes the
		// fraction of the tick elapsed.
		HudElementRegistry.ELEMENTS.values().forEach(element -> element.render(graphics, 1.0F));
		fills = graphics.fills;
		for (Player player : clientPlayers.values()) {
			AvatarRenderState state = new AvatarRenderState();
			new AvatarRenderer().extractRenderState(player, state, 1.0F);
			avatars.put(player.getUUID(), state);
		}
	}

	private static void status() throws ReflectiveOperationException {
		print("server: tick frozen " + server.tickFrozen + ", controller " + modField("service.TimeStopService", "controllerUuid"));
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			print(String.format(Locale.ROOT, "%s: %s %s, angles %.2f %.2f, velocity %s, fall %.2f", names.get(player.getUUID()), player.level(), player.position(),
				player.getYRot(), player.getXRot(), player.getDeltaMovement(), player.fallDistance));
		}
		Collection<?> frozenPlayers = (Collection<?>) modField("client.ClientFreezeState", "frozenPlayers");
		print("client: frozen " + modField("client.ClientFreezeState", "frozen") + ", frozen players " + frozenPlayers.stream().map(names::get).sorted().toList()
			+ ", captured angles " + modField("client.ClientFreezeState", "lockedYRot") + " " + modField("client.ClientFreezeState", "lockedXRot") + ", keys down " + KeyMapping.DOWN);
		LocalPlayer local = client.player;
		print(String.format(Locale.ROOT, "local: angles %.2f %.2f, bob %.2f %.2f, walk %.2f %.2f, swinging %s, frame fills %s", local.getYRot(), local.getXRot(),
			local.xBob, local.yBob, local.walkAnimation.position, local.walkAnimation.speed, local.swinging, fills));
		for (Player player : clientPlayers.values()) {
			AvatarRenderState state = avatars.getOrDefault(player.getUUID(), new AvatarRenderState());
			print(String.format(Locale.ROOT, "avatar %s: at %s, body %.2f, head %.2f %.2f, walk %.2f %.2f, attack %.2f", names.get(player.getUUID()), player.position(),
				state.bodyRot, state.yRot, state.xRot, state.walkAnimationPos, state.walkAnimationSpeed, state.attackTime));
		}
	}

	// Reads a static field of the mod's.
	private static Object modField(String className, String fieldName) throws ReflectiveOperationException {
		Field field = Class.forName("ru.quavovia.timestop." + className).getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(null);
	}

	private static InteractionHand hand(String[] args, int index) {
		return args.length > index && args[index].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
	}

	private static ServerPlayer player(String name) {
		return server.getPlayerList().getPlayers().stream().filter(player -> player.getGameProfile().name().equals(name)).findFirst().orElseThrow();
	}

	// Prints what each player was sent since the last command, players by name rather than UUID.
	private static void printSent() {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			List<Object> sent = player.connection.sent;
			for (int i = printed.getOrDefault(player.getUUID(), 0); i < sent.size(); i++) {
				print(names.get(player.getUUID()) + " <- " + sent.get(i));
			}
			printed.put(player.getUUID(), sent.size());
		}
	}

	private static void print(String line) {
		for (Map.Entry<UUID, String> entry : names.entrySet()) {
			line = line.replace(entry.getKey().toString(), entry.getValue());
		}
		out.println(line);
	}
}
