// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {}
