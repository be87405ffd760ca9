// Stand-in for the game's client main (the host): started with the stand-in loader's agent, it does
// the game's part for the mod, and Mod Menu's, printing what each step gave.
// Arguments: --uuid <local player's UUID>, then any number of translation.key=value screen edits.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.wildfire.main.cape.CapeProvider;
import com.wildfire.main.config.Configuration;
import com.wildfire.main.config.types.FloatConfigKey;
import com.wildfire.main.entitydata.PlayerConfig;
import com.wildfire.render.BreastSide;
import com.wildfire.render.GenderLayer;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.gui.YACLScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.network.chat.Component;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        UUID uuid = null;
        List<String> edits = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--uuid")) uuid = UUID.fromString(args[++i]);
            else edits.add(args[i]);
        }
        if (uuid == null) throw new IllegalArgumentException("usage: --uuid <uuid> [translation.key=value ...]");
        FabricLoader loader = FabricLoader.getInstance();

        System.out.println("== 1. mods and mixins");
        for (ModContainer mod : loader.getAllMods()) {
            System.out.println("mod " + mod.getMetadata().getId() + " " + mod.getMetadata().getVersion());
        }
        for (Class<?> target : List.of(Configuration.class, PlayerConfig.class, GenderLayer.class, CapeProvider.class)) {
            Set<String> applied = new TreeSet<>();
            for (Method method : target.getDeclaredMethods()) {
                MixinMerged merged = method.getAnnotation(MixinMerged.class);
                if (merged != null) applied.add(merged.mixin());
            }
            System.out.println(target.getName() + " <- " + applied);
        }

        System.out.println("== 2. limits");
        for (Field field : Configuration.class.getFields()) {
            FloatConfigKey key = (FloatConfigKey) field.get(null);
            System.out.println(field.getName() + " " + key.getMinInclusive() + " .. " + key.getMaxInclusive());
        }

        System.out.println("== 3. local player " + uuid);
        Minecraft.getInstance().player = new LocalPlayer(uuid);
        PlayerConfig config = new PlayerConfig(uuid);
        config.loadFromConfig(false);
        System.out.println(config);

        System.out.println("== 4. render");
        GenderLayer layer = new GenderLayer();
        layer.render(new PoseStack(), new HumanoidRenderState(), new HumanoidModel(), config);
        System.out.println("scale " + layer.drawn.get(BreastSide.LEFT).getScale(new Vector3f()).x);

        System.out.println("== 5. save");
        config.save();
        Path overrides = loader.getConfigDir().resolve("FemaleGenderMod/local_overrides/" + uuid + ".json");
        System.out.println(Files.exists(overrides) ? overrides + ":\n" + Files.readString(overrides) : "no override file");

        System.out.println("== 6. cape");
        Path cape = Path.of("capes", uuid + ".png").toAbsolutePath();
        try {
            byte[] read = CapeProvider.tryUrl(new GameProfile(uuid, "player"), cape.toUri().toString());
            System.out.println("tryUrl: " + (read == null ? "null" : read.length + " bytes read"));
        } catch (Exception e) {
            System.out.println("tryUrl failed: " + e);
        }

        System.out.println("== 7. settings screen");
        for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
            YACLScreen screen = (YACLScreen) api.getModConfigScreenFactory().create(new Screen(Component.translatable("menu.modmenu.title")));
            System.out.println(screen.getTitle().getString() + " (over " + screen.parent.getTitle().getString() + ")");
            for (ConfigCategory category : screen.config.categories()) {
                System.out.println("[" + category.name().getString() + "]");
                for (OptionGroup group : category.groups()) {
                    System.out.println(" " + group.name().getString());
                    for (Option<?> option : group.options()) {
                        System.out.println("  " + option.name().getString() + " = " + option.pendingValue()
                                + " " + option.flags() + " (" + option.description().text().getString() + ")");
                        for (String edit : edits) {
                            // Every edit whose key matches is applied in argument order, so a
                            // later one for the same option wins; an edit without '=' that matches
                            // a key exactly makes parts[1] throw.
                            String[] parts = edit.split("=", 2);
                            if (parts[0].equals(option.name().key())) {
                                option.controller().input(parts[1]);
                                System.out.println("   set to " + option.pendingValue());
                            }
                        }
                    }
                }
            }
            screen.save();
            System.out.println("saved");
            for (String file : List.of("mod_config.json", "boobs_limits.json")) {
                Path path = loader.getConfigDir().resolve("boobaoverlimit").resolve(file);
                System.out.println(path + ":\n" + Files.readString(path));
            }
        }
    }
}
