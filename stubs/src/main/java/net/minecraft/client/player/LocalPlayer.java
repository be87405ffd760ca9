// Stand-in for Minecraft (the game): the player on this client.
package net.minecraft.client.player;

import java.util.UUID;

public class LocalPlayer {
    private final UUID uuid;

    public LocalPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }
}
