// Stand-in for NeoForge's Dist: which side of the game is running; here the client, with its own server.
package net.neoforged.api.distmarker;

/**
 * Only CLIENT here; NeoForge also has DEDICATED_SERVER.
 */
public enum Dist {
    CLIENT
}
