/*
 * Holds bounds for the size, offset, physics and voice pitch sliders, plus a flag for scaling past
 * the limit, and keeps them in a JSON file under the loader's config directory. getInstance lazily
 * builds one shared instance by reading that file with Gson. Because the class has a no-argument
 * constructor, Gson starts from a fresh object, so the field initializers act as defaults for any
 * key the JSON omits. The getters feed the slider keys built in ConfigurationLimitMixin and the
 * scaling check in GenderLayerMixin.
 */
package gay.ehuh.wildfireoverlimits.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration for replacement limits, stored in boobs_limits.json.
 */
public class SurgeryConfig {

    private static final String CONFIG_DIR = "boobaoverlimit";
    private static final String CONFIG_FILE = "boobs_limits.json";

    /**
     * Pretty printing writes the file indented so it can be edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until the first getInstance call and holds the same object afterwards.
     */
    private static SurgeryConfig INSTANCE;

    // Size limits
    private double bustSizeMax = 4.0;

    // Position limits
    private double bustOffsetXMin = -4.0;
    private double bustOffsetXMax = 4.0;
    private double bustOffsetYMin = -4.0;
    private double bustOffsetYMax = 4.0;
    private double bustOffsetZMin = -4.0;
    private double bustOffsetZMax = 4.0;

    // Physics limits
    private double bounceMultiplierMax = 3.0;
    private double floppyMultiplierMax = 3.0;

    // Voice pitch limits
    private double voicePitchMin = 0.5;
    private double voicePitchMax = 2.0;

    // When true, large breasts are rendered bigger by scaling the rendered
    // geometry proportionally.
    private boolean scalePastLimit = true;

    /**
     * Nothing in this class resets INSTANCE, so edits made to the file after the first call are
     * not picked up.
     */
    public static SurgeryConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = loadConfig();
        }
        return INSTANCE;
    }

    private static SurgeryConfig loadConfig() {
        Path configPath = FabricLoader.getInstance().getConfigDir()
                .resolve(CONFIG_DIR)
                .resolve(CONFIG_FILE);

        // If reading or parsing fails, the defaults are used and the file is left as it is; an empty
        // file (which parses to null) gets the defaults below written over it.
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                SurgeryConfig loaded = GSON.fromJson(reader, SurgeryConfig.class);
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException | JsonParseException ignored) {
                return new SurgeryConfig();
            }
        }

        // Create default config file
        SurgeryConfig config = new SurgeryConfig();
        config.saveConfig();
        return config;
    }

    /**
     * Rebuilds the same path as loadConfig and creates the folder first. Write errors are
     * swallowed, so callers cannot tell whether the file was written.
     */
    public void saveConfig() {
        Path configPath = FabricLoader.getInstance().getConfigDir()
                .resolve(CONFIG_DIR)
                .resolve(CONFIG_FILE);

        try {
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                // Gson skips static fields by default, so only the instance fields, including
                // scalePastLimit, end up in the file.
                GSON.toJson(this, writer);
            }
        } catch (IOException ignored) {
        }
    }

    // Getters
    public double getBustSizeMax() {
        return bustSizeMax;
    }

    public double getBustOffsetXMin() {
        return bustOffsetXMin;
    }

    public double getBustOffsetXMax() {
        return bustOffsetXMax;
    }

    public double getBustOffsetYMin() {
        return bustOffsetYMin;
    }

    public double getBustOffsetYMax() {
        return bustOffsetYMax;
    }

    public double getBustOffsetZMin() {
        return bustOffsetZMin;
    }

    public double getBustOffsetZMax() {
        return bustOffsetZMax;
    }

    public double getBounceMultiplierMax() {
        return bounceMultiplierMax;
    }

    public double getFloppyMultiplierMax() {
        return floppyMultiplierMax;
    }

    public double getVoicePitchMin() {
        return voicePitchMin;
    }

    public double getVoicePitchMax() {
        return voicePitchMax;
    }

    public boolean isScalePastLimit() {
        return scalePastLimit;
    }

    /**
     * Changes only the in-memory value; saveConfig has to be called for it to reach the file.
     */
    public void setScalePastLimit(boolean value) {
        this.scalePastLimit = value;
    }
}
