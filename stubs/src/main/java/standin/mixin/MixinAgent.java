// Stand-in host for Forge's Mixin bootstrap (what ModLauncher + MixinServiceModLauncher do in the game): a Java agent.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Boots the real Mixin over the class path, adds the mixin configs named in the agent argument
 * (comma separated, as the mod jar's MixinConfigs manifest entry) and weaves each class as it loads.
 */
public final class MixinAgent implements ClassFileTransformer {
    /** Packages never woven: the JDK, Mixin and ASM themselves, the libraries, the test runner and this host. */
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/asm/", "com/google/", "io/netty/", "net/jodah/", "org/junit/", "junit/", "org/opentest4j/",
        "org/apiguardian/", "org/apache/maven/", "org/codehaus/", "standin/mixin/"};

    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
        MixinBootstrap.init();
        if (args != null) {
            for (String config : args.split(",")) {
                if (!config.isBlank()) Mixins.addConfiguration(config.trim());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new MixinAgent(StandinMixinService.transformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null || redefined != null) return null;
        for (String prefix : SKIP) {
            if (className.startsWith(prefix)) return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] woven = transformer.transformClassBytes(name, name, bytes);
            return woven == bytes ? null : woven;
        } catch (Throwable t) {
            // A failed weave must not hide the class: report it and load the class as it is.
            System.err.println("[standin.mixin] weaving " + name + " failed: " + t);
            t.printStackTrace();
            return null;
        }
    }
}
