// Stand-in for Minecraft's Player: an offline player's name and UUID, position and level, standing 1.8 blocks tall.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Player {
    protected final Level level;
    private final GameProfile gameProfile;
    private final UUID uuid;
    private final double x;
    private final double y;
    private final double z;
    private boolean invisible;

    public Player(Level level, String name, double x, double y, double z) {
        this.level = level;
        this.gameProfile = new GameProfile(name);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    /**
     * Nothing here sets this, so it stays false, unlike Minecraft, where the invisibility effect
     * makes it true.
     */
    public boolean isInvisible() {
        return invisible;
    }

    /**
     * Fixed at 1.8 in this stub, whereas Minecraft's player height follows the pose and is lower
     * when crouching or swimming.
     */
    public float getBbHeight() {
        return 1.8F;
    }

    public double distanceToSqr(Player other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceTo(Player other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    /** Nothing here blocks a view: a player sees every player in its own level. */
    public boolean hasLineOfSight(Player other) {
        return other.level == level;
    }
}
