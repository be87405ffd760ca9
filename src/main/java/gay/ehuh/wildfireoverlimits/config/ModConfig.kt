package gay.ehuh.wildfireoverlimits.config

/**
 * Root JSON stored in config/boobaoverlimit/mod_config.json
 */
data class ModConfig(
    var enabled: Boolean = true
)
