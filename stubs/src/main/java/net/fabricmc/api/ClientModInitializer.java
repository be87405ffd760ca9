// Stand-in for Fabric Loader's API (the host): the client entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
