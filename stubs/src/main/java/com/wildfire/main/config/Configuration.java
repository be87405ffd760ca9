// Stand-in for wildfire_gender (outside code): the player settings' keys with their stock ranges.
package com.wildfire.main.config;

import com.wildfire.main.config.types.FloatConfigKey;

/**
 * Only float keys are here; wildfire_gender's Configuration also defines other settings, such as
 * gender.
 */
public class Configuration {
    public static final FloatConfigKey BUST_SIZE = new FloatConfigKey("bust_size", 0.6f, 0f, 0.8f);
    public static final FloatConfigKey BREASTS_OFFSET_X = new FloatConfigKey("breasts_xOffset", 0f, -1f, 1f);
    public static final FloatConfigKey BREASTS_OFFSET_Y = new FloatConfigKey("breasts_yOffset", 0f, -1f, 1f);
    public static final FloatConfigKey BREASTS_OFFSET_Z = new FloatConfigKey("breasts_zOffset", 0f, -1f, 0f);
    public static final FloatConfigKey BREASTS_CLEAVAGE = new FloatConfigKey("breasts_cleavage", 0f, 0f, 0.1f);
    public static final FloatConfigKey BOUNCE_MULTIPLIER = new FloatConfigKey("bounce_multiplier", 0.333f, 0f, 0.5f);
    public static final FloatConfigKey FLOPPY_MULTIPLIER = new FloatConfigKey("floppy_multiplier", 0.75f, 0.25f, 1f);
    public static final FloatConfigKey VOICE_PITCH = new FloatConfigKey("voice_pitch", 1f, 0.8f, 1.2f);
}
