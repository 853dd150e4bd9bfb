// Stand-in for Forge 47's net.minecraftforge.fml.loading.moddiscovery.ModFileInfo: names the one mod it holds; not the real class.
package net.minecraftforge.fml.loading.moddiscovery;

public class ModFileInfo {
    private final String modId;

    public ModFileInfo(String modId) {
        this.modId = modId;
    }

    @Override
    public String toString() {
        return "ModFileInfo[" + modId + "]";
    }
}
