/*
 * Keeps one ModConfig in memory and mirrors it to a pretty-printed JSON file in the loader's
 * config directory. load() replaces it from disk, or from defaults, and writes it back; save()
 * writes the current object.
 */
package gay.ehuh.wildfireoverlimits.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import net.fabricmc.loader.api.FabricLoader
import java.nio.file.Files
import java.nio.file.Path

object ModConfigManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val path: Path = FabricLoader.getInstance().configDir
        .resolve("boobaoverlimit")
        .resolve("mod_config.json")

    /**
     * Holds defaults until load() runs; reread it rather than caching it, because load() swaps the
     * instance.
     */
    var config: ModConfig = ModConfig()
        private set

    fun load() {
        config = if (Files.exists(path)) {
            try {
                // Gson returns null for an empty file, which the elvis turns into defaults.
                Files.newBufferedReader(path).use { reader ->
                    gson.fromJson(reader, ModConfig::class.java) ?: ModConfig()
                }
            } catch (_: Exception) {
                ModConfig()
            }
        } else {
            ModConfig()
        }
        // ensure file exists with defaults on first run
        save()
    }

    fun save() {
        try {
            Files.createDirectories(path.parent)
            Files.newBufferedWriter(path).use { writer ->
                gson.toJson(config, writer)
            }
        } catch (_: Exception) {
        }
    }
}
