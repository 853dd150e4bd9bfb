// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.SuspiciousStewItem: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

public class SuspiciousStewItem extends Item {
    public SuspiciousStewItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_41472_() {
        return true;
    }
}
