/*
 * Replaces seven of Configuration's FloatConfigKey constants, after its static initializer runs,
 * with new keys whose names and defaults are fixed here and whose bounds come from SurgeryConfig.
 * @Shadow binds each field to the target's static, and @Mutable lets the injected code assign
 * fields the target declares final. Because the swap happens at the tail of <clinit>, code that
 * reads these statics afterwards sees the new bounds. SurgeryConfig is read from disk at that
 * moment if it was not yet loaded.
 */
package gay.ehuh.wildfireoverlimits.mixin;

import com.wildfire.main.config.Configuration;
import com.wildfire.main.config.types.FloatConfigKey;

import gay.ehuh.wildfireoverlimits.config.SurgeryConfig;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replace the FloatConfigKey fields of Wildfire Gender's Configuration
 * with ones that have limits based on SurgeryConfig.
 */
@Mixin(value = Configuration.class, remap = false)
public class ConfigurationLimitMixin {

    @Shadow
    @Final
    @Mutable
    public static FloatConfigKey BUST_SIZE;

    @Shadow
    @Final
    @Mutable
    public static FloatConfigKey BREASTS_OFFSET_X;

    @Shadow
    @Final
    @Mutable
    public static FloatConfigKey BREASTS_OFFSET_Y;

    @Shadow
    @Final
    @Mutable
    public static FloatConfigKey BREASTS_OFFSET_Z;

    @Shadow
    @Final
    @Mutable
    public static FloatConfigKey BOUNCE_MULTIPLIER;

    @Shadow
    @Final
    @Mutable
    public static FloatConfigKey FLOPPY_MULTIPLIER;

    @Shadow
    @Final
    @Mutable
    public static FloatConfigKey VOICE_PITCH;

    /**
     * TAIL runs after the original assignments, so these writes replace them; anything that copied
     * a key earlier inside <clinit> keeps the earlier object.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void boobs$replaceLimits(CallbackInfo ci) {
        // The lower bound of 0 and the default of 0.6 are fixed; only the maximum comes from the
        // config, narrowed from double to float (4.0 by default).
        BUST_SIZE = new FloatConfigKey("bust_size", 0.6f, 0f, (float) SurgeryConfig.getInstance().getBustSizeMax());

        BREASTS_OFFSET_X = new FloatConfigKey("breasts_xOffset", 0f,
                (float) SurgeryConfig.getInstance().getBustOffsetXMin(),
                (float) SurgeryConfig.getInstance().getBustOffsetXMax());

        BREASTS_OFFSET_Y = new FloatConfigKey("breasts_yOffset", 0f,
                (float) SurgeryConfig.getInstance().getBustOffsetYMin(),
                (float) SurgeryConfig.getInstance().getBustOffsetYMax());

        BREASTS_OFFSET_Z = new FloatConfigKey("breasts_zOffset", 0f,
                (float) SurgeryConfig.getInstance().getBustOffsetZMin(),
                (float) SurgeryConfig.getInstance().getBustOffsetZMax());

        BOUNCE_MULTIPLIER = new FloatConfigKey("bounce_multiplier", 0.333f, 0f,
                (float) SurgeryConfig.getInstance().getBounceMultiplierMax());

        // The lower bound here is fixed at 0.25 rather than 0, with a default of 0.75.
        FLOPPY_MULTIPLIER = new FloatConfigKey("floppy_multiplier", 0.75f, 0.25f,
                (float) SurgeryConfig.getInstance().getFloppyMultiplierMax());

        // Both ends come from the config, 0.5 to 2.0 by default, around a fixed default of 1.0.
        VOICE_PITCH = new FloatConfigKey("voice_pitch", 1.0f,
                (float) SurgeryConfig.getInstance().getVoicePitchMin(),
                (float) SurgeryConfig.getInstance().getVoicePitchMax());
    }
}
