// Stand-in for Mod Menu (outside library): what a mod's modmenu entry point offers.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
