// Stand-in for Fabric Loader's API (the host): what a mod's fabric.mod.json says.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

/**
 * Reads straight from the parsed JSON, and a missing array gives an empty list; entrypoint or
 * mixin entries written as objects, which fabric.mod.json allows, throw here instead.
 */
public final class ModMetadata {
    private final JsonObject json;
    private final Version version;

    public ModMetadata(JsonObject json) throws VersionParsingException {
        this.json = json;
        this.version = Version.parse(json.get("version").getAsString());
    }

    public String getId() {
        return json.get("id").getAsString();
    }

    public Version getVersion() {
        return version;
    }

    /** The class names listed under entrypoints.key. */
    public List<String> getEntrypoints(String key) {
        JsonObject entrypoints = json.getAsJsonObject("entrypoints");
        return strings(entrypoints == null ? null : entrypoints.get(key));
    }

    public List<String> getMixinConfigs() {
        return strings(json.get("mixins"));
    }

    private static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        if (array != null) array.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
