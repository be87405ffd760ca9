/*
 * Checks inside a running game directory that the mod's entry points and mixins are in place and
 * that its raised limits, render scaling, local overrides, cape lookup and settings screens each
 * behave as their job requires. The static helpers are shared with the other test classes. load
 * writes a player's JSON and reads it back through PlayerConfig. read parses a saved file, mixins
 * reports which mixins were merged into a class, and scale renders one pose and returns its scale.
 * Several tests change shared state, such as the SurgeryConfig singleton, its scalePastLimit
 * switch or the limits file, and put it back in a finally block so later tests start from the same
 * setup.
 */
package gay.ehuh.wildfireoverlimits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.wildfire.main.cape.CapeProvider;
import com.wildfire.main.config.Configuration;
import com.wildfire.main.entitydata.PlayerConfig;
import com.wildfire.render.BreastSide;
import com.wildfire.render.GenderLayer;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.gui.YACLScreen;

import gay.ehuh.wildfireoverlimits.config.SurgeryConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.network.chat.Component;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** One test a job of shared/JOBS.md, in target/game, whose boobs_limits.json sets only bustSizeMax 6. */
class JobsTest {
    /**
     * Fixed UUIDs, so each test writes to the same files. LOCAL is passed as the local player when
     * a test needs one. OTHER is loaded with no local player or with LOCAL as the local player.
     */
    static final UUID LOCAL = UUID.fromString("00000000-0000-0000-0000-00000000000a");
    static final UUID OTHER = UUID.fromString("00000000-0000-0000-0000-00000000000b");

    /**
     * Resolves a path under the config directory that the loader reports for this run.
     */
    static Path config(String path) {
        return FabricLoader.getInstance().getConfigDir().resolve(path);
    }

    /**
     * The tests expect the mod to keep each player's overrides in this file, one per UUID, beside
     * wildfire_gender's own file.
     */
    static Path overrides(UUID uuid) {
        return config("FemaleGenderMod/local_overrides/" + uuid + ".json");
    }

    /** Writes the player's file as wildfire_gender keeps it, and loads it as the local player or not. */
    static PlayerConfig load(UUID uuid, String json, UUID localPlayer) throws IOException {
        // Whether Minecraft.player is set, and to which UUID, decides whether the loaded uuid
        // counts as the local player; null stands for no player in a world.
        Minecraft.getInstance().player = localPlayer == null ? null : new LocalPlayer(localPlayer);
        Files.createDirectories(config("FemaleGenderMod"));
        // The file must exist before loading, because loadFromConfig returns early and keeps the
        // defaults when there is no file.
        Files.writeString(config("FemaleGenderMod/" + uuid + ".json"), json);
        PlayerConfig config = new PlayerConfig(uuid);
        // Reading back clamps each value to its key's current range, so the result shows which
        // limits are in force: with bustSizeMax 6, a stored 9 comes back as 6.
        config.loadFromConfig(false);
        return config;
    }

    /**
     * Throws if the file is missing or if its top level is not a JSON object, which fails the
     * calling test.
     */
    static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    static Set<String> mixins(Class<?> target) {
        Set<String> applied = new TreeSet<>();
        for (Method method : target.getDeclaredMethods()) {
            MixinMerged merged = method.getAnnotation(MixinMerged.class);
            // The greedy pattern strips everything up to the last dot, so
            // gay.ehuh.wildfireoverlimits.mixin.CapeDedMixin becomes CapeDedMixin.
            if (merged != null) applied.add(merged.mixin().replaceAll(".*\\.", ""));
        }
        return applied;
    }

    /**
     * Renders once with a fresh layer, an identity pose stack and an empty state and model, then
     * reads the x scale recorded for the right breast. The GenderLayer shown here only translates,
     * so any scale other than 1 comes from a mixin on it.
     */
    static float scale(PlayerConfig config) {
        GenderLayer layer = new GenderLayer();
        layer.render(new PoseStack(), new HumanoidRenderState(), new HumanoidModel(), config);
        return layer.drawn.get(BreastSide.RIGHT).getScale(new Vector3f()).x;
    }

