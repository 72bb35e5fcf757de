// Stand-in for FML's loader: finds each mod by its neoforge.mods.toml, constructs it and joins its event classes.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestRegistry;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<Class<?>> JOINED = new ArrayList<>();

    private ModLoader() {
    }

    /** Loads every mod on the class path for one side; loading again replaces the earlier load's listeners. */
    public static List<ModContainer> load(Dist dist) throws IOException, ReflectiveOperationException {
        JOINED.forEach(NeoForge.EVENT_BUS::unregister);
        JOINED.clear();
        GameTestRegistry.clear();
        List<ModContainer> mods = new ArrayList<>();
        for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
            Matcher modId;
            try (InputStream in = toml.openStream()) {
                // Only the first modId in each toml is read, by a pattern rather than a TOML
                // parser, so a file that declares several mods loads only one of them in this
                // stub.
                modId = Pattern.compile("modId\\s*=\\s*\"(.+?)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (!modId.find()) continue;
            ModContainer mod = new ModContainer(modId.group(1));
            for (Class<?> type : classes(toml)) {
                Mod main = type.getAnnotation(Mod.class);
                if (main != null && main.value().equals(mod.getModId())) {
                    // Only a public constructor taking (IEventBus, ModContainer) is accepted in
                    // this stub, while FML also accepts other mixes of bus, container and Dist, or
                    // none.
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(mod.getEventBus(), mod);
                }
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(mod.getModId()) && Arrays.asList(subscriber.value()).contains(dist)) {
                    NeoForge.EVENT_BUS.register(type);
                    JOINED.add(type);
                }
            }
            mods.add(mod);
        }
        for (ModContainer mod : mods) {
            // One RegisterEvent is posted per mod bus in this stub, with no registry key, while
            // NeoForge posts one for each registry.
            mod.getEventBus().post(new RegisterEvent());
            mod.getEventBus().post(new RegisterGameTestsEvent());
        }
        return mods;
    }

    /** The classes beside the mod's toml, in its jar or folder. */
    private static List<Class<?>> classes(URL toml) throws IOException, ClassNotFoundException {
        String root = toml.toString().substring(0, toml.toString().length() - MODS_TOML.length());
        Path base = root.startsWith("jar:")
                ? FileSystems.newFileSystem(Path.of(URI.create(root.substring(4, root.length() - 2)))).getPath("/")
                : Path.of(URI.create(root));
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = base.relativize(file).toString().replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
