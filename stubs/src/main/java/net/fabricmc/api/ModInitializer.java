// Stand-in for Fabric Loader's API (the host): the common entry point.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