    /**
     * Each declared entry point must load as the expected class, and each target class must carry
     * exactly its one mixin; the config-dependent ones appear only because this directory has the
     * mod switched on.
     */
    @Test
    void job1LoadsEntryPointsAndAppliesEveryMixin() {
        FabricLoader loader = FabricLoader.getInstance();
        assertTrue(loader.getEntrypoints("main", ModInitializer.class).get(0) instanceof Wildfireoverlimits);
        // Only the count of client entry points is checked, not their class.
        assertEquals(1, loader.getEntrypoints("client", ClientModInitializer.class).size());
        assertTrue(loader.getEntrypoints("modmenu", ModMenuApi.class).get(0) instanceof ModMenuIntegration);
        assertEquals(Set.of("ConfigurationLimitMixin"), mixins(Configuration.class));
        assertEquals(Set.of("LocalSaveMixin"), mixins(PlayerConfig.class));
        assertEquals(Set.of("GenderLayerMixin"), mixins(GenderLayer.class));
        assertEquals(Set.of("CapeDedMixin"), mixins(CapeProvider.class));
    }

    /**
     * Stock maxima are 0.8 for bust size and 1 for the x offset, and the stock voice minimum is
     * 0.8; the values asserted here show ConfigurationLimitMixin replaced them.
     */
    @Test
    void job3RaisedLimitsKeepAValueTheStockLimitsClamp() throws Exception {
        assertEquals(6f, Configuration.BUST_SIZE.getMaxInclusive());
        assertEquals(4f, Configuration.BREASTS_OFFSET_X.getMaxInclusive());
        assertEquals(0.5f, Configuration.VOICE_PITCH.getMinInclusive());
        // 2.5 is above the stock maximum of 0.8 and is kept, while 9 is clamped down to the raised
        // maximum of 6.
        assertEquals(2.5f, load(OTHER, "{\"bust_size\": 2.5}", null).getBustSize());
        assertEquals(6f, load(OTHER, "{\"bust_size\": 9}", null).getBustSize());
        // An empty or a malformed boobs_limits.json gives the default limits, and the malformed one stays.
        Path limits = config("boobaoverlimit/boobs_limits.json");
        // The real file is saved first and written back in finally, so later tests still see
        // bustSizeMax 6.
        String kept = Files.readString(limits);
        // INSTANCE is cleared before each read so that getInstance loads the file again instead of
        // returning the cached object.
        Field instance = SurgeryConfig.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object loaded = instance.get(null);
        try {
            for (String text : List.of(" ", "{\"bustSizeMax\": 6")) {
                Files.writeString(limits, text);
                instance.set(null, null);
                assertEquals(4.0, SurgeryConfig.getInstance().getBustSizeMax());
            }
            assertEquals("{\"bustSizeMax\": 6", Files.readString(limits));
        } finally {
            // The cached instance is put back as well, since it still holds bustSizeMax 6 while
            // the file is being restored.
            instance.set(null, loaded);
            Files.writeString(limits, kept);
        }
    }

    /**
     * A bust size of 1.8, above the stock maximum of 0.8, draws at x scale 2. A size of 0.5,
     * inside the stock range, draws at 1, just as with no mixin.
     */
    @Test
    void job4ScalesThePosePastTheLimitOnlyWhileSwitchedOn() throws IOException {
        PlayerConfig config = load(OTHER, "{\"bust_size\": 1.8}", null);
        assertEquals(2f, scale(config), 1e-5);
        assertEquals(1f, scale(load(OTHER, "{\"bust_size\": 0.5}", null)), 1e-5);
        // The same loaded config drops to scale 1, so scalePastLimit is read at render time. It is
        // switched back in finally because SurgeryConfig is shared with later tests.
        SurgeryConfig.getInstance().setScalePastLimit(false);
        try {
            assertEquals(1f, scale(config), 1e-5);
        } finally {
            SurgeryConfig.getInstance().setScalePastLimit(true);
        }
    }

