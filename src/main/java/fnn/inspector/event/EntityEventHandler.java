/*
 * Logs each living entity whose death is credited to a server player, recording the entity type
 * and the block position where it died.
 */
package fnn.inspector.event;

import fnn.inspector.InspectorMod;
import fnn.inspector.model.LogAction;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public final class EntityEventHandler {

    /** NeoForge: LivingDeathEvent handler; logs entities killed by a player. */
    public static void handleKill(LivingDeathEvent e) {
        if (InspectorMod.writeQueue() == null) return;
        // The damage source's causing entity is checked, so a kill by a projectile or other
        // indirect means counts when its owner is a ServerPlayer.
        if (e.getSource().getEntity() instanceof ServerPlayer player) {
            LivingEntity entity = e.getEntity();
            String[] skin = InspectorMod.skinProperties(player);
            // Coordinates are the entity's block position at death, and the name is its
            // entity-type registry key.
            LogEntry entry = new LogEntry(
                    System.currentTimeMillis(),
                    player.getUUID(),
                    player.getGameProfile().getName(),
                    LogCategory.ENTITY,
                    LogAction.KILL_ENTITY,
                    entity.level().dimension().location().toString(),
                    entity.getBlockX(),
                    entity.getBlockY(),
                    entity.getBlockZ(),
                    BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString(),
                    0, // no count for kills
                    null, // no NBT for entity kills
                    null,
                    skin != null ? skin[0] : null,
                    skin != null ? skin[1] : null);
            InspectorMod.writeQueue().enqueue(entry);
        }
    }
}
