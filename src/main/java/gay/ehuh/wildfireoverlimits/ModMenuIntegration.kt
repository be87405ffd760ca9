/*
 * Registers the settings screen with Mod Menu; the factory receives the screen to return to and
 * builds the screen through ModConfigScreen.create.
 */
package gay.ehuh.wildfireoverlimits

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import gay.ehuh.wildfireoverlimits.client.config.ModConfigScreen
import net.minecraft.client.gui.screens.Screen

class ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> {
        return ConfigScreenFactory { parent: Screen? ->
            ModConfigScreen.create(parent)
        }
    }
}
