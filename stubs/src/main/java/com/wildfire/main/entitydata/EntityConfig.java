// Stand-in for wildfire_gender (outside code): the settings of one player.
package com.wildfire.main.entitydata;

import com.wildfire.main.config.Configuration;

import java.util.UUID;

/**
 * Keeps only size, offset, physics and voice values; wildfire_gender's EntityConfig also holds the
 * gender and other settings.
 */
public class EntityConfig {
    public UUID uuid;
    float pBustSize = Configuration.BUST_SIZE.getDefault();
    float bounceMultiplier = Configuration.BOUNCE_MULTIPLIER.getDefault();
    float floppyMultiplier = Configuration.FLOPPY_MULTIPLIER.getDefault();
    float voicePitch = Configuration.VOICE_PITCH.getDefault();
    final Breasts breasts = new Breasts();

    public EntityConfig(UUID uuid) {
        this.uuid = uuid;
    }

    public float getBustSize() {
        return pBustSize;
    }

    public void setBustSize(float value) {
        pBustSize = value;
    }

    @Override
    public String toString() {
        return "bust_size=" + pBustSize + " breasts_xOffset=" + breasts.xOffset + " breasts_yOffset=" + breasts.yOffset
                + " breasts_zOffset=" + breasts.zOffset + " breasts_cleavage=" + breasts.cleavage
                + " voice_pitch=" + voicePitch + " bounce_multiplier=" + bounceMultiplier
                + " floppy_multiplier=" + floppyMultiplier;
    }
}
