// Stand-in for NeoForge 21.1 (not NeoForge): only what lwm calls.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
