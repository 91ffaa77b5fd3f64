/*
 * Wires the mod into NeoForge and holds its database for as long as a server runs. The constructor
 * registers the common and client configs and their load listeners, the payload registration and
 * the item register on the mod bus. It also puts the block, container, entity, explosion and
 * interaction handlers, plus this class's own listeners, on the game bus. onServerStarting builds
 * one DatabaseManager, a WriteQueue that batches entries into it and a LogDAO that reads it back;
 * onServerStopping closes and clears all three. The inspect packet flushes the queue, reads up to
 * 100 entries for the clicked block and answers with a history packet that the client passes to
 * InspectorClientMod.
 */
package fnn.inspector;

import com.mojang.logging.LogUtils;

import fnn.inspector.client.InspectorClientMod;
import fnn.inspector.database.Cache;
import fnn.inspector.database.DatabaseManager;
import fnn.inspector.database.LogDAO;
import fnn.inspector.database.WriteQueue;
import fnn.inspector.event.BlockEventHandler;
import fnn.inspector.event.ContainerEventHandler;
import fnn.inspector.event.EntityEventHandler;
import fnn.inspector.event.ExplosionEventHandler;
import fnn.inspector.event.InteractionEventHandler;
import fnn.inspector.item.ModItems;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;
import fnn.inspector.network.BlockInspectPayload;
import fnn.inspector.network.HistoryPayload;

import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

/**
 * The mod's start: registers the configs, the magnifier, the server-side handlers and both
 * packets, and holds the database while a server runs.
 */
@Mod("inspector")
public final class InspectorMod {

    private static final Logger LOG = LogUtils.getLogger();

    /**
     * Set only after init succeeds, so a failed open leaves this, writeQueue and logDao null
     * together.
     */
    private static @Nullable DatabaseManager db;
    /**
     * Null while no server runs or its database could not open; the handlers then log nothing.
     */
    private static @Nullable WriteQueue writeQueue;
    /**
     * Reads from the same manager as the queue writes to; the inspect handler needs both it and
     * writeQueue non-null.
     */
    private static @Nullable LogDAO logDao;

    public InspectorMod(IEventBus modBus, ModContainer container) {
        // The common spec holds the database path and the batch settings that onServerStarting
        // reads, as ConfigTest's file shows; the client spec holds the client-side options.
        container.registerConfig(ModConfig.Type.COMMON, InspectorConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, InspectorClientConfig.SPEC);
        modBus.addListener(InspectorConfig::onLoad);
        modBus.addListener(InspectorClientConfig::onLoad);
        modBus.addListener(InspectorMod::onRegisterPayloads);
        ModItems.ITEMS.register(modBus);

        // Game-bus listeners; they reach the database only through writeQueue(), so they log
        // nothing while no server runs.
        NeoForge.EVENT_BUS.addListener(BlockEventHandler::handleBreak);
        NeoForge.EVENT_BUS.addListener(BlockEventHandler::handlePlace);
        NeoForge.EVENT_BUS.addListener(BlockEventHandler::handleInteractBucketItem);
        NeoForge.EVENT_BUS.addListener(ContainerEventHandler::handleOpen);
        NeoForge.EVENT_BUS.addListener(ContainerEventHandler::handleClose);
        NeoForge.EVENT_BUS.addListener(EntityEventHandler::handleKill);
        NeoForge.EVENT_BUS.addListener(ExplosionEventHandler::handleDetonate);
        NeoForge.EVENT_BUS.addListener(InteractionEventHandler::handleRightClick);
        NeoForge.EVENT_BUS.addListener(InspectorMod::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(InspectorMod::onLoggedOut);
        NeoForge.EVENT_BUS.addListener(InspectorMod::onServerStarting);
        NeoForge.EVENT_BUS.addListener(InspectorMod::onServerStopping);
    }

    /**
     * Callers must check for null: the queue is null before a server starts, after it stops, and
     * when the database failed to open.
     */
    public static @Nullable WriteQueue writeQueue() {
        return writeQueue;
    }

    /**
     * The value and signature of the player's textures property, or null when the profile has none.
     */
    public static @Nullable String[] skinProperties(ServerPlayer player) {
        // Only the first textures property is used; for a property with value "skin" and signature
        // "signed" this returns {"skin", "signed"}.
        return player.getGameProfile().getProperties().get("textures").stream()
                .findFirst()
                .map(textures -> new String[]{textures.value(), textures.signature()})
                .orElse(null);
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Open reads this click for the anvil entry and for containers that are not block entities.
        if (event.getEntity() instanceof ServerPlayer player) {
            ContainerEventHandler.recordBlockClick(player, event.getPos());
        }
    }

    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Hands the leaving player to the container handler, which logs the changes in any
        // container the player still has open, as ServerLoggingTest checks.
        if (event.getEntity() instanceof ServerPlayer player) {
            ContainerEventHandler.handlePlayerLogout(player);
        }
    }

