// Stand-in for Minecraft (the game): a player's model; nothing of it is read here.
package net.minecraft.client.model;

public class HumanoidModel {
}
