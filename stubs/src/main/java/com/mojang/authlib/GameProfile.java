// Stand-in for Mojang's authlib GameProfile: the name a player signed in with.
package com.mojang.authlib;

/**
 * Holds only a name; authlib's also has the player's UUID.
 */
public final class GameProfile {
    private final String name;

    public GameProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
