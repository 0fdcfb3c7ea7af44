/*
 * Client-only entry point whose constructor adds two listeners: key registration on the mod bus,
 * and the post-tick update on the game bus, both handled in TornadoTrackerEvent.
 */
package org.r.lwm;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "lwm", dist = Dist.CLIENT)
public class LwmMod {
    public LwmMod(IEventBus modEventBus) {
        modEventBus.addListener(RegisterKeyMappingsEvent.class, TornadoTrackerEvent::registerKeys);
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, TornadoTrackerEvent::onClientTick);
    }
}
