// Stand-in for Fabric Loader (the host): finds every fabric.mod.json on the class path (for one mod
// id the first found wins), answers for those mods, and creates their entry points.
package net.fabricmc.loader.api;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, List<?>> entrypoints = new HashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    ModMetadata metadata = new ModMetadata(JsonParser.parseReader(reader).getAsJsonObject());
                    mods.putIfAbsent(metadata.getId(), new ModContainer(metadata));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the mods' fabric.mod.json", e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config under the game directory, which is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public EnvType getEnvironmentType() {
        return EnvType.CLIENT;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return mods.values();
    }

    /** Creates the entry points of one kind once, in mod order, and hands out the same ones after. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<?> created = entrypoints.get(key);
        if (created == null) {
            List<T> list = new ArrayList<>();
            for (ModContainer mod : mods.values()) {
                for (String className : mod.getMetadata().getEntrypoints(key)) {
                    try {
                        list.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create entry point " + className, e);
                    }
                }
            }
            entrypoints.put(key, created = list);
        }
        return (List<T>) created;
    }
}
