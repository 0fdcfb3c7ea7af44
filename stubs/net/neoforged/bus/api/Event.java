// Stand-in for NeoForge 21.1 (not NeoForge): only what lwm calls.
package net.neoforged.bus.api;

public abstract class Event {}
