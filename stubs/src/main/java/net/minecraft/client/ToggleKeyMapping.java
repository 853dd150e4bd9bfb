// Stand-in for Minecraft 1.20.1's net.minecraft.client.ToggleKeyMapping: SRG names; not the real class.
package net.minecraft.client;

import java.util.function.BooleanSupplier;

public class ToggleKeyMapping extends KeyMapping {
    private final BooleanSupplier f_92527_;

    public ToggleKeyMapping(String name, int keyCode, String category, BooleanSupplier needsToggle) {
        super(name, keyCode, category);
        this.f_92527_ = needsToggle;
    }

    @Override
    public void m_7249_(boolean down) {
        if (f_92527_.getAsBoolean()) {
            if (down) {
                super.m_7249_(!m_90857_());
            }
        } else {
            super.m_7249_(down);
        }
    }

    protected void m_289748_() {
        super.m_7249_(false);
    }
}
