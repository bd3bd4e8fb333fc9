/*
 * Runs scripted sessions through standin.Launcher and checks the printed log, with one script line
 * per action such as join, hold, use, move, tick or client input. Server-side tests each run their
 * own script in a fresh temporary game directory. The client-side tests instead share one log,
 * recorded once before all tests. Before each test, messages.json in the test's directory is
 * rewritten, and play points the config directory there through a system property.
 */
package ru.quavovia.timestop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/**
 * Each job through the stand-in loader and game: a script, then what it printed. A message's text is its key.
 */
class TimeStopTest {
	/**
	 * The exact key set the messages file must hold after the mod writes it from nothing; each
	 * test also maps these keys to themselves.
	 */
	private static final Set<String> KEYS = Set.of("time_frozen", "time_unfrozen", "no_permission", "cooldown", "command_failed");
	/**
	 * The leading space lets it follow a name after hold, giving "hold alice
	 * timestop:time_stop_clock".
	 */
	private static final String CLOCK = " timestop:time_stop_clock\n";
	/**
	 * Client log after the freeze: no keys held, the local player back at the angles 30, 5
	 * captured at the freeze, and view bob and walk at zero.
	 */
	private static final String FROZEN_LOCAL = "keys down []\nlocal: angles 30.00 5.00, bob 0.00 0.00, walk 0.00 0.00";
	/**
	 * alice joins as an operator and bob without, then alice uses the clock, freezing time for
	 * everyone but her.
	 */
	private static final String ALICE_FREEZES = "join alice op\njoin bob\nhold alice" + CLOCK + "use alice\n";
	/**
	 * Log of the shared client session, filled once by freezeOnTheClient before any client test
	 * reads it.
	 */
	private static String client;

	@TempDir
	Path gameDir;

	private static String play(Path gameDir, String script) throws Exception {
		// The config directory is read from this property, so it must be set before the run
		// starts.
		System.setProperty("standin.gameDir", gameDir.toString());
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Autoflush and UTF-8 on both ends keep non-ASCII message text intact when the log is read
		// back.
		Launcher.run(new BufferedReader(new StringReader(script)), new PrintStream(output, true, StandardCharsets.UTF_8));
		return output.toString(StandardCharsets.UTF_8);
	}

	/**
	 * These are substring checks, so order and extra lines don't matter; a failure shows the
	 * missing line and the whole log.
	 */
	private static void assertPrinted(String output, String... lines) {
		for (String line : lines) {
			assertTrue(output.contains(line), line + " in\n" + output);
		}
	}

	/**
	 * For example, sent("bob", true, "carol, bob") gives "bob <- FreezeStatePayload[frozen=true,
	 * frozenPlayers=[carol, bob]]".
	 */
	private static String sent(String player, boolean frozen, String frozenPlayers) {
		return player + " <- FreezeStatePayload[frozen=" + frozen + ", frozenPlayers=[" + frozenPlayers + "]]";
	}

	private Path messages() {
		return gameDir.resolve("config/timestop/messages.json");
	}

	@BeforeEach
	void writeKeysAsMessages() throws Exception {
		Files.createDirectories(messages().getParent());
		// Writes {"time_frozen":"time_frozen",...}, so each chat line names the message sent; the
		// Set's iteration order does not matter in JSON.
		Files.writeString(messages(), "{" + String.join(",", KEYS.stream().map(key -> '"' + key + "\":\"" + key + '"').toList()) + "}");
	}

	@Test
	void loadingWritesTheMessagesAndHooksTheMod() throws Exception {
		Files.delete(messages());
		// The empty state alice is sent on joining shows the join hook ran, and her successful use
		// shows the clock was registered.
		assertPrinted(play(gameDir, ALICE_FREEZES), sent("alice", false, ""), "alice use: SUCCESS");
		assertEquals(KEYS, JsonParser.parseString(Files.readString(messages())).getAsJsonObject().keySet());
	}

	@Test
	void anOperatorFreezesTimeForEveryoneElse() throws Exception {
		// carol comes first in the expected list because she joined first; alice, the controller,
		// is sent frozen=false with the same list.
		assertPrinted(play(gameDir, "join carol\n" + ALICE_FREEZES + "status"), "tick frozen true, controller alice", "alice <- chat[WHITE]: time_frozen",
			sent("alice", false, "carol, bob"), sent("bob", true, "carol, bob"), sent("carol", true, "carol, bob"));
	}

	@Test
	void anotherOperatorUnfreezesAtOnce() throws Exception {
		String output = play(gameDir, "join carol op\nhold carol" + CLOCK + ALICE_FREEZES + "use carol\nstatus");
		// Only the log after carol's use is searched, because alice and bob were also sent empty
		// states on joining.
		assertPrinted(output.substring(output.indexOf("carol use: SUCCESS")), sent("alice", false, ""),
			sent("bob", false, ""), "carol <- chat[WHITE]: time_unfrozen", "tick frozen false, controller null");
	}

