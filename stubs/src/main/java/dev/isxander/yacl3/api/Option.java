// Stand-in for YACL (outside library): one option, with a pending value that starts from its
// binding's getter and is applied through its setter.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/**
 * A final class here, while YACL's Option is an interface.
 */
public final class Option<T> {
    private final Builder<T> builder;
    private final ControllerBuilder<T> controller;
    private T pendingValue;

    private Option(Builder<T> builder) {
        this.builder = builder;
        this.pendingValue = builder.getter.get();
        this.controller = builder.controller.apply(this);
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public Component name() {
        return builder.name;
    }

    public OptionDescription description() {
        return builder.description;
    }

    public Set<OptionFlag> flags() {
        return builder.flags;
    }

    /**
     * Returns the controller builder itself, where YACL's Option returns the built Controller.
     */
    public ControllerBuilder<T> controller() {
        return controller;
    }

    public T pendingValue() {
        return pendingValue;
    }

    public void requestSet(T value) {
        pendingValue = value;
    }

    public boolean changed() {
        return !Objects.equals(pendingValue, builder.getter.get());
    }

    public void applyValue() {
        if (changed()) builder.setter.accept(pendingValue);
    }

    public static final class Builder<T> {
        private Component name;
        private OptionDescription description;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;
        private final Set<OptionFlag> flags = EnumSet.noneOf(OptionFlag.class);

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = description;
            return this;
        }

        /**
         * defaultValue is dropped here; YACL keeps it as the value that resetting the option
         * restores.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Builder<T> flag(OptionFlag flag) {
            flags.add(flag);
            return this;
        }

        public Option<T> build() {
            return new Option<>(this);
        }
    }
}
