/*
 * Keeps a local player's body settings that fall outside the slider ranges from being lost, by
 * hooking PlayerConfig's save and load. On save, eight float settings are read by reflection from
 * the EntityConfig and its Breasts object. Those outside the stock or current range are written to
 * a JSON file named by the player's UUID under the config directory. After a load finishes, that
 * file is read back, and each stored value that is still out of range is written over the freshly
 * loaded field. Both hooks do nothing unless the config's UUID matches the client's own player.
 */
package gay.ehuh.wildfireoverlimits.mixin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wildfire.main.config.Configuration;
import com.wildfire.main.entitydata.Breasts;
import com.wildfire.main.entitydata.EntityConfig;
import com.wildfire.main.entitydata.PlayerConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerConfig.class, remap = false)
public abstract class LocalSaveMixin {

    /**
     * Pretty printing keeps the overrides file readable by hand; the same instance also parses the
     * file on load.
     */
    @Unique private static final Gson BOOBS$GSON = new GsonBuilder().setPrettyPrinting().create();

    // Stock mod slider ranges
    @Unique private static final float STOCK_BUST_MIN             = 0.0f;
    /**
     * Fixed bounds paired with each Configuration range; a value must lie inside both to count as
     * normal, so widening a Configuration range alone does not stop a value from being kept as an
     * override.
     */
    @Unique private static final float STOCK_BUST_MAX             = 0.8f;
    @Unique private static final float STOCK_BREASTS_X_MIN        = -1.0f;
    @Unique private static final float STOCK_BREASTS_X_MAX        = 1.0f;
    @Unique private static final float STOCK_BREASTS_Y_MIN        = -1.0f;
    @Unique private static final float STOCK_BREASTS_Y_MAX        = 1.0f;
    @Unique private static final float STOCK_BREASTS_Z_MIN        = -1.0f;
    @Unique private static final float STOCK_BREASTS_Z_MAX        = 0.0f;
    @Unique private static final float STOCK_CLEAVAGE_MIN         = 0.0f;
    @Unique private static final float STOCK_CLEAVAGE_MAX         = 0.1f;
    @Unique private static final float STOCK_VOICE_MIN            = 0.8f;
    @Unique private static final float STOCK_VOICE_MAX            = 1.2f;
    @Unique private static final float STOCK_BOUNCE_MIN           = 0.0f;
    @Unique private static final float STOCK_BOUNCE_MAX           = 0.5f;
    @Unique private static final float STOCK_FLOPPY_MIN           = 0.25f;
    @Unique private static final float STOCK_FLOPPY_MAX           = 1.0f;

    /**
     * Resolved once when the class initialises; a missing field name fails class loading with
     * ExceptionInInitializerError instead of failing later on each save.
     */
    @Unique private static final Field BOOBS$ENTITY_P_BUST_SIZE        = boobs$findEntityField("pBustSize");
    @Unique private static final Field BOOBS$ENTITY_BOUNCE_MULTIPLIER  = boobs$findEntityField("bounceMultiplier");
    @Unique private static final Field BOOBS$ENTITY_FLOPPY_MULTIPLIER  = boobs$findEntityField("floppyMultiplier");
    @Unique private static final Field BOOBS$ENTITY_VOICE_PITCH        = boobs$findEntityField("voicePitch");
    @Unique private static final Field BOOBS$ENTITY_BREASTS            = boobs$findEntityField("breasts");

    /**
     * Offsets and cleavage live on the Breasts object held in the entity's breasts field, so they
     * are read from that object rather than from this config.
     */
    @Unique private static final Field BOOBS$BREASTS_X_OFFSET    = boobs$findBreastsField("xOffset");
    @Unique private static final Field BOOBS$BREASTS_Y_OFFSET    = boobs$findBreastsField("yOffset");
    @Unique private static final Field BOOBS$BREASTS_Z_OFFSET    = boobs$findBreastsField("zOffset");
    @Unique private static final Field BOOBS$BREASTS_CLEAVAGE    = boobs$findBreastsField("cleavage");

    /**
     * HEAD runs before the body of save, so the override file reflects the field values as they
     * stand when saving starts.
     */
    @Inject(method = "save", at = @At("HEAD"))
    private void boobs$saveLocalPrefs(CallbackInfo ci) {
        if (!boobs$isLocalPlayer()) return;
        boobs$writeLocalOverrides();
    }

