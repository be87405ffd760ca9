// Stand-in for YACL (outside library): an on/off toggle.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    private final Option<Boolean> option;

    private BooleanControllerBuilder(Option<Boolean> option) {
        this.option = option;
    }

    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder(option);
    }

    /**
     * input exists only here; YACL's BooleanControllerBuilder has no such method.
     */
    @Override
    public void input(String text) {
        option.requestSet(Boolean.parseBoolean(text));
    }
}
