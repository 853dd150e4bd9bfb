// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attribute: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { return defaultValue; }
    public String m_22087_() { return descriptionId; }
    public double m_6740_(double value) { return value; }

    // setSyncable / isClientSyncable: the server sends a syncable attribute's changes to the clients.
    public Attribute m_22084_(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    public boolean m_22086_() { return syncable; }
}
