/*
 * Builds a YetAnotherConfigLib settings screen with one category holding two groups: two on/off
 * toggles and eleven numeric sliders. The first toggle binds to ModConfigManager.config, and the
 * second toggle binds to the SurgeryConfig instance. The sliders read and write SurgeryConfig
 * fields by name through reflection, so each slider's field string must match a declared field
 * exactly. Every option setter saves its store as soon as it is applied, and the screen's save
 * callback then writes both stores again.
 */
package gay.ehuh.wildfireoverlimits.config

import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.OptionFlag
import dev.isxander.yacl3.api.OptionGroup
import dev.isxander.yacl3.api.YetAnotherConfigLib
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder

import net.minecraft.network.chat.Component
import net.minecraft.client.gui.screens.Screen

object ModConfigScreen {

    /**
     * The parent is handed to generateScreen and may be null. Each call builds a fresh screen from
     * the config values current at that moment.
     */
    fun create(parent: Screen?): Screen {
        // Captured once, so every option default below is the value held when the screen opens.
        // Resetting an option restores that opening value rather than a fixed factory value.
        val surgery = SurgeryConfig.getInstance()

        return YetAnotherConfigLib.createBuilder()
            .title(Component.translatable("wildfireoverlimits.title"))
            // ── mod toggle ──
            .category(
                ConfigCategory.createBuilder()
                    .name(Component.translatable("wildfireoverlimits.category.general"))
                    .group(
                        OptionGroup.createBuilder()
                            .name(Component.translatable("wildfireoverlimits.group.mod"))
                            .option(
                                Option.createBuilder<Boolean>()
                                    .name(Component.translatable("wildfireoverlimits.enabled"))
                                    .description(
                                        OptionDescription.of(
                                            Component.translatable("wildfireoverlimits.enabled.desc")
                                        )
                                    )
                                    .binding(
                                        ModConfigManager.config.enabled,
                                        { ModConfigManager.config.enabled },
                                        { value ->
                                            ModConfigManager.config.enabled = value
                                            // Writes the mod config on every apply of this option,
                                            // on top of the screen-level save callback below.
                                            ModConfigManager.save()
                                        }
                                    )
                                    .controller { BooleanControllerBuilder.create(it) }
                                    .flag(OptionFlag.GAME_RESTART)
                                    .build()
                            )
                            // ── surgery toggle ──
                            .option(
                                Option.createBuilder<Boolean>()
                                    .name(Component.translatable("wildfireoverlimits.scale_past_limit"))
                                    .description(
                                        OptionDescription.of(
                                            Component.translatable("wildfireoverlimits.scale_past_limit.desc")
                                        )
                                    )
                                    .binding(
                                        surgery.isScalePastLimit,
                                        { surgery.isScalePastLimit },
                                        { value ->
                                            surgery.setScalePastLimit(value)
                                            // Sets the value on the captured surgery reference but
                                            // saves through a new getInstance() call. The change
                                            // only reaches the saved file if both refer to the
                                            // same object.
                                            SurgeryConfig.getInstance().saveConfig()
                                        }
                                    )
                                    .controller { BooleanControllerBuilder.create(it) }
                                    .build()
                            )
                            .build()
                    )
                    // ── surgery bounds ──
                    .group(
                        OptionGroup.createBuilder()
                            .name(Component.translatable("wildfireoverlimits.group.limits"))
                            .option(doubleOption("wildfireoverlimits.bust_size_max", "wildfireoverlimits.requires_restart", surgery.bustSizeMax, 0.0, 20.0, "bustSizeMax"))
                            .option(doubleOption("wildfireoverlimits.bust_offset_x_min", "wildfireoverlimits.requires_restart", surgery.bustOffsetXMin, -20.0, 20.0, "bustOffsetXMin"))
                            .option(doubleOption("wildfireoverlimits.bust_offset_x_max", "wildfireoverlimits.requires_restart", surgery.bustOffsetXMax, -20.0, 20.0, "bustOffsetXMax"))
                            .option(doubleOption("wildfireoverlimits.bust_offset_y_min", "wildfireoverlimits.requires_restart", surgery.bustOffsetYMin, -20.0, 20.0, "bustOffsetYMin"))
                            .option(doubleOption("wildfireoverlimits.bust_offset_y_max", "wildfireoverlimits.requires_restart", surgery.bustOffsetYMax, -20.0, 20.0, "bustOffsetYMax"))
                            .option(doubleOption("wildfireoverlimits.bust_offset_z_min", "wildfireoverlimits.requires_restart", surgery.bustOffsetZMin, -20.0, 20.0, "bustOffsetZMin"))
                            .option(doubleOption("wildfireoverlimits.bust_offset_z_max", "wildfireoverlimits.requires_restart", surgery.bustOffsetZMax, -20.0, 20.0, "bustOffsetZMax"))
                            .option(doubleOption("wildfireoverlimits.bounce_multiplier_max", "wildfireoverlimits.requires_restart", surgery.bounceMultiplierMax, 0.0, 20.0, "bounceMultiplierMax"))
                            .option(doubleOption("wildfireoverlimits.floppy_multiplier_max", "wildfireoverlimits.requires_restart", surgery.floppyMultiplierMax, 0.0, 20.0, "floppyMultiplierMax"))
                            .option(doubleOption("wildfireoverlimits.voice_pitch_min", "wildfireoverlimits.requires_restart", surgery.voicePitchMin, 0.0, 5.0, "voicePitchMin"))
                            .option(doubleOption("wildfireoverlimits.voice_pitch_max", "wildfireoverlimits.requires_restart", surgery.voicePitchMax, 0.0, 5.0, "voicePitchMax"))
                            .build()
                    )
                    .build()
            )
            .save {
                // Runs when the user saves, after YACL has applied each changed option's setter.
                // Both stores are written here even if only one of them changed.
                ModConfigManager.save()
                SurgeryConfig.getInstance().saveConfig()
            }
            .build()
            .generateScreen(parent)
    }