    /**
     * Saving as the local player puts 2.5 into the overrides file. A later load then takes 2.5
     * from that file, even though the main file holds 0.8.
     */
    @Test
    void job5LocalOverridesBringBackAValueAStockRunClamped() throws IOException {
        PlayerConfig config = load(LOCAL, "{\"bust_size\": 2.5}", LOCAL);
        config.save();
        assertEquals(2.5f, read(overrides(LOCAL)).get("bust_size").getAsFloat());
        // A run with the stock limits loads and saves 0.8.
        assertEquals(2.5f, load(LOCAL, "{\"bust_size\": 0.8}", LOCAL).getBustSize());
    }

    /**
     * In this run CapeDedMixin is merged into CapeProvider, and tryUrl returns null for a readable
     * file URL; NewerWildfireTest expects the bytes on a newer wildfire_gender.
     */
    @Test
    void job6CapeLookupReturnsNullWithoutReadingOnOldVersions() throws IOException {
        // A real file makes sure that null comes from the mixin and not from a failed read; a
        // missing file would make the plain method throw.
        Path cape = Files.writeString(Path.of("cape.png").toAbsolutePath(), "png");
        assertNull(CapeProvider.tryUrl(new GameProfile(LOCAL, "player"), cape.toUri().toString()));
    }

    @Test
    void job7ModMenuOpensTheSettingsScreenThatSavesBothFiles() throws IOException {
        // The title only serves to build a Screen; what matters is that the factory keeps this
        // parent.
        Screen parent = new Screen(Component.translatable("menu.modmenu.title"));
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // The cast fails unless the factory builds a YACL screen.
        YACLScreen screen = (YACLScreen) api.getModConfigScreenFactory().create(parent);
        assertSame(parent, screen.parent);
        // Text equal to its translation key would mean the language file was not found. The same
        // check runs below for every group, option name and description.
        assertNotEquals("wildfireoverlimits.title", screen.getTitle().getString());
        List<OptionGroup> groups = screen.config.categories().get(0).groups();
        // The indexes used below depend on this layout: two options in the first group and eleven
        // in the second.
        assertEquals(2, groups.get(0).options().size());
        assertEquals(11, groups.get(1).options().size());
        for (OptionGroup group : groups) {
            assertNotEquals(group.name().key(), group.name().getString());
            for (Option<?> option : group.options()) {
                assertNotEquals(option.name().key(), option.name().getString());
                assertNotEquals(option.description().text().key(), option.description().text().getString());
            }
        }
        // The first limit option starts from the loaded value 6, and its slider goes up to 20.
        Option<?> bustMax = groups.get(1).options().get(0);
        assertEquals(6.0, bustMax.pendingValue());
        assertEquals(20.0, ((DoubleSliderControllerBuilder) bustMax.controller()).max());
        // These two inputs only set pending values; the saved file then shows them as
        // voicePitchMax and scalePastLimit.
        groups.get(1).options().get(10).controller().input("2.5");
        groups.get(0).options().get(1).controller().input("false");
        try {
            // Saving writes both files; enabled is still true because its option was left alone.
            screen.save();
            JsonObject limits = read(config("boobaoverlimit/boobs_limits.json"));
            assertEquals(2.5, limits.get("voicePitchMax").getAsDouble());
            assertFalse(limits.get("scalePastLimit").getAsBoolean());
            assertTrue(read(config("boobaoverlimit/mod_config.json")).get("enabled").getAsBoolean());
        } finally {
            // scalePastLimit is switched back and saved so that later tests, which expect scaling,
            // find it on in the file too.
            SurgeryConfig.getInstance().setScalePastLimit(true);
            SurgeryConfig.getInstance().saveConfig();
        }
    }

    /**
     * Builds the screen straight from ModConfigScreen.INSTANCE with no parent and checks that a
     * change made there reaches the same limits file.
     */
    @Test
    void job8TheOtherVersionsScreenSavesTheSame() throws IOException {
        YACLScreen screen = (YACLScreen) gay.ehuh.wildfireoverlimits.config.ModConfigScreen.INSTANCE.create(null);
        screen.config.categories().get(0).groups().get(1).options().get(8).controller().input("7.25");
        screen.save();
        assertEquals(7.25, read(config("boobaoverlimit/boobs_limits.json")).get("floppyMultiplierMax").getAsDouble());
    }
}
