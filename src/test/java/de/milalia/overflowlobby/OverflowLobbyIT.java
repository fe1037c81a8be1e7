/*
 * Integration tests that copy the built plugin jar into a temporary plugins folder, start a mocked
 * proxy with servers given as name=player count, and compare the text that each run line returns.
 */
package de.milalia.overflowlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import bungee.ProxyStandIn;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OverflowLobbyIT {

	@TempDir
	Path dir;

	ProxyStandIn start(String... servers) throws Exception {
		// Fails unless the jar has already been built under target.
		Files.copy(Path.of("target/overflowlobby-1.0.jar"), dir.resolve("overflowlobby.jar"));
		return new ProxyStandIn(dir.toFile(), servers);
	}

	@Test
	void writesAndReadsDefaultConfig() throws Exception {
		assertEquals("lobby2", start("lobby=50", "lobby2=0").run("join"));
	}

	@Test
	void shutsDownWithoutDefaultServer() throws Exception {
		ProxyStandIn proxy = start("a=0");
		// Any logged record that carries an exception fails the test.
		Logger.getGlobal().setFilter(r -> { assertNull(r.getThrown()); return true; });
		assertEquals(List.of("a", "unknown command"), Stream.of("join", "overflowlobby").map(proxy::run).toList());
	}

	@Test
	void reloadsThenOverflowsInConfigOrder() throws Exception {
		ProxyStandIn proxy = start("lobby=0", "a=0", "b=0");
		Files.writeString(dir.resolve("OverflowLobby/config.yml"), "{default-server: {servername: lobby, maxplayers: 1}, overflow-servers: {b: 1, gone: 1, a: 1}, kick-message: '&cfull'}");
		// The reload returns an empty line; joins then fill lobby, then b, then a in config order,
		// passing over gone, which is not a listed server, and the fourth join is kicked.
		assertEquals(List.of("", "lobby", "b", "a", "kicked: §f§cfull", "kicked: §cfull", "a"), Stream.of("overflowlobby", "join", "join", "join", "join", "connect lobby", "connect a").map(proxy::run).toList());
	}

}
