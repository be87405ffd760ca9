// Stand-in for wildfire_gender's render layer (part of the game's renderer): sets the pose for each
// breast from a player's config and records the pose each one is drawn with; nothing is drawn.
package com.wildfire.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.wildfire.main.entitydata.EntityConfig;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.joml.Matrix4f;

public class GenderLayer {
    protected float breastSize;
    public final Map<BreastSide, Matrix4f> drawn = new EnumMap<>(BreastSide.class);

    public void render(PoseStack pose, HumanoidRenderState state, HumanoidModel model, EntityConfig config) {
        breastSize = config.getBustSize();
        for (BreastSide side : BreastSide.values()) {
            pose.pushPose();
            setupTransformations(state, model, pose, side);
            drawn.put(side, new Matrix4f(pose.pose()));
            pose.popPose();
        }
    }

    protected void setupTransformations(HumanoidRenderState state, HumanoidModel model, PoseStack pose, BreastSide side) {
        pose.translate(side == BreastSide.LEFT ? -0.125f : 0.125f, 0.25f, -0.125f);
    }
}
