// Stand-in host: the part of Forge's loader that finds the mod, constructs it (and the listed other mods' stand-ins) and
// fires its lifecycle events; not Forge code.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.telrivio.improved_combat.NetworkInit;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Unlike Forge's loader, this host runs as a client on one thread, finds its mod only among
 * classes under com/telrivio and fires a fixed set of events in a fixed order.
 */
public final class Launcher {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** A class's @Mod id, or its @Mod.EventBusSubscriber values, as read by ASM. */
    private static final class Scanned {
        String modId;
        boolean subscriber;
        String subscriberModId = "";
        String bus = "FORGE";
        final List<String> dists = new ArrayList<>();
    }

    /** The other mods' stand-in mod classes, by mod id: each is constructed too when -Dstandin.mods lists its mod. */
    private static final Map<String, String> OTHER_MODS = Map.of(
            "alexscaves", "com.github.alexmodguy.alexscaves.AlexsCaves",
            "dungeonnowloading", "dev.hexnowloading.dungeonnowloading.DungeonNowLoading");

    private static boolean loaded;
    public static String modId;
    public static String modClass;
    public static final Map<String, String> SUBSCRIBERS = new LinkedHashMap<>();
    public static RegisterParticleProvidersEvent particleProviders;
    public static RegisterGuiOverlaysEvent guiOverlays;
    public static BuildCreativeModeTabContentsEvent combatTab;

    private Launcher() {
    }

    /** Loads the mod as Forge would on a client; later calls do nothing. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        Map<String, Scanned> classes = scan("com/telrivio");
        classes.forEach((name, s) -> {
            if (s.modId != null) {
                if (modId != null) throw new IllegalStateException("Two @Mod classes: " + modClass + ", " + name);
                modId = s.modId;
                modClass = name;
            }
        });
        if (modId == null) throw new IllegalStateException("No @Mod class under com/telrivio on the class path");
        classes.forEach((name, s) -> {
            boolean forMod = s.subscriberModId.isEmpty() || s.subscriberModId.equals(modId);
            boolean onClient = s.dists.isEmpty() || s.dists.contains("CLIENT");
            // Subscribers are kept only if they ask for the client, since this host never runs as
            // a dedicated server. An empty dists list means the annotation left its default, which
            // includes the client.
            if (s.subscriber && forMod && onClient) SUBSCRIBERS.put(name, s.bus);
        });

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().setActiveModId(modId);
        construct(modClass);
        SUBSCRIBERS.forEach((name, bus) -> (bus.equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(load(name)));
        OTHER_MODS.forEach((id, name) -> {
            if (ModList.get().isLoaded(id)) construct(name);
        });

        // RegisterEvent goes out only for the six registries in ForgeRegistries.ALL, not for every
        // registry as in Forge.
        ForgeRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        // Loading is posted straight after construction, and no config file is read or written
        // first.
        ModLoadingContext.get().getConfigs().forEach(config -> modBus.post(new ModConfigEvent.Loading(config)));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        // Enqueued work runs here once all listeners have returned, on the calling thread.
        setup.runEnqueuedWork();

        particleProviders = new RegisterParticleProvidersEvent(Minecraft.m_91087_().f_91061_);
        modBus.post(particleProviders);
        guiOverlays = new RegisterGuiOverlaysEvent();
        modBus.post(guiOverlays);
        // Creative tab contents are built for this one tab only, while Forge builds them for every
        // tab.
        combatTab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256797_);
        modBus.post(combatTab);
    }

    /** The ids a registry holds under the mod's namespace, in registration order. */
    public static List<ResourceLocation> modIds(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals(modId)).toList();
    }

    private static void construct(String className) {
        try {
            load(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + className, e);
        }
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className, true, Launcher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the class annotations of every class under the package directory of the compiled classes. */
    private static Map<String, Scanned> scan(String packageDir) {
        Map<String, Scanned> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = Launcher.class.getClassLoader().getResources(packageDir);
            while (roots.hasMoreElements()) {
                try (Stream<Path> files = Files.walk(Path.of(roots.nextElement().toURI()))) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        read(Files.readAllBytes(file), found);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void read(byte[] bytes, Map<String, Scanned> found) {
        ClassReader reader = new ClassReader(bytes);
        String name = reader.getClassName().replace('/', '.');
        Scanned s = new Scanned();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals(MOD_DESC)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if (key.equals("value")) s.modId = (String) value;
                        }
                    };
                }
                if (!descriptor.equals(SUBSCRIBER_DESC)) return null;
                s.subscriber = true;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if (key.equals("modid")) s.subscriberModId = (String) value;
                    }

                    @Override
                    public void visitEnum(String key, String descriptor, String value) {
                        if (key.equals("bus")) s.bus = value;
                    }

                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        return !key.equals("value") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String k, String descriptor, String value) {
                                s.dists.add(value);
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (s.modId != null || s.subscriber) found.putIfAbsent(name, s);
    }

    public static void main(String[] args) {
        load();
        System.out.println("Loaded mod " + modId + " (" + modClass + ")");
        SUBSCRIBERS.forEach((name, bus) -> System.out.println("  subscriber on " + bus + " bus: " + name));
        System.out.println("Items: " + modIds(ForgeRegistries.ITEMS));
        System.out.println("Other mods' items: " + ForgeRegistries.ITEMS.getKeys().stream().filter(id -> OTHER_MODS.containsKey(id.m_135827_())).toList());
        System.out.println("Enchantments: " + modIds(ForgeRegistries.ENCHANTMENTS));
        System.out.println("Sounds: " + modIds(ForgeRegistries.SOUND_EVENTS));
        System.out.println("Particle types: " + modIds(ForgeRegistries.PARTICLE_TYPES));
        System.out.println("Packets on NetworkInit.CHANNEL: " + NetworkInit.CHANNEL.messageCount());
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            System.out.println("Config: " + config.getFileName() + " (" + config.getType() + ", "
                    + config.getSpec().getValues().size() + " values)");
        }
        System.out.println("Particle providers: " + particleProviders.getRegistered().size()
                + ", GUI overlays: " + guiOverlays.getOverlays().keySet()
                + ", combat tab entries: " + combatTab.getEntries().size());
        System.out.println("Max stack: snowball " + Items.f_42452_.m_41459_() + ", potion " + Items.f_42589_.m_41459_()
                + ", splash potion " + Items.f_42736_.m_41459_() + ", lingering potion " + Items.f_42739_.m_41459_());
        System.out.println("Dispenser has a trident behaviour: " + DispenserBlock.f_52661_.containsKey(Items.f_42713_));
    }
}
