// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults, read from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file when it exists; a missing, mistyped or out-of-range value takes its default. */
    public void load(Path file) throws IOException {
        // Only reads the file, while NeoForge also creates the file from defaults and writes
        // corrected values back; a missing file leaves every value at its default.
        Config toml = Files.exists(file) ? new TomlParser().parse(Files.readString(file)) : Config.inMemory();
        for (ConfigValue<?> value : values) value.load(toml.get(value.path));
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Comments only go into written files, and this loader writes none.
        public Builder comment(String comment) { return this; }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(new ConfigValue<>(path, defaultValue)); }

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue)); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Gives the default before load, where NeoForge throws until the config is loaded.
         */
        public T get() { return value; }

        /**
         * Only changes this field, while NeoForge's set puts the value into the loaded config.
         */
        public void set(T value) { this.value = value; }

        /** The file's value if it is of this value's kind, else null. */
        @Nullable
        @SuppressWarnings("unchecked")
        T convert(Object raw) { return defaultValue.getClass().isInstance(raw) ? (T) raw : null; }

        private void load(@Nullable Object raw) {
            T converted = raw == null ? null : convert(raw);
            value = converted != null ? converted : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        @Nullable
        Integer convert(Object raw) {
            return raw instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null;
        }
    }
}
