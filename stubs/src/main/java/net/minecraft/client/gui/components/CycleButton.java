// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.CycleButton: cycles through its values, SRG names; not the real class.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private static final List<Boolean> f_168857_ = List.of(Boolean.TRUE, Boolean.FALSE);
    private final Component f_168858_;
    private int f_168859_;
    private T f_168860_;
    private final List<T> values;
    private final Function<T, Component> f_168862_;
    private final CycleButton.OnValueChange<T> f_168864_;

    CycleButton(int x, int y, int width, int height, Component name, int index, T value, List<T> values,
                Function<T, Component> toString, CycleButton.OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.f_168858_ = name;
        this.f_168859_ = index;
        this.values = values;
        this.f_168862_ = toString;
        this.f_168864_ = onValueChange;
        m_168905_(value);
    }

    public static CycleButton.Builder<Boolean> m_168916_(boolean initialValue) {
        // Labels are the literal words ON and OFF, where Minecraft uses translated option texts.
        return new CycleButton.Builder<Boolean>(v -> Component.m_237113_(v ? "ON" : "OFF"), f_168857_).m_168948_(initialValue);
    }

    @Override
    public void m_5691_() {
        // Always steps forward; Minecraft steps back one value when shift is held.
        f_168859_ = Math.floorMod(f_168859_ + 1, values.size());
        T value = values.get(f_168859_);
        m_168905_(value);
        f_168864_.m_168965_(this, value);
    }

    private void m_168905_(T value) {
        f_168860_ = value;
        m_93666_(Component.m_237113_(f_168858_.getString() + ": " + f_168862_.apply(value).getString()));
    }

    public static class Builder<T> {
        private final Function<T, Component> f_168922_;
        private final List<T> values;
        private int f_168920_;
        private T f_168921_;

        Builder(Function<T, Component> toString, List<T> values) {
            this.f_168922_ = toString;
            this.values = values;
        }

        public CycleButton.Builder<T> m_168948_(T initialValue) {
            f_168921_ = initialValue;
            // A value not in the list sets index 0 here; Minecraft keeps the earlier index.
            f_168920_ = Math.max(0, values.indexOf(initialValue));
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name,
                                        CycleButton.OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, f_168920_, f_168921_, values, f_168922_, onValueChange);
        }
    }

    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }
}
