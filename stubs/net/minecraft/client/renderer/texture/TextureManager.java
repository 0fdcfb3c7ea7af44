// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private int registered;

    public ResourceLocation register(String name, DynamicTexture texture) {
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + ++registered);
        textures.put(location, texture);
        return location;
    }

    /**
     * Only drops the map entry; Minecraft's release also frees the texture's OpenGL id.
     */
    public void release(ResourceLocation location) { textures.remove(location); }
    /**
     * Unknown locations give null here; Minecraft's getTexture loads and registers a new texture
     * instead.
     */
    public DynamicTexture getTexture(ResourceLocation location) { return textures.get(location); }
}
