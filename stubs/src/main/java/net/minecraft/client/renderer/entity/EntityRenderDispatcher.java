// Stand-in for Minecraft's EntityRenderDispatcher: the camera's rotation, which here looks straight along the z axis.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public final class EntityRenderDispatcher {
    /**
     * Never changes here; Minecraft's follows the camera each frame.
     */
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }
}
