/*
 * Builds the in-game settings screen with YACL from two stores: the enabled flag in
 * ModConfigManager and the values on the SurgeryConfig singleton. The two toggles read and write
 * those objects directly. Each numeric limit is a slider that reaches a SurgeryConfig field by its
 * name through reflection. Every option setter saves its store right away, and the screen's save
 * action writes both stores again.
 */
package gay.ehuh.wildfireoverlimits.client.config

import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.OptionFlag
import dev.isxander.yacl3.api.OptionGroup
import dev.isxander.yacl3.api.YetAnotherConfigLib
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder
import gay.ehuh.wildfireoverlimits.config.ModConfigManager
import gay.ehuh.wildfireoverlimits.config.SurgeryConfig
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import java.lang.reflect.Field

object ModConfigScreen {
    /**
     * The first argument to each binding is the value a YACL reset restores, so reset returns to
     * whatever the setting held when this screen was built.
     */
    fun create(parent: Screen?): Screen {
        val surgery = SurgeryConfig.getInstance()

        // The getter reads ModConfigManager.config on every call instead of capturing it, because
        // load() can replace that object with a new instance.
        val enabledOption = Option.createBuilder<Boolean>()
            .name(Component.translatable("wildfireoverlimits.enabled"))
            .description(OptionDescription.of(Component.translatable("wildfireoverlimits.enabled.desc")))
            .binding(
                ModConfigManager.config.enabled,
                { ModConfigManager.config.enabled },
                {
                    // Saves to disk on every toggle, not only when the screen's save action runs.
                    ModConfigManager.config.enabled = it
                    ModConfigManager.save()
                }
            )
            .controller { opt -> BooleanControllerBuilder.create(opt) }
            .flag(OptionFlag.GAME_RESTART)
            .build()

        // This toggle is bound to the SurgeryConfig property instead, and unlike enabledOption it
        // carries no restart flag.
        val scaleOption = Option.createBuilder<Boolean>()
            .name(Component.translatable("wildfireoverlimits.scale_past_limit"))
            .description(OptionDescription.of(Component.translatable("wildfireoverlimits.scale_past_limit.desc")))
            .binding(
                surgery.isScalePastLimit,
                { surgery.isScalePastLimit },
                {
                    surgery.isScalePastLimit = it
                    SurgeryConfig.getInstance().saveConfig()
                }
            )
            .controller { opt -> BooleanControllerBuilder.create(opt) }
            .build()

        // One category holds two groups: the toggles, then the numeric limits. Each limit passes a
        // field name that must exactly match a field declared on SurgeryConfig. If the name does
        // not resolve, the slider shows its initial value and edits to it are lost. Offsets range
        // from -20 to 20, the size and multiplier maxima from 0 to 20, and voice pitch from 0 to
        // 5. All limits share the requires_restart description.
        return YetAnotherConfigLib.createBuilder()
            .title(Component.translatable("wildfireoverlimits.title"))
            .category(
                ConfigCategory.createBuilder()
                    .name(Component.translatable("wildfireoverlimits.category.general"))
                    .group(
                        OptionGroup.createBuilder()
                            .name(Component.translatable("wildfireoverlimits.group.mod"))
                            .option(enabledOption)
                            .option(scaleOption)
                            .build()
                    )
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
                // Writes both stores, since this screen holds options from each.
                ModConfigManager.save()
                SurgeryConfig.getInstance().saveConfig()
            }
            .build()
            .generateScreen(parent)
    }

    /**
     * The getter reads the named field through readDoubleField and falls back to defaultValue. The
     * setter writes the field and then saves SurgeryConfig. The slider moves in 0.01 steps inside
     * [min, max], so a 0.0 to 5.0 range has 501 positions.
     */
    private fun doubleOption(
        nameKey: String,
        descKey: String,
        defaultValue: Double,
        min: Double,
        max: Double,
        fieldName: String
    ): Option<Double> {
        return Option.createBuilder<Double>()
            .name(Component.translatable(nameKey))
            .description(OptionDescription.of(Component.translatable(descKey)))
            .binding(
                defaultValue,
                { readDoubleField(fieldName, defaultValue) },
                {
                    writeDoubleField(fieldName, it)
                    SurgeryConfig.getInstance().saveConfig()
                }
            )
            .controller { opt ->
                DoubleSliderControllerBuilder.create(opt)
                    .range(min, max)
                    .step(0.01)
            }
            .flag(OptionFlag.GAME_RESTART)
            .build()
    }

    /**
     * getDeclaredField only finds fields declared on SurgeryConfig itself, not inherited ones.
     * getDouble widens numeric primitive fields to double. Any exception returns fallback, for
     * example a missing field or a non-numeric type.
     */
    private fun readDoubleField(fieldName: String, fallback: Double): Double {
        return try {
            val cfg = SurgeryConfig.getInstance()
            val field: Field = SurgeryConfig::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            field.getDouble(cfg)
        } catch (_: Exception) {
            fallback
        }
    }

    /**
     * Mirrors readDoubleField, but setDouble only accepts a field that can hold a double, so a
     * float or int field rejects it. Any exception leaves the field unchanged without a report,
     * and the caller still saves.
     */
    private fun writeDoubleField(fieldName: String, value: Double) {
        try {
            val cfg = SurgeryConfig.getInstance()
            val field: Field = SurgeryConfig::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            field.setDouble(cfg, value)
        } catch (_: Exception) {
        }
    }
}
