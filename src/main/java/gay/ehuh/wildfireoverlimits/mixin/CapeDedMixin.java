package gay.ehuh.wildfireoverlimits.mixin;

import com.mojang.authlib.GameProfile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Wildfire Gender's cape lookup return nothing, so its cape server
 * is never contacted.
 */
@Mixin(targets = "com.wildfire.main.cape.CapeProvider", remap = false)
public class CapeDedMixin {

    /**
     * Cancels at HEAD with a null result for every profile and URL, so the original body never
     * runs.
     */
    @Inject(method = "tryUrl", at = @At("HEAD"), cancellable = true)
    private static void boobs$disableDeadCapeServer(GameProfile player, String url, CallbackInfoReturnable cir) {
        cir.setReturnValue(null);
    }
}