	@Test
	void refusedUsesChangeNothing() throws Exception {
		// A second operator holding the clock is present in every run below.
		String carol = "join carol op\nhold carol" + CLOCK;
		// bob is no operator and is refused, and alice's immediate second use is refused by the
		// cooldown, so time stays frozen under alice.
		assertPrinted(play(gameDir, carol + ALICE_FREEZES + "hold bob" + CLOCK + "use bob\nuse alice\nstatus"), "bob <- chat[WHITE]: no_permission",
			"alice <- chat[WHITE]: cooldown", "tick frozen true, controller alice");
		try {
			System.setProperty("standin.failingCommand", "tick freeze");
			// The failing tick freeze comes after bob was already sent a frozen state, so the log
			// must show it followed by an unfrozen one.
			assertPrinted(play(gameDir, carol + ALICE_FREEZES + "status"), "alice <- chat[WHITE]: command_failed",
				"tick frozen false, controller null", sent("bob", true, "carol, bob") + "\n" + sent("bob", false, ""));
			System.setProperty("standin.failingCommand", "tick unfreeze");
			// A failing tick unfreeze leaves time frozen and alice in control.
			assertPrinted(play(gameDir, carol + ALICE_FREEZES + "use carol\nstatus"), "carol <- chat[WHITE]: command_failed", "tick frozen true, controller alice");
		} finally {
			// Cleared in finally, so that a failed assertion cannot leave a throwing command for
			// later tests.
			System.clearProperty("standin.failingCommand");
		}
	}

	@Test
	void lockedPlayersAreHeldWhereTheyStoodAtTheFreeze() throws Exception {
		// bob is held at 1 64 1 facing 30 10, where he stood at the freeze, even after moving to
		// another dimension; alice, the controller, moves freely; dave joined during the freeze
		// and stays at his join point 0 64 0.
		assertPrinted(play(gameDir, "join alice op\njoin bob\nhold alice" + CLOCK + "move bob 1 64 1 30 10\nuse alice\nmove bob 5 60 5 90 0 the_nether\n"
			+ "move alice 7 64 7\ntick\njoin dave\ntick\nmove dave 2 70 2\ntick\nstatus"), "bob: overworld 1.00 64.00 1.00, angles 30.00 10.00, velocity 0.00 0.00 0.00, fall 0.00",
			"alice: overworld 7.00 64.00 7.00", "dave: overworld 0.00 64.00 0.00");
	}

	@Test
	void lockedPlayersInteractOnlyWithTheClock() throws Exception {
		String output = play(gameDir, "join bob\nact bob attackentity\n" + ALICE_FREEZES + "hold bob" + CLOCK + "act bob useblock\nact bob useblock off\n"
			+ "act bob useentity\nact bob attackblock\nact bob attackentity\nact alice attackentity\nhold bob minecraft:stone\nuse bob\nscreen chat\nclick right");
		// The regex keeps only "name action: RESULT" lines, in order. bob's attack passes before
		// the freeze; frozen, his only PASS is the first useblock with the clock in hand. With
		// chat open, his right click passes the client but the server refuses it, because he holds
		// stone.
		assertEquals(List.of("bob attackentity: PASS", "alice use: SUCCESS", "bob useblock: PASS", "bob useblock: FAIL", "bob useentity: FAIL", "bob attackblock: FAIL",
			"bob attackentity: FAIL", "alice attackentity: PASS", "bob use: FAIL", "bob use on the client: PASS", "bob use: FAIL"),
			output.lines().filter(line -> line.matches("\\w+ [\\w ]+: \\w+")).toList());
	}

	@Test
	void aPlayerJoiningDuringTheFreezeIsToldOfIt() throws Exception {
		// carol, joining mid-freeze, is added after bob, and the players already present are sent
		// the grown list too.
		assertPrinted(play(gameDir, ALICE_FREEZES + "join carol"), sent("carol", true, "bob, carol"),
			sent("bob", true, "bob, carol"), sent("alice", false, "bob, carol"));
	}

