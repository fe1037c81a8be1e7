/*
 * Reads the plugin config into public fields that the connect listener reads through the static
 * instance. On enable it registers the listener and the command, writes the default config if it
 * is absent, then loads it. Loading clears the overflow map first, so if the default server name
 * is unknown to the proxy it unregisters the listener and commands and returns with that map left
 * empty.
 */
package de.milalia.overflowlobby;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Set;

import net.craftminecraft.bungee.bungeeyaml.pluginapi.ConfigurablePlugin;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.config.ServerInfo;

public class Main extends ConfigurablePlugin {

	private static Main instance;

	public Main() {
		instance = this;
	}

	public ServerInfo defaultlobby;
	public int defaultlobbySlots;
	/**
	 * Insertion order follows the config keys, and the listener walks this map in that order, so
	 * the first listed server with a free slot is chosen.
	 */
	public HashMap<ServerInfo, Integer> overflowServers = Maps.newLinkedHashMap();

	public String kickmessage;

	@Override
	public void onEnable() {
		getProxy().getPluginManager().registerListener(this, new ServerConnectListener());
		getProxy().getPluginManager().registerCommand(this, new Commandoverflowlobby());
		saveDefaultConfig();
		readConfig();
	}

	public void readConfig() {
		// Clearing first keeps a reload from holding servers that were removed from the config.
		overflowServers.clear();
		String servername = getConfig().getString("default-server.servername");
		if (!getProxy().getServers().containsKey(servername)) {
			System.out.println("[OverflowLobby] The Default-Server '" + servername + "' doesen't exist!");
			System.out.println("[OverflowLobby] Plugin shutting down now!");
			getProxy().getPluginManager().unregisterListeners(this);
			getProxy().getPluginManager().unregisterCommands(this);
			getProxy().getScheduler().cancel(this);
			return;
		}
		defaultlobby = getProxy().getServerInfo(servername);
		defaultlobbySlots = getConfig().getInt("default-server.maxplayers");

		// Each key under overflow-servers is a server name whose integer value is that server's
		// slot limit.
		Set<String> overflow = getConfig().getConfigurationSection("overflow-servers").getKeys(true);

		for (String s : overflow) {
			if (!getProxy().getServers().containsKey(s)) {
				System.out.println("[OverflowLobby] Server '" + s + "' doesen't exist!");
				continue;
			}
			overflowServers.put(getProxy().getServerInfo(s), getConfig().getInt("overflow-servers." + s));
		}

		// Turns & colour codes in the configured text into chat colours.
		kickmessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("kick-message"));
		System.out.println("[OverflowLobby] Loaded " + overflowServers.size() + " Overflow-Servers!");
	}

	public static Main getInstance() {
		return instance;
	}

}
