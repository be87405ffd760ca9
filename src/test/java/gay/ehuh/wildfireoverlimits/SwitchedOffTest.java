/*
 * With the mod switched off, checks that neither config-dependent mixin is merged but the render
 * mixin still is. The bust range stays at the stock 0.8, and a stored 2.5 loads clamped to 0.8.
 * Saving as the local player writes no overrides file.
 */
package gay.ehuh.wildfireoverlimits;

import static gay.ehuh.wildfireoverlimits.JobsTest.LOCAL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.wildfire.main.config.Configuration;
import com.wildfire.main.entitydata.PlayerConfig;
import com.wildfire.render.GenderLayer;

import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Job 2 switched off: its own JVM, in target/game-off, whose mod_config.json says enabled false. */
class SwitchedOffTest {
    @Test
    void job2SwitchedOffLeavesTheStockLimitsAndWritesNoOverrides() throws Exception {
        assertEquals(Set.of(), JobsTest.mixins(Configuration.class));
        assertEquals(Set.of(), JobsTest.mixins(PlayerConfig.class));
        assertEquals(Set.of("GenderLayerMixin"), JobsTest.mixins(GenderLayer.class));
        assertEquals(0.8f, Configuration.BUST_SIZE.getMaxInclusive());
        PlayerConfig config = JobsTest.load(LOCAL, "{\"bust_size\": 2.5}", LOCAL);
        assertEquals(0.8f, config.getBustSize());
        config.save();
        assertFalse(Files.exists(JobsTest.overrides(LOCAL)));
    }
}
