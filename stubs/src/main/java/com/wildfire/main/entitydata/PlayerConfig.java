// Stand-in for wildfire_gender (outside code): a player's settings kept in
// config/FemaleGenderMod/<uuid>.json, each clamped to its key's current range when read.
package com.wildfire.main.entitydata;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wildfire.main.config.Configuration;
import com.wildfire.main.config.types.FloatConfigKey;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class PlayerConfig extends EntityConfig {
    public PlayerConfig(UUID uuid) {
        super(uuid);
    }

    private Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("FemaleGenderMod").resolve(uuid + ".json");
    }

    public void save() {
        // Writes only these eight keys; wildfire_gender's save also stores the gender and other
        // settings.
        JsonObject json = new JsonObject();
        json.addProperty(Configuration.BUST_SIZE.getKey(), pBustSize);
        json.addProperty(Configuration.BREASTS_OFFSET_X.getKey(), breasts.xOffset);
        json.addProperty(Configuration.BREASTS_OFFSET_Y.getKey(), breasts.yOffset);
        json.addProperty(Configuration.BREASTS_OFFSET_Z.getKey(), breasts.zOffset);
        json.addProperty(Configuration.BREASTS_CLEAVAGE.getKey(), breasts.cleavage);
        json.addProperty(Configuration.VOICE_PITCH.getKey(), voicePitch);
        json.addProperty(Configuration.BOUNCE_MULTIPLIER.getKey(), bounceMultiplier);
        json.addProperty(Configuration.FLOPPY_MULTIPLIER.getKey(), floppyMultiplier);
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), new GsonBuilder().setPrettyPrinting().create().toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the file back; a missing file leaves the defaults. */
    public void loadFromConfig(boolean markForSync) {
        // markForSync is ignored here; in wildfire_gender it marks the loaded settings to be sent
        // to the server.
        if (!Files.isRegularFile(file())) return;
        JsonObject json;
        try {
            json = JsonParser.parseString(Files.readString(file())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pBustSize = read(json, Configuration.BUST_SIZE, pBustSize);
        breasts.xOffset = read(json, Configuration.BREASTS_OFFSET_X, breasts.xOffset);
        breasts.yOffset = read(json, Configuration.BREASTS_OFFSET_Y, breasts.yOffset);
        breasts.zOffset = read(json, Configuration.BREASTS_OFFSET_Z, breasts.zOffset);
        breasts.cleavage = read(json, Configuration.BREASTS_CLEAVAGE, breasts.cleavage);
        voicePitch = read(json, Configuration.VOICE_PITCH, voicePitch);
        bounceMultiplier = read(json, Configuration.BOUNCE_MULTIPLIER, bounceMultiplier);
        floppyMultiplier = read(json, Configuration.FLOPPY_MULTIPLIER, floppyMultiplier);
    }

    private static float read(JsonObject json, FloatConfigKey key, float current) {
        return json.has(key.getKey()) ? key.clamp(json.get(key.getKey()).getAsFloat()) : current;
    }
}
