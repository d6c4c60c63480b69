// Stand-in for Minecraft's CompoundTag: saved values by key; a missing key or another type reads as 0, false or empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Only a stored int reads back here; Minecraft's getInt also converts other numeric tags, such
     * as a float.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Float value ? value : 0.0F;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag list && (list.size() == 0 || list.elementType() == elementType) ? list : new ListTag();
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean contains(String key, int type) {
        Object value = values.get(key);
        // Type 99, which Minecraft accepts for any number, never matches here.
        int valueType = value instanceof Tag tag ? tag.getId() : value instanceof Integer ? 3 : value instanceof Float ? 5 : 1;
        return value != null && valueType == type;
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public int getId() {
        return TAG_COMPOUND;
    }
}
