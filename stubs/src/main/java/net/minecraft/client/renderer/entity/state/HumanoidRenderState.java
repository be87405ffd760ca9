// Stand-in for Minecraft (the game): the state a player is rendered in; nothing of it is read here.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState {
}
