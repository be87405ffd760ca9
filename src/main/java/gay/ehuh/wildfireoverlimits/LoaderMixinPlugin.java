/*
 * Decides, as a Mixin config plugin, which of the mod's mixins get applied. The cape mixin is
 * applied only when the "wildfire_gender" container is absent or reports a version below
 * CAPE_CUTOFF. LocalSaveMixin and ConfigurationLimitMixin are applied only when ModConfigManager's
 * config is enabled, and every other mixin is applied. The config is loaded once, lazily, behind a
 * double-checked lock, and onLoad triggers that load before shouldApplyMixin is first asked.
 */
package gay.ehuh.wildfireoverlimits;

import gay.ehuh.wildfireoverlimits.config.ModConfigManager;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.ModMetadata;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class LoaderMixinPlugin implements IMixinConfigPlugin {

    /**
     * Parsed once when the class initializes; a parse failure is rethrown as
     * ExceptionInInitializerError, so the class fails to load instead of running without a cutoff.
     */
    private static final Version CAPE_CUTOFF = parseCutoff();
    /**
     * Volatile so the unlocked first check in ensureConfigLoaded sees the write made inside the
     * lock by another thread.
     */
    private static volatile boolean configLoaded = false;

    private static Version parseCutoff() {
        try {
            return Version.parse("5.0.0-Beta.3+1.21.11");
        } catch (VersionParsingException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static void ensureConfigLoaded() {
        if (!configLoaded) {
            synchronized (LoaderMixinPlugin.class) {
                if (!configLoaded) {
                    ModConfigManager.INSTANCE.load();
                    // Set only after load() returns, so if load throws, the flag stays false and
                    // the next call tries again.
                    configLoaded = true;
                }
            }
        }
    }

    private static boolean areConfigDependentMixinsEnabled() {
        ensureConfigLoaded();
        return ModConfigManager.INSTANCE.getConfig().getEnabled();
    }

    @Override
    public void onLoad(String mixinPackage) {
        // Load config as early as possible so the enabled check can read it
        // when Mixin first calls shouldApplyMixin() for LocalSaveMixin.
        ensureConfigLoaded();
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (mixinClassName.endsWith("CapeDedMixin")) {
            var installedVersion = FabricLoader.getInstance()
                    .getModContainer("wildfire_gender")
                    .map(ModContainer::getMetadata)
                    .map(ModMetadata::getVersion)
                    .orElse(null);
            // An empty Optional from getModContainer becomes null and also applies the mixin;
            // otherwise an installed version below the cutoff compares under zero and applies it,
            // while the cutoff itself or anything newer skips it.
            return installedVersion == null || installedVersion.compareTo(CAPE_CUTOFF) < 0;
        }
        // Config-dependent mixins: only apply when config is enabled.
        if (mixinClassName.endsWith("LocalSaveMixin")
                || mixinClassName.endsWith("ConfigurationLimitMixin")) {
            return areConfigDependentMixinsEnabled();
        }
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no extra mixins beyond those listed in the mixin config.
        return null;
    }

    @Override
    public void preApply(String target, ClassNode node, String mixin, IMixinInfo info) {
    }

    @Override
    public void postApply(String target, ClassNode node, String mixin, IMixinInfo info) {
    }
}