	@Test
	void theMessagesFileOverridesKnownKeysWithText() throws Exception {
		String edited = "{\"time_frozen\": \"&f\u01b3 &fHalt! \", \"cooldown\": 5, \"no_permission\": {}, \"spare\": \"x\"}";
		Files.writeString(messages(), edited);
		String refusal = "join alice op\njoin bob\nhold bob" + CLOCK + "use bob\n";
		String output = play(gameDir, refusal + "hold alice" + CLOCK + "use alice\nuse alice");
		// The trailing newline in each expected line rules out any text after "Halt!" or "5"; the
		// number 5 given for cooldown prints as its text.
		assertPrinted(output, "alice <- chat[WHITE]: Halt!\n", "alice <- chat[WHITE]: 5\n");
		// The mod leaves an existing file exactly as written, even with an unknown key and values
		// that are not strings.
		assertEquals(edited, Files.readString(messages()));
		String defaultRefusal = output.lines().filter(line -> line.startsWith("bob <- chat")).findFirst().orElseThrow();
		Files.writeString(messages(), "{");
		// bob's refusal under the object-valued no_permission is taken as the default text, and a
		// file that does not parse must give the same line.
		assertPrinted(play(gameDir, refusal), defaultRefusal);
	}

	@Test
	void aClientWithoutTheModIsSentNothing() throws Exception {
		String output = play(gameDir, ALICE_FREEZES.replace("bob", "bob vanilla"));
		// bob, joining without the mod, is still listed as frozen in alice's payload but is sent
		// no payload himself.
		assertPrinted(output, sent("alice", false, "bob"));
		assertFalse(output.contains("bob <- Freeze"));
	}

	/**
	 * alice plays on the client and bob freezes her and carol.
	 */
	@BeforeAll
	static void freezeOnTheClient() throws Exception {
		// Before the freeze alice turns to 30, 5, walks and holds forward. Afterwards her clicks,
		// mouse moves and ticks are logged with and without the chat screen, and last she
		// right-clicks with her own clock.
		client = play(Files.createTempDirectory("timestop"), "join alice op\njoin bob op\njoin carol\nhold bob" + CLOCK + "mouse 30 5\nmove alice 1 64 0\ntick 2\n"
			+ "key forward\nmove carol 4 70 4\nuse bob\nstatus\nmove bob 3 70 3\ntick 3\nmouse 40 10\nclick left\nclick right\ntick\nstatus\nscreen chat\nmouse 40 10\n"
			+ "tick\nstatus\ntick\nstatus\nhold alice" + CLOCK + "screen none\nclick right\ntick\nstatus");
	}

	@Test
	void theClientAppliesAStateOnItsNextTick() {
		// The first status, before bob's use, shows no freeze and forward held; the second shows
		// alice and carol frozen and the angles 30, 5 captured.
		assertPrinted(client, "frozen false, frozen players [], captured angles null null, keys down [forward]", "frozen true, frozen players [alice, carol], captured angles 30.0 5.0");
	}

	@Test
	void theClientReleasesKeysAndTurnsTheCameraBack() {
		// The search starts at the angles 110, 25 from the turns made with chat open (30 + 40 +
		// 40, 5 + 10 + 10); after that, keys must be released and the camera back at 30, 5.
		assertPrinted(client.substring(client.indexOf("angles 110.00 25.00")), FROZEN_LOCAL);
	}

	@Test
	void framesAreBlackWhileFrozenOnly() {
		// 0xFF000000 is opaque black, filled from 0,0 to 320,240, the full size the GUI reports.
		assertPrinted(client, "angles 110.00 25.00, bob 0.00 0.00, walk 0.00 0.00, swinging false, frame fills [0,0,320,240 0xFF000000]",
			"keys down []\nlocal: angles 30.00 5.00, bob 2.50 15.00, walk 0.00 0.00, swinging false, frame fills []");
	}

	@Test
	void theLocalPlayerStopsBobbingAndWalking() {
		// Bob 2.50 15.00 is half of the angles 5 and 30, since each aiStep moves the bob halfway
		// toward them; once frozen, FROZEN_LOCAL requires both bob and walk at zero.
		assertPrinted(client, "angles 30.00 5.00, bob 2.50 15.00, walk 0.64 0.24", FROZEN_LOCAL);
	}

	@Test
	void frozenRemotePlayersSkipTheirTicks() {
		// carol moved to 4 70 4 just before the freeze, yet she must still be drawn at 0 64 0,
		// since her ticks are skipped.
		assertPrinted(client.substring(client.indexOf("avatar bob: at 3.00")), "avatar carol: at 0.00 64.00 0.00");
	}

	@Test
	void worldInputIsBlockedButForTheClockAndScreens() {
		assertPrinted(client, "attack: false", "angles 110.00 25.00", "alice use on the client: PASS\nalice use: SUCCESS");
		// Splitting on a text and subtracting one counts its occurrences, so there is exactly one
		// client use: alice's last click, with the clock.
		assertEquals(1, client.split("use on the client").length - 1);
	}

	@Test
	void frozenAvatarsKeepTheirFirstPose() {
		// One line for each of the script's five status commands, all after the freeze, each
		// showing alice in the pose she had at the freeze.
		assertEquals(5, client.split("avatar alice: at 1.00 64.00 0.00, body 30.00, head 30.00 5.00").length - 1, client);
	}
}
