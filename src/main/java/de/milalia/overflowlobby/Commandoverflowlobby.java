/*
 * Handles the overflowlobby command: for any sender or arguments it reloads the config, then has
 * Main read it again.
 */
package de.milalia.overflowlobby;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class Commandoverflowlobby extends Command {

	public Commandoverflowlobby() {
		super("overflowlobby");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		Main.getInstance().reloadConfig();
		Main.getInstance().readConfig();
	}

}
