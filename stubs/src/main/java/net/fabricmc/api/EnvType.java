// Stand-in for Fabric Loader's API (the host): the side the game runs on.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
