/*
 * Logs every non-air block in an explosion's affected list, attributing each one to the player
 * behind the explosion, with one entry per block.
 */
package fnn.inspector.event;

import fnn.inspector.InspectorMod;
import fnn.inspector.model.LogAction;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public final class ExplosionEventHandler {

    /** NeoForge: Detonate. Log each destroyed block attributed to the player who triggered
     * the explosion. */
    public static void handleDetonate(ExplosionEvent.Detonate e) {
        if (InspectorMod.writeQueue() == null) return;
        Explosion explosion = e.getExplosion();
        // The indirect source reaches the player behind the explosion, such as the one who lit
        // TNT; explosions with no player source are not logged.
        LivingEntity source = explosion.getIndirectSourceEntity();
        if (!(source instanceof ServerPlayer player)) return;

        String dim = e.getLevel().dimension().location().toString();
        // One timestamp and one skin lookup are shared by all entries from this explosion.
        long time = System.currentTimeMillis();
        String[] skin = InspectorMod.skinProperties(player);

        for (BlockPos pos : e.getAffectedBlocks()) {
            // The Detonate event fires before the blocks are removed, so the state read here is
            // the block that is about to be destroyed.
            BlockState state = e.getLevel().getBlockState(pos);
            // Affected positions can include air, which has nothing to log.
            if (state.isAir()) continue; // skip air positions
            InspectorMod.writeQueue().enqueue(new LogEntry(
                    time,
                    player.getUUID(),
                    player.getGameProfile().getName(),
                    LogCategory.EXPLOSION,
                    LogAction.EXPLOSION_BLOCK,  // one entry per block
                    dim,
                    pos.getX(), pos.getY(), pos.getZ(),
                    BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString(),
                    0, null, null,
                    skin != null ? skin[0] : null,
                    skin != null ? skin[1] : null));
        }
    }
}
