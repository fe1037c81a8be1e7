/*
 * Enforces slot limits on logins and on connects to the default lobby. A server has room only when
 * its player count is strictly below its limit, so a limit of 50 with 50 players is full. A login
 * is cancelled when no server has room, and a connect to the default lobby goes to the first
 * overflow server with room or disconnects the player.
 */
package de.milalia.overflowlobby;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerConnectListener implements Listener {

	@EventHandler
	public void onLogin(final LoginEvent event) {
		if (!this.checkServers()) {
			event.setCancelled(true);
			event.setCancelReason(Main.getInstance().kickmessage);
		}
	}

	private boolean checkServers() {
		if (Main.getInstance().defaultlobby.getPlayers().size() < Main.getInstance().defaultlobbySlots) {
			return true;
		}

		for (ServerInfo s : Main.getInstance().overflowServers.keySet()) {

			if (s.getPlayers().size() < Main.getInstance().overflowServers.get(s)) {
				return true;
			}
		}

		return false;
	}

	@EventHandler
	public void onServerConnect(final ServerConnectEvent event) {
		// The name match ignores case; connects to any other server pass through unchanged.
		if (!event.getTarget().getName().equalsIgnoreCase(Main.getInstance().defaultlobby.getName())) {
			return;
		}

		if (Main.getInstance().defaultlobby.getPlayers().size() < Main.getInstance().defaultlobbySlots) {
			return;
		}

		for (ServerInfo s : Main.getInstance().overflowServers.keySet()) {
			if (s.getPlayers().size() < Main.getInstance().overflowServers.get(s)) {

				event.setTarget(s);
				return;
			}
		}

		event.getPlayer().disconnect(Main.getInstance().kickmessage);
	}

}