    /**
     * TAIL matters here: the stock load has already set every field, so overrides applied now
     * replace the loaded values instead of being overwritten by them.
     */
    @Inject(method = "loadFromConfig", at = @At("TAIL"))
    private void boobs$loadLocalPrefs(boolean markForSync, CallbackInfo ci) {
        if (!boobs$isLocalPlayer()) return;
        boobs$applyLocalOverrides();
    }

    @Unique
    @Environment(EnvType.CLIENT)
    private boolean boobs$isLocalPlayer() {
        // Checked before touching Minecraft, so a dedicated server never loads the client class.
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) return false;
        Minecraft client = Minecraft.getInstance();
        // No player exists outside a world, such as on the title screen, so no file is read or
        // written then.
        if (client.player == null) return false;
        UUID playerUuid = client.player.getUUID();
        // Objects.equals tolerates a null uuid on the config, which simply counts as not local.
        return Objects.equals(playerUuid, boobs$self().uuid);
    }

    @Unique
    private Path boobs$localFile() {
        // One file per player UUID, so the shared config folder can hold overrides for several
        // accounts.
        return FabricLoader.getInstance().getConfigDir()
            .resolve("FemaleGenderMod")
            .resolve("local_overrides")
            .resolve(boobs$self().uuid + ".json");
    }

    // Only values outside the allowed range are written; with none, the file is deleted.
    @Unique
    private void boobs$writeLocalOverrides() {
        // Rebuilt from scratch on each save, so a key whose value has moved back into range drops
        // out of the file.
        JsonObject json = new JsonObject();

        // Example: a bust size of 1.2 is above the stock maximum 0.8, so it is stored whatever the
        // Configuration range says; 0.5 is stored only if it lies outside the Configuration range.
        float bust = boobs$getFloat(BOOBS$ENTITY_P_BUST_SIZE);
        boobs$putFloat(json, "bust_size", bust, Configuration.BUST_SIZE.getMinInclusive(), Configuration.BUST_SIZE.getMaxInclusive(), STOCK_BUST_MIN, STOCK_BUST_MAX);

        float bx = boobs$getBreastsFloat(BOOBS$BREASTS_X_OFFSET);
        boobs$putFloat(json, "breasts_xOffset", bx, Configuration.BREASTS_OFFSET_X.getMinInclusive(), Configuration.BREASTS_OFFSET_X.getMaxInclusive(), STOCK_BREASTS_X_MIN, STOCK_BREASTS_X_MAX);

        float by = boobs$getBreastsFloat(BOOBS$BREASTS_Y_OFFSET);
        boobs$putFloat(json, "breasts_yOffset", by, Configuration.BREASTS_OFFSET_Y.getMinInclusive(), Configuration.BREASTS_OFFSET_Y.getMaxInclusive(), STOCK_BREASTS_Y_MIN, STOCK_BREASTS_Y_MAX);

        float bz = boobs$getBreastsFloat(BOOBS$BREASTS_Z_OFFSET);
        boobs$putFloat(json, "breasts_zOffset", bz, Configuration.BREASTS_OFFSET_Z.getMinInclusive(), Configuration.BREASTS_OFFSET_Z.getMaxInclusive(), STOCK_BREASTS_Z_MIN, STOCK_BREASTS_Z_MAX);

        float cleavage = boobs$getBreastsFloat(BOOBS$BREASTS_CLEAVAGE);
        boobs$putFloat(json, "breasts_cleavage", cleavage, Configuration.BREASTS_CLEAVAGE.getMinInclusive(), Configuration.BREASTS_CLEAVAGE.getMaxInclusive(), STOCK_CLEAVAGE_MIN, STOCK_CLEAVAGE_MAX);

        float voice = boobs$getFloat(BOOBS$ENTITY_VOICE_PITCH);
        boobs$putFloat(json, "voice_pitch", voice, Configuration.VOICE_PITCH.getMinInclusive(), Configuration.VOICE_PITCH.getMaxInclusive(), STOCK_VOICE_MIN, STOCK_VOICE_MAX);

        float bounce = boobs$getFloat(BOOBS$ENTITY_BOUNCE_MULTIPLIER);
        boobs$putFloat(json, "bounce_multiplier", bounce, Configuration.BOUNCE_MULTIPLIER.getMinInclusive(), Configuration.BOUNCE_MULTIPLIER.getMaxInclusive(), STOCK_BOUNCE_MIN, STOCK_BOUNCE_MAX);

        float floppy = boobs$getFloat(BOOBS$ENTITY_FLOPPY_MULTIPLIER);
        boobs$putFloat(json, "floppy_multiplier", floppy, Configuration.FLOPPY_MULTIPLIER.getMinInclusive(), Configuration.FLOPPY_MULTIPLIER.getMaxInclusive(), STOCK_FLOPPY_MIN, STOCK_FLOPPY_MAX);

        Path file = boobs$localFile();
        try {
            // Created first so that both the delete and the write find the parent folder.
            Files.createDirectories(file.getParent());
            // Deleting rather than writing an empty object means a later load finds no file and
            // leaves the loaded values alone.
            if (json.isEmpty()) {
                Files.deleteIfExists(file);
            } else {
                // An IOException from either branch is swallowed, so the hooked save goes on
                // regardless.
                Files.writeString(file, BOOBS$GSON.toJson(json), StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {}
    }

    @Unique
    private void boobs$applyLocalOverrides() {
        Path file = boobs$localFile();
        // No file means this player has no overrides, and the loaded values stay as they are.
        if (!Files.isRegularFile(file)) return;

        JsonObject json;
        try {
            String raw = Files.readString(file, StandardCharsets.UTF_8);
            JsonElement parsed = BOOBS$GSON.fromJson(raw, JsonElement.class);
            // An empty file parses to null, and a top-level array or primitive is not an object;
            // both leave the config untouched, as do read and syntax errors caught below.
            if (parsed == null || !parsed.isJsonObject()) return;
            json = parsed.getAsJsonObject();
        } catch (Exception ignored) {
            return;
        }

        // Each key is applied on its own, so a bad entry for one setting does not stop the rest.
        boobs$applyFloatIfNeeded(json, "bust_size", BOOBS$ENTITY_P_BUST_SIZE, Configuration.BUST_SIZE.getMinInclusive(), Configuration.BUST_SIZE.getMaxInclusive(), STOCK_BUST_MIN, STOCK_BUST_MAX);
        boobs$applyBreastsFloatIfNeeded(json, "breasts_xOffset", BOOBS$BREASTS_X_OFFSET, Configuration.BREASTS_OFFSET_X.getMinInclusive(), Configuration.BREASTS_OFFSET_X.getMaxInclusive(), STOCK_BREASTS_X_MIN, STOCK_BREASTS_X_MAX);
        boobs$applyBreastsFloatIfNeeded(json, "breasts_yOffset", BOOBS$BREASTS_Y_OFFSET, Configuration.BREASTS_OFFSET_Y.getMinInclusive(), Configuration.BREASTS_OFFSET_Y.getMaxInclusive(), STOCK_BREASTS_Y_MIN, STOCK_BREASTS_Y_MAX);
        boobs$applyBreastsFloatIfNeeded(json, "breasts_zOffset", BOOBS$BREASTS_Z_OFFSET, Configuration.BREASTS_OFFSET_Z.getMinInclusive(), Configuration.BREASTS_OFFSET_Z.getMaxInclusive(), STOCK_BREASTS_Z_MIN, STOCK_BREASTS_Z_MAX);
        boobs$applyBreastsFloatIfNeeded(json, "breasts_cleavage", BOOBS$BREASTS_CLEAVAGE, Configuration.BREASTS_CLEAVAGE.getMinInclusive(), Configuration.BREASTS_CLEAVAGE.getMaxInclusive(), STOCK_CLEAVAGE_MIN, STOCK_CLEAVAGE_MAX);
        boobs$applyFloatIfNeeded(json, "voice_pitch", BOOBS$ENTITY_VOICE_PITCH, Configuration.VOICE_PITCH.getMinInclusive(), Configuration.VOICE_PITCH.getMaxInclusive(), STOCK_VOICE_MIN, STOCK_VOICE_MAX);
        boobs$applyFloatIfNeeded(json, "bounce_multiplier", BOOBS$ENTITY_BOUNCE_MULTIPLIER, Configuration.BOUNCE_MULTIPLIER.getMinInclusive(), Configuration.BOUNCE_MULTIPLIER.getMaxInclusive(), STOCK_BOUNCE_MIN, STOCK_BOUNCE_MAX);
        boobs$applyFloatIfNeeded(json, "floppy_multiplier", BOOBS$ENTITY_FLOPPY_MULTIPLIER, Configuration.FLOPPY_MULTIPLIER.getMinInclusive(), Configuration.FLOPPY_MULTIPLIER.getMaxInclusive(), STOCK_FLOPPY_MIN, STOCK_FLOPPY_MAX);
    }

    // --- JSON write helpers ---

    @Unique
    private void boobs$putFloat(JsonObject json, String key, float value, float currentMin, float currentMax, float stockMin, float stockMax) {
        // Example: a voice pitch of 0.7 is below the stock minimum 0.8, so it is added; 1.0 is
        // added only when it falls outside the Configuration range.
        if (boobs$isOutsideAllowedRange(value, currentMin, currentMax, stockMin, stockMax)) {
            json.addProperty(key, value);
        }
    }

    // --- JSON read helpers ---

    @Unique
    private void boobs$applyFloatIfNeeded(JsonObject json, String key, Field field, float currentMin, float currentMax, float stockMin, float stockMax) {
        // Missing keys are skipped; a non-numeric value makes getAsFloat throw, which is caught
        // and drops only that key.
        if (!json.has(key)) return;
        try {
            float value = json.get(key).getAsFloat();
            // A stored value that now lies inside both ranges is not applied, leaving the value
            // the stock load produced.
            if (boobs$isOutsideAllowedRange(value, currentMin, currentMax, stockMin, stockMax)) {
                boobs$setFloat(field, value);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Works like the entity variant but writes into the Breasts object; a null Breasts makes the
     * set a no-op.
     */
    @Unique
    private void boobs$applyBreastsFloatIfNeeded(JsonObject json, String key, Field field, float currentMin, float currentMax, float stockMin, float stockMax) {
        if (!json.has(key)) return;
        try {
            float value = json.get(key).getAsFloat();
            if (boobs$isOutsideAllowedRange(value, currentMin, currentMax, stockMin, stockMax)) {
                boobs$setBreastsFloat(field, value);
            }
        } catch (Exception ignored) {}
    }

    // True when the value lies outside either the current or the stock range
    @Unique
    private boolean boobs$isOutsideAllowedRange(float value, float currentMin, float currentMax, float stockMin, float stockMax) {
        // Equivalent to not lying in the intersection of the two ranges. Example for the Z offset
        // with stock range -1 to 0: 0.3 exceeds 0 and is outside, while -0.5 is outside only if
        // the Configuration range excludes it. NaN fails every comparison and so counts as inside.
        return value < currentMin || value > currentMax || value < stockMin || value > stockMax;
    }

    // --- Field reflection helpers ---

    @Unique
    private float boobs$getFloat(Field field) {
        try {
            return field.getFloat(boobs$self());
        } catch (IllegalAccessException ignored) {
            // Returns zero on failure; a zero is saved only if it falls outside one of the ranges.
            return 0.0f;
        }
    }

    @Unique
    private void boobs$setFloat(Field field, float value) {
        try {
            field.setFloat(boobs$self(), value);
        } catch (IllegalAccessException ignored) {}
    }

    @Unique
    private float boobs$getBreastsFloat(Field field) {
        Object breasts = boobs$getBreasts();
        // Without a Breasts object the offsets read as 0.0, which is inside the stock ranges for
        // x, y, z and cleavage, so nothing is saved for them unless a Configuration range excludes
        // 0.
        if (breasts == null) return 0.0f;
        try {
            return field.getFloat(breasts);
        } catch (IllegalAccessException ignored) {
            return 0.0f;
        }
    }

    @Unique
    private void boobs$setBreastsFloat(Field field, float value) {
        Object breasts = boobs$getBreasts();
        if (breasts == null) return;
        try {
            field.setFloat(breasts, value);
        } catch (IllegalAccessException ignored) {}
    }

    /**
     * Returns null when the field cannot be read, which the Breasts getter and setter treat as
     * absent.
     */
    @Unique
    private Object boobs$getBreasts() {
        try {
            return BOOBS$ENTITY_BREASTS.get(boobs$self());
        } catch (IllegalAccessException ignored) {
            return null;
        }
    }

    @Unique
    private EntityConfig boobs$self() {
        // The cast goes through Object because the mixin class is not declared as a subtype of
        // EntityConfig; at runtime this is the PlayerConfig instance, on which the reflected
        // EntityConfig fields are read.
        return (EntityConfig) (Object) this;
    }

    @Unique
    private static Field boobs$findEntityField(String name) {
        try {
            // getDeclaredField finds fields declared directly on EntityConfig, private ones
            // included, but not inherited ones; setAccessible lets getFloat and setFloat reach
            // them.
            Field field = EntityConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Same lookup as for the entity fields, done against Breasts.
     */
    @Unique
    private static Field boobs$findBreastsField(String name) {
        try {
            Field field = Breasts.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
