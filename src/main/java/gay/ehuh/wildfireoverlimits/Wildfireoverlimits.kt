/*
 * Common entry point; its initializer runs at startup and does nothing.
 */
package gay.ehuh.wildfireoverlimits

import net.fabricmc.api.ModInitializer

class Wildfireoverlimits : ModInitializer {
    override fun onInitialize() {
    }
}
