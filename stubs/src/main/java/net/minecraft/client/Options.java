// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options: the options and key mappings the mod reads, SRG names; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    private final OptionInstance<Boolean> toggleSprint = new OptionInstance<>(false);
    private final OptionInstance<AttackIndicatorStatus> attackIndicator =
            new OptionInstance<>(AttackIndicatorStatus.CROSSHAIR);
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping f_92091_ = new ToggleKeyMapping("key.sprint", 341, "key.categories.movement", toggleSprint::m_231551_);
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public boolean f_92062_;
    /**
     * Fixed at first person with no setter here, unlike Minecraft, whose camera type changes with
     * the perspective key.
     */
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Boolean> m_231832_() {
        return toggleSprint;
    }

    public OptionInstance<AttackIndicatorStatus> m_232120_() {
        return attackIndicator;
    }

    public CameraType m_92176_() {
        return cameraType;
    }

}
