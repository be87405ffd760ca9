/*
 * Runs job 6 against the newer wildfire_gender named in the class comment. CapeDedMixin must not
 * be merged, and the plugin must refuse it for CapeProvider. tryUrl must return the bytes it read,
 * here "png" from a file in the working directory.
 */
package gay.ehuh.wildfireoverlimits;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.authlib.GameProfile;
import com.wildfire.main.cape.CapeProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Job 6 from the cutoff on: its own JVM, with wildfire_gender 5.0.0-Beta.3+1.21.11 first on the class path. */
class NewerWildfireTest {
    @Test
    void job6CapeLookupDoesItsStockWorkFromTheCutoffOn() throws Exception {
        assertEquals(Set.of(), JobsTest.mixins(CapeProvider.class));
        assertFalse(new LoaderMixinPlugin().shouldApplyMixin("com.wildfire.main.cape.CapeProvider",
                "gay.ehuh.wildfireoverlimits.mixin.CapeDedMixin"));
        // This is the same file that JobsTest's job 6 uses, so the two results differ only by the
        // wildfire_gender version.
        Path cape = Files.writeString(Path.of("cape.png").toAbsolutePath(), "png");
        assertArrayEquals("png".getBytes(), CapeProvider.tryUrl(new GameProfile(JobsTest.LOCAL, "player"), cape.toUri().toString()));
    }
}
