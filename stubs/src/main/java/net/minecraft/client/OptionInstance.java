// Stand-in for Minecraft 1.20.1's net.minecraft.client.OptionInstance: a value, SRG names; not the real class.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initialValue) {
        this.value = initialValue;
    }

    public T m_231551_() {
        return value;
    }

    public void m_231514_(T newValue) {
        value = newValue;
    }
}
