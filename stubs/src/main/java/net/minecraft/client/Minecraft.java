// Stand-in for Minecraft (the game): the client, holding the local player while in a world.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Null outside a world. */
    public LocalPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
