// Stand-in for Minecraft's command dispatcher: "tick freeze" and "tick unfreeze". It throws on anything else, and
// on the command named by the system property standin.failingCommand.
package net.minecraft.commands;

public class Commands {
	public void performPrefixedCommand(CommandSourceStack source, String command) {
		if (command.equals(System.getProperty("standin.failingCommand"))) {
			throw new IllegalStateException("Cannot run " + command);
		}
		switch (command) {
			case "tick freeze" -> source.server().tickFrozen = true;
			case "tick unfreeze" -> source.server().tickFrozen = false;
			default -> throw new IllegalArgumentException("Unknown command " + command);
		}
	}
}
