// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.language.I18n: no language files are loaded, so a key
// stands for itself; not the real class.
package net.minecraft.client.resources.language;

public final class I18n {
    private I18n() {
    }

    public static String m_118938_(String key, Object... args) {
        return args.length == 0 ? key : String.format(key, args);
    }
}
