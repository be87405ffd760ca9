// Stand-in for YACL (outside library): what a change of an option asks for.
package dev.isxander.yacl3.api;

public enum OptionFlag {
    GAME_RESTART
}
