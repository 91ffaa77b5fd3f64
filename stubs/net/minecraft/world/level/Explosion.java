// Stand-in for Minecraft's Explosion: who set it off, if anyone.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

public class Explosion {
    @Nullable private final LivingEntity indirectSource;

    public Explosion(@Nullable LivingEntity indirectSource) { this.indirectSource = indirectSource; }

    @Nullable
    public LivingEntity getIndirectSourceEntity() { return indirectSource; }
}
