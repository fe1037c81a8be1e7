// Plain stand-in for the BungeeCord proxy, which no registry serves: Mockito mocks around BungeeCord's PluginManager.
package bungee;

import static org.mockito.Mockito.*;

import java.io.*;
import java.util.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.PluginManager;

public class ProxyStandIn {

	private final ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
	private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
	private final PluginManager plugins;

	public ProxyStandIn(File pluginsFolder, String... list) {
		when(proxy.getLogger()).thenReturn(Logger.getGlobal());
		plugins = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(plugins);
		when(proxy.getServers()).thenReturn(servers);
		when(proxy.getServerInfo(anyString())).thenAnswer(i -> servers.get(i.getArgument(0)));
		when(proxy.getPluginsFolder()).thenReturn(pluginsFolder);
		for (String server : list) {
			String[] s = server.split("=");
			ServerInfo info = mock(ServerInfo.class);
			when(info.getName()).thenReturn(s[0]);
			when(info.getPlayers()).thenReturn(new ArrayList<ProxiedPlayer>(Collections.nCopies(Integer.parseInt(s[1]), null)));
			servers.put(s[0], info);
		}
		if (ProxyServer.getInstance() == null) {
			ProxyServer.setInstance(proxy);
		}
		plugins.detectPlugins(pluginsFolder);
		plugins.loadPlugins();
		plugins.enablePlugins();
	}

	public String run(String line) {
		if (line.equals("join")) {
			// Unlike BungeeCord, which passes the joining player's pending connection, this stub
			// fires LoginEvent with null and a callback that does nothing.
			LoginEvent login = plugins.callEvent(new LoginEvent(null, (r, e) -> {}));
			return login.isCancelled() ? "kicked: " + login.getCancelReason() : run("connect " + servers.keySet().iterator().next());
		}
		if (line.startsWith("connect ")) {
			ProxiedPlayer player = mock(ProxiedPlayer.class);
			String[] kick = {null};
			doAnswer(i -> kick[0] = i.getArgument(0)).when(player).disconnect(anyString());
			ServerInfo target = plugins.callEvent(new ServerConnectEvent(player, servers.get(line.substring(8)))).getTarget();
			if (kick[0] != null) {
				return "kicked: " + kick[0];
			}
			// Here connecting just adds the mock to the server's player list, where a real proxy
			// tracks connected players itself.
			target.getPlayers().add(player);
			return target.getName();
		}
		return plugins.dispatchCommand(mock(CommandSender.class), line) ? "" : "unknown command";
	}

	public static void main(String[] args) {
		ProxyStandIn proxy = new ProxyStandIn(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		new BufferedReader(new InputStreamReader(System.in)).lines().map(proxy::run).forEach(System.out::println);
	}

}