    private static void onServerStarting(ServerStartingEvent event) {
        // A relative dbPath such as "history.db" is resolved inside the server directory.
        Path path = event.getServer().getServerDirectory().resolve(InspectorConfig.dbPath);
        DatabaseManager manager = new DatabaseManager();
        try {
            manager.init(path);
        } catch (SQLException e) {
            LOG.error("Failed to open the inspector database at {}", path, e);
            // Releases whatever the failed init opened; returning here leaves every field null, so
            // logging is off and inspect requests get no answer.
            manager.close();
            return;
        }
        db = manager;
        // batchSize and batchIntervalMs are read once here, so a changed value only takes effect
        // at the next server start.
        writeQueue = new WriteQueue(manager, new Cache(), InspectorConfig.batchSize, InspectorConfig.batchIntervalMs);
        logDao = new LogDAO(manager);
    }

    private static void onServerStopping(ServerStoppingEvent event) {
        // Closing the queue writes what is still pending, so it goes before the database.
        if (writeQueue != null) writeQueue.close();
        if (db != null) db.close();
        // Cleared after closing, so the handlers see null until the next start builds fresh
        // objects.
        writeQueue = null;
        db = null;
        logDao = null;
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // One channel under the "inspector" namespace: the inspect request travels from client to
        // server and the history answer travels back.
        event.registrar("inspector").playToServer(
                BlockInspectPayload.TYPE,
                BlockInspectPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Copied into locals, so the null check and the calls below use the same pair
                    // of objects.
                    WriteQueue queue = writeQueue;
                    LogDAO dao = logDao;
                    // With no open database the request is dropped, and the client never receives
                    // a history.
                    if (queue == null || dao == null) return;
                    // Writes what is pending first, so the history holds the newest actions.
                    queue.flushAll();
                    // The cast holds because a play-to-server payload always comes from a
                    // connected server player.
                    ServerPlayer player = (ServerPlayer) context.player();
                    BlockPos pos = payload.pos();
                    // The dimension is sent as its key string, for example "minecraft:overworld",
                    // the same form the tests query with; 100 caps the rows returned.
                    List<LogEntry> entries = dao.queryBlockHistory(
                            player.level().dimension().location().toString(), pos.getX(), pos.getY(), pos.getZ(), 100);
                    // Tells the client whether any returned entry is a container change.
                    boolean hasContainerData = entries.stream().anyMatch(e -> e.category() == LogCategory.CONTAINER);
                    PacketDistributor.sendToPlayer(player, new HistoryPayload(entries, hasContainerData));
                })
        ).playToClient(
                HistoryPayload.TYPE,
                HistoryPayload.STREAM_CODEC,
                // A lambda, so that the client class is loaded only when a packet reaches a client.
                (payload, context) -> InspectorClientMod.onHistory(payload, context)
        );
    }
}
