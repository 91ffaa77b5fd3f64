/*
 * Client-only hooks for the mod. At client setup it registers a config screen factory, so the
 * mod's config entry opens InspectorConfigScreen with the current screen as parent. It also
 * handles the history packet by opening a HistoryScreen built from the payload's entries.
 */
package fnn.inspector.client;

import fnn.inspector.client.gui.HistoryScreen;
import fnn.inspector.client.gui.InspectorConfigScreen;
import fnn.inspector.network.HistoryPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(modid = "inspector", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class InspectorClientMod {

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // orElseThrow fails setup if no container exists for this mod id.
        ModContainer modContainer = ModList.get().getModContainerById("inspector").orElseThrow();
        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class,
                () -> (container, screen) -> InspectorConfigScreen.createScreen(screen)
        );
    }

    /**
     * The history packet's handler. InspectorMod registers the packet on both sides, so that a
     * dedicated server knows it too; only a client runs this.
     */
    public static void onHistory(HistoryPayload payload, IPayloadContext context) {
        // The screen change is queued through the context as main-thread work rather than done
        // inside the handler call itself.
        context.enqueueWork(() ->
                Minecraft.getInstance().setScreen(new HistoryScreen(payload.entries()))
        );
    }
}
