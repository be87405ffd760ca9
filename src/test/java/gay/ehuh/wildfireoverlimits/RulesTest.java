/*
 * Tests the rules behind the jobs, reusing JobsTest's helpers and UUIDs. They cover which mixins
 * the plugin lets through, how mod_config.json recovers from bad content, and which values the
 * overrides file keeps and when it is deleted. They also cover which overrides a load takes and
 * that only the local player, in a world, gets overrides.
 */
package gay.ehuh.wildfireoverlimits;

import static gay.ehuh.wildfireoverlimits.JobsTest.LOCAL;
import static gay.ehuh.wildfireoverlimits.JobsTest.OTHER;
import static gay.ehuh.wildfireoverlimits.JobsTest.config;
import static gay.ehuh.wildfireoverlimits.JobsTest.load;
import static gay.ehuh.wildfireoverlimits.JobsTest.overrides;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wildfire.main.entitydata.PlayerConfig;

import gay.ehuh.wildfireoverlimits.config.ModConfigManager;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on, in target/game. */
class RulesTest {
    /**
     * Package prefix of the mod's mixins; the plugin is asked about full class names.
     */
    private static final String MIXIN = "gay.ehuh.wildfireoverlimits.mixin.";

    /**
     * Only LocalSaveMixin and ConfigurationLimitMixin follow the enabled switch; the render and
     * cape mixins are allowed either way. The loop ends with enabled true, the state the other
     * tests expect.
     */
    @Test
    void pluginAppliesTheConfigDependentMixinsOnlyWhileEnabled() {
        LoaderMixinPlugin plugin = new LoaderMixinPlugin();
        for (boolean enabled : new boolean[] {false, true}) {
            ModConfigManager.INSTANCE.getConfig().setEnabled(enabled);
            assertEquals(enabled, plugin.shouldApplyMixin("x", MIXIN + "LocalSaveMixin"));
            assertEquals(enabled, plugin.shouldApplyMixin("x", MIXIN + "ConfigurationLimitMixin"));
            assertTrue(plugin.shouldApplyMixin("x", MIXIN + "GenderLayerMixin"));
            assertTrue(plugin.shouldApplyMixin("x", MIXIN + "CapeDedMixin"));
        }
    }

    /**
     * Covers empty text, broken JSON and a JSON array. enabled is set false first, so a true
     * result can only come from load falling back to the defaults, and the file must then hold
     * those defaults.
     */
    @Test
    void modConfigFallsBackToDefaultsAndRewritesABadFile() throws IOException {
        for (String content : List.of("", "{not json", "[true]")) {
            Files.writeString(config("boobaoverlimit/mod_config.json"), content);
            ModConfigManager.INSTANCE.getConfig().setEnabled(false);
            ModConfigManager.INSTANCE.load();
            assertTrue(ModConfigManager.INSTANCE.getConfig().getEnabled());
            assertTrue(JobsTest.read(config("boobaoverlimit/mod_config.json")).get("enabled").getAsBoolean());
        }
    }

    @Test
    void savesOnlyOutOfRangeValuesAndDeletesTheFileWhenNoneIsLeft() throws IOException {
        // 0.9 is inside the raised range but outside the stock one; 0.9 voice pitch is inside both.
        PlayerConfig config = load(LOCAL, "{\"bust_size\": 0.9, \"voice_pitch\": 0.9, \"breasts_cleavage\": 0.05}", LOCAL);
        // Cleavage 0.05 also lies inside the stock range of 0 to 0.1, so bust size is the only key
        // written.
        config.save();
        assertEquals(Set.of("bust_size"), JobsTest.read(overrides(LOCAL)).keySet());
        // 0.5 is inside the stock range, which leaves no value out of range, so the save deletes
        // the file instead of writing an empty one.
        config.setBustSize(0.5f);
        config.save();
        assertFalse(Files.exists(overrides(LOCAL)));
    }

    @Test
    void loadKeepsTheLoadedValueForInRangeMissingOrUnreadableOverrides() throws IOException {
        Files.createDirectories(overrides(LOCAL).getParent());
        // Every case must give back the loaded 0.3. The cases are an in-range bust size, an
        // override without bust_size, a non-object, an empty file and a non-numeric value; the
        // content is passed as the failure message.
        for (String content : List.of("{\"bust_size\": 0.5}", "{\"voice_pitch\": 0.6}", "[2.5]", "", "{\"bust_size\": \"big\"}")) {
            Files.writeString(overrides(LOCAL), content);
            assertEquals(0.3f, load(LOCAL, "{\"bust_size\": 0.3}", LOCAL).getBustSize(), content);
        }
    }

    @Test
    void anotherPlayersConfigOrNoPlayerInAWorldIsLeftAlone() throws IOException {
        // An overrides file for OTHER is neither read nor deleted while LOCAL is the local player.
        Files.createDirectories(overrides(OTHER).getParent());
        Files.writeString(overrides(OTHER), "{\"bust_size\": 2.5}");
        PlayerConfig other = load(OTHER, "{\"bust_size\": 0.3}", LOCAL);
        assertEquals(0.3f, other.getBustSize());
        other.setBustSize(0.5f);
        other.save();
        assertTrue(Files.exists(overrides(OTHER)));
        // The file is deleted first, so its absence afterwards shows that a save with no local
        // player writes no overrides, even for 2.5.
        Files.deleteIfExists(overrides(LOCAL));
        load(LOCAL, "{\"bust_size\": 2.5}", null).save();
        assertFalse(Files.exists(overrides(LOCAL)));
    }
}
