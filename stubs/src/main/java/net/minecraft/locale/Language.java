// Stand-in for Minecraft's Language: the English texts of the lang files on the class path (assets/*/lang/en_us.json).
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static Language instance;

    private final Map<String, String> texts = new HashMap<>();

    /**
     * Reads only en_us.json under each assets folder on the class path, later files overwriting
     * earlier keys, where Minecraft loads the selected language.
     */
    private Language() throws Exception {
        for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
            try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            try {
                instance = new Language();
            } catch (Exception error) {
                throw new IllegalStateException("Could not read the lang files", error);
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