    /** Helper to create a double option bound to a surgery config field via reflection */
    private fun doubleOption(nameKey: String, descKey: String, defaultValue: Double, min: Double, max: Double, fieldName: String): Option<Double> {
        // Builds a slider with step 0.01 inside the min..max range. For example, an offset option
        // spanning -20.0 to 20.0 allows 4001 distinct values. The getter reads the named field on
        // each call, while defaultValue stays the value captured at build time. The setter writes
        // the field and then saves SurgeryConfig.
        return Option.createBuilder<Double>()
            .name(Component.translatable(nameKey))
            .description(OptionDescription.of(Component.translatable(descKey)))
            .binding(
                defaultValue,
                { readDoubleField(fieldName, defaultValue) },
                { value -> writeDoubleField(fieldName, value); SurgeryConfig.getInstance().saveConfig() }
            )
            .controller { DoubleSliderControllerBuilder.create(it).range(min, max).step(0.01) }
            .flag(OptionFlag.GAME_RESTART)
            .build()
    }

    /**
     * getDeclaredField only finds fields declared directly on SurgeryConfig, not inherited ones.
     * isAccessible lets it read private fields. Any exception, such as an unknown name or a type
     * that cannot widen to double, returns the fallback instead.
     */
    private fun readDoubleField(fieldName: String, fallback: Double): Double {
        return try {
            val cfg = SurgeryConfig.getInstance()
            val field = SurgeryConfig::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            field.getDouble(cfg)
        } catch (_: Exception) {
            // The fallback is the build-time default, so a misspelled field name shows its opening
            // value on every read instead of failing.
            fallback
        }
    }

    /**
     * Looks up the field the same way as readDoubleField. setDouble accepts only a field that can
     * hold a double without narrowing.
     */
    private fun writeDoubleField(fieldName: String, value: Double) {
        try {
            val cfg = SurgeryConfig.getInstance()
            val field = SurgeryConfig::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            // Any failure here is swallowed. The caller still runs saveConfig afterwards, so a
            // failed write leaves the stored value unchanged without any error being reported.
            field.setDouble(cfg, value)
        } catch (_: Exception) {}
    }
}
