// Part of the stand-in for Fabric Loader (the host): the -javaagent that applies the mods' mixins
// with the real Mixin library as classes load, then creates and calls the main and client entry points.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        FabricLoader loader = FabricLoader.getInstance();
        for (ModContainer mod : loader.getAllMods()) {
            for (String config : mod.getMetadata().getMixinConfigs()) Mixins.addConfiguration(config);
        }
        // Nothing is applied before the DEFAULT phase, and nothing says so.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (classLoader != ClassLoader.getSystemClassLoader() || redefined != null || name == null
                        || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) {
                    return null;
                }
                try {
                    synchronized (transformer) {
                        String dotted = name.replace('/', '.');
                        return transformer.transformClassBytes(dotted, dotted, bytes);
                    }
                } catch (Throwable t) {
                    // The JVM swallows what a class file transformer throws.
                    t.printStackTrace();
                    throw t;
                }
            }
        });
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }
}
