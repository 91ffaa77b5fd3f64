// Stand-in for YACL's Option: a named value read and written through its binding.
package dev.isxander.yacl3.api;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public final class Option<T> {
    private final Component name;
    private final Supplier<T> getter;
    private final Consumer<T> setter;

    private Option(Component name, Supplier<T> getter, Consumer<T> setter) {
        this.name = name;
        this.getter = getter;
        this.setter = setter;
    }

    public static <T> Builder<T> createBuilder() { return new Builder<>(); }

    public Component name() { return name; }

    public T pendingValue() { return getter.get(); }

    /** Sets the value at once through the binding's setter, as an instant option does. */
    public void requestSet(T value) { setter.accept(value); }

    public static final class Builder<T> {
        private Component name;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ?> controller;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        // The screen here shows no descriptions; building one has already loaded its image.
        public Builder<T> description(OptionDescription description) { return this; }

        /**
         * The default is dropped here; YACL keeps it to reset the option.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ?> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            Option<T> option = new Option<>(name, getter, setter);
            controller.apply(option);
            return option;
        }
    }
}
