// Stand-in for Minecraft's CameraType: the client's camera view.
package net.minecraft.client;

public enum CameraType {
    /**
     * Only first person; Minecraft also has two third-person views.
     */
    FIRST_PERSON
}
