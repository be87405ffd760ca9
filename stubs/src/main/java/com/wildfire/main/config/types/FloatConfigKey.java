// Stand-in for wildfire_gender (outside code): a float setting with its default and range.
package com.wildfire.main.config.types;

public class FloatConfigKey {
    private final String key;
    private final float defaultValue;
    private final float minInclusive;
    private final float maxInclusive;

    public FloatConfigKey(String key, float defaultValue, float minInclusive, float maxInclusive) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public String getKey() {
        return key;
    }

    public float getDefault() {
        return defaultValue;
    }

    public float getMinInclusive() {
        return minInclusive;
    }

    public float getMaxInclusive() {
        return maxInclusive;
    }

    public float clamp(float value) {
        return Math.max(minInclusive, Math.min(maxInclusive, value));
    }
}
