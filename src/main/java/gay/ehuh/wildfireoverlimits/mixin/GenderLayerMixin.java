/*
 * Enlarges each breast side after GenderLayer has set up its pose, by scaling the PoseStack
 * uniformly when SurgeryConfig allows scaling past the limit. It reads the layer's breastSize
 * through @Shadow.
 */
package gay.ehuh.wildfireoverlimits.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.wildfire.render.BreastSide;
import com.wildfire.render.GenderLayer;

import gay.ehuh.wildfireoverlimits.config.SurgeryConfig;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scales the rendered breast geometry proportionally to breastSize once it
 * grows large enough.
 */
@Mixin(value = GenderLayer.class, remap = false)
public abstract class GenderLayerMixin {

    @Shadow
    protected float breastSize;

    @Inject(method = "setupTransformations", at = @At("TAIL"))
    private void boobs$scaleBreasts(HumanoidRenderState state, HumanoidModel model, PoseStack matrixStack, BreastSide side, CallbackInfo ci) {
        if (!SurgeryConfig.getInstance().isScalePastLimit()) {
            return;
        }

        // Grow proportionally once breastSize exceeds 0.9; never shrink below 1.
        float scale = Math.max(1f, breastSize * (1f / 0.90f));
        // For example, breastSize 1.8 gives 1.8 / 0.9 = 2.0, doubling every axis, while 0.45 gives
        // 0.5, which is raised to 1 and leaves the pose unchanged. Running at TAIL stacks this on
        // top of the layer's own transforms.
        matrixStack.scale(scale, scale, scale);
    }
}
