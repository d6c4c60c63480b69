// Stand-in for NeoForge's RenderPlayerEvent: posted when the client draws a player.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class RenderPlayerEvent extends Event {
    private final Player player;
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    private final int packedLight;

    /**
     * Takes no renderer or partial tick, which NeoForge's constructor for this event also
     * receives.
     */
    protected RenderPlayerEvent(Player player, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
        this.player = player;
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.packedLight = packedLight;
    }

    public Player getEntity() {
        return player;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public MultiBufferSource getMultiBufferSource() {
        return multiBufferSource;
    }

    public int getPackedLight() {
        return packedLight;
    }

    /** Posted after the player itself is drawn. */
    public static final class Post extends RenderPlayerEvent {
        public Post(Player player, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
            super(player, poseStack, multiBufferSource, packedLight);
        }
    }
}
