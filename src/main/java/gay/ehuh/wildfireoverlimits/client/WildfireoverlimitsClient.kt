/*
 * Client entry point; its initializer runs on client startup and does nothing.
 */
package gay.ehuh.wildfireoverlimits.client

import net.fabricmc.api.ClientModInitializer

class WildfireoverlimitsClient : ClientModInitializer {
    override fun onInitializeClient() {
    }
}
