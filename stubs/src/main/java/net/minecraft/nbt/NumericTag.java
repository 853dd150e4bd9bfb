// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NumericTag (and its byte/short/int/long/float/double tags): plain state, SRG names; not the real class.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    Number value() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    /**
     * Gives the bare number; the real getAsString adds SNBT suffixes such as 1b or 2.5d.
     */
    @Override
    public String m_7916_() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
