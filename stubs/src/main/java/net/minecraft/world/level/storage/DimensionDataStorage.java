// Stand-in for Minecraft's saved data storage of a level, kept in the server's world store.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<String, Object> store;
    private final String prefix;
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, Function<SavedData, Object>> writers = new HashMap<>();

    public DimensionDataStorage(Map<String, Object> store, String prefix) {
        this.store = store;
        this.prefix = prefix;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return get(type.id().toString(), type.codec()::decode, type.constructor(), data -> type.codec().encode((T) data));
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        // Hands null as the registry lookup to both the deserializer and save, where Minecraft
        // passes the level's registries. Data lives in the shared map under prefix plus id, not in
        // files.
        return get(id, saved -> factory.deserializer().apply((CompoundTag) saved, null), factory.constructor(),
                data -> data.save(new CompoundTag(), null));
    }

    /** Writes the changed data into the store. */
    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) return;
            store.put(prefix + id, writers.get(id).apply(data));
            data.setDirty(false);
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> T get(String id, Function<Object, T> reader, Supplier<T> constructor, Function<SavedData, Object> writer) {
        writers.put(id, writer);
        return (T) cache.computeIfAbsent(id, key -> store.containsKey(prefix + key) ? reader.apply(store.get(prefix + key)) : constructor.get());
    }
}
