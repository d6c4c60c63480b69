// Stand-in for Minecraft's DimensionDataStorage: saved data cached by name and kept as files in the world's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, ignored -> read(factory, folder.resolve(name + ".dat")));
    }

    private static <T extends SavedData> T read(SavedData.Factory<T> factory, Path file) {
        if (!Files.isRegularFile(file)) {
            return factory.constructor().get();
        }
        // Reads Java-serialised objects and passes null registries, where Minecraft reads
        // compressed NBT files and hands the deserializer the world's registry lookup.
        try (ObjectInputStream input = new ObjectInputStream(Files.newInputStream(file))) {
            return factory.deserializer().apply((CompoundTag) input.readObject(), null);
        } catch (IOException | ClassNotFoundException error) {
            throw new IllegalStateException("Could not read " + file, error);
        }
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                try {
                    Files.createDirectories(folder);
                    try (ObjectOutputStream output = new ObjectOutputStream(Files.newOutputStream(folder.resolve(name + ".dat")))) {
                        output.writeObject(data.save(new CompoundTag(), null));
                    }
                } catch (IOException error) {
                    throw new UncheckedIOException(error);
                }
                data.setDirty(false);
            }
        });
    }
}
