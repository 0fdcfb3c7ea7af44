// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public ResourceLocation register(String name, DynamicTexture texture) {
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + (textures.size() + 1));
        textures.put(location, texture);
        return location;
    }

    public DynamicTexture getTexture(ResourceLocation location) { return textures.get(location); }
}
