// Stand-in for BungeeYAML's ConfigurablePlugin, which no registry serves.
package net.craftminecraft.bungee.bungeeyaml.pluginapi;

import java.io.*;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import org.bspfsystems.yamlconfiguration.file.FileConfiguration;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

/**
 * Lazily loads the data folder's config.yml; saveDefaultConfig copies the bundled resource only
 * when that file is absent.
 */
public class ConfigurablePlugin extends Plugin {

	private FileConfiguration config;

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}

	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) {
			getDataFolder().mkdirs();
			try (var in = getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

}
