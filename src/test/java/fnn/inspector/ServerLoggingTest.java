/*
 * Posts real events to the server-side handlers through the host's Launch helpers and reads back,
 * with at(), what was logged at each position. Each entry reads as category, action code,
 * material, amount and any data or skin. The cases cover breaks and placements, with fluids logged
 * as their bucket; bucket pickups and pours; container changes on close and on logout; anvil use
 * and damage; kills; explosions; and right-clicks. Judging by the expected strings, BLOCK 0
 * breaks, 1 places, 2 uses an anvil, 3 damages it, 4 pours and 5 fills a bucket, while CONTAINER 0
 * adds and 1 removes.
 */
package fnn.inspector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.properties.Property;

import host.Launch;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

import org.junit.jupiter.api.Test;

class ServerLoggingTest extends ModTest {

    @Test
    void blocksLogBreaksPlacementsAndFluidsWithTheirBucket() throws Exception {
        ServerPlayer player = Launch.join("Builder");
        // A textures property on the profile makes every entry of this player end in
        // "skin/signed".
        player.getGameProfile().getProperties().put("textures", new Property("textures", "skin", "signed"));
        BlockPos pos = freshPos();
        Launch.place(player, pos, Blocks.STONE.defaultBlockState());
        Launch.breakBlock(player, pos);
        BlockPos water = freshPos();
        // Placing water or powder snow directly is logged as its bucket with amount 1.
        Launch.place(player, water, Blocks.WATER.defaultBlockState());
        Launch.place(player, water.above(), Blocks.POWDER_SNOW.defaultBlockState());

        // at() sorts its strings, so the break, action 0, comes before the place.
        assertEquals(List.of("BLOCK 0 minecraft:stone 0 skin/signed", "BLOCK 1 minecraft:stone 0 skin/signed"), at(pos));
        assertEquals(List.of("BLOCK 4 minecraft:water_bucket 1 skin/signed"), at(water));
        assertEquals(List.of("BLOCK 4 minecraft:powder_snow_bucket 1 skin/signed"), at(water.above()));
    }

    @Test
    void bucketsLogTheFluidPickedUpAndPouredBesideTheHitFace() throws Exception {
        ServerPlayer player = Launch.join("Bucketeer");
        BlockPos pond = freshPos();
        // setBlockAndUpdate places the block with no player involved, so only the bucket use below
        // is logged.
        Launch.level.setBlockAndUpdate(pond, Blocks.WATER.defaultBlockState());
        use(player, Items.BUCKET, pond, Direction.UP);
        BlockPos wall = freshPos();
        Launch.level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        // Pouring against the stone's east face logs at the block east of the wall, and nothing at
        // the wall itself.
        use(player, Items.LAVA_BUCKET, wall, Direction.EAST);
        BlockPos stream = freshPos();
        // Level 3 makes this flowing water rather than a source block.
        Launch.level.setBlockAndUpdate(stream, Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 3));
        use(player, Items.BUCKET, stream, Direction.UP);
        BlockPos chest = freshPos();
        Launch.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        use(player, Items.WATER_BUCKET, chest, Direction.UP);

        assertEquals(List.of("BLOCK 5 minecraft:water_bucket 1"), at(pond));
        assertEquals(List.of("BLOCK 4 minecraft:lava_bucket 1"), at(wall.relative(Direction.EAST)));
        assertEquals(List.of(), at(wall));
        // Flowing water fills no bucket; water poured on a chest waterlogs it.
        assertEquals(List.of(), at(stream));
        assertEquals(List.of("BLOCK 4 minecraft:water_bucket 1"), at(chest));
        assertEquals(List.of(), at(chest.above()));
    }

    @Test
    void containerChangesAreLoggedOnCloseAndOnLogout() throws Exception {
        ServerPlayer player = Launch.join("Hoarder");
        BlockPos pos = freshPos();
        Launch.level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        Container chest = (Container) Launch.level.getBlockEntity(pos);
        chest.setItem(0, new ItemStack(Items.DIAMOND, 10));

        AbstractContainerMenu menu = Launch.open(player, pos, new ChestMenu(chest));
        chest.setItem(0, new ItemStack(Items.DIAMOND, 4));
        chest.setItem(5, new ItemStack(Items.IRON_INGOT, 7));
        Launch.close(player, menu);
        // The logged change is the difference between open and close: diamonds from 10 to 4 log a
        // removal of 6, iron from 0 to 7 an addition of 7, and data holds each item as JSON.
        assertEquals(List.of(
                "CONTAINER 0 minecraft:iron_ingot 7 {\"id\":\"minecraft:iron_ingot\",\"count\":7}",
                "CONTAINER 1 minecraft:diamond 6 {\"id\":\"minecraft:diamond\",\"count\":6}"), at(pos));

        // A villager's trade slots, opened with no block click: nothing of them is logged at the chest.
        ItemStack[] trade = {ItemStack.EMPTY};
        // A one-slot container opened with no block click before it.
        AbstractContainerMenu trading = new ChestMenu(new Container() {
            public int getContainerSize() { return 1; }
            public ItemStack getItem(int slot) { return trade[slot]; }
            public void setItem(int slot, ItemStack stack) { trade[slot] = stack; }
        });
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, trading));
        trade[0] = new ItemStack(Items.DIAMOND, 1);
        Launch.close(player, trading);
        // Still two entries: the change in that menu is not logged at the chest.
        assertEquals(2, at(pos).size());

        Launch.open(player, pos, new ChestMenu(chest));
        chest.setItem(0, ItemStack.EMPTY);
        // Logging out ends the open chest session: diamonds going from 4 to 0 log a removal of 4.
        Launch.logOut(player);
        assertEquals(List.of(
                "CONTAINER 0 minecraft:iron_ingot 7 {\"id\":\"minecraft:iron_ingot\",\"count\":7}",
                "CONTAINER 1 minecraft:diamond 4 {\"id\":\"minecraft:diamond\",\"count\":4}",
                "CONTAINER 1 minecraft:diamond 6 {\"id\":\"minecraft:diamond\",\"count\":6}"), at(pos));

        // A double chest open at logout is read back with both halves, its LEFT half clicked.
        ServerPlayer other = Launch.join("Stasher");
        BlockPos left = freshPos();
        Launch.level.setBlockAndUpdate(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        Launch.level.setBlockAndUpdate(left.relative(Direction.EAST), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
        Container leftHalf = (Container) Launch.level.getBlockEntity(left);
        Container rightHalf = (Container) Launch.level.getBlockEntity(left.relative(Direction.EAST));
        leftHalf.setItem(0, new ItemStack(Items.DIAMOND, 2));
        rightHalf.setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        // The compound lists the right half first, and the left half is the one clicked.
        Launch.open(other, left, new ChestMenu(new CompoundContainer(rightHalf, leftHalf)));
        leftHalf.setItem(0, new ItemStack(Items.DIAMOND, 1));
        Launch.logOut(other);
        // Only the left half's diamonds changed, from 2 to 1; the unchanged iron in the right half
        // logs nothing.
        assertEquals(List.of("CONTAINER 1 minecraft:diamond 1 {\"id\":\"minecraft:diamond\",\"count\":1}"), at(left));
    }

    @Test
    void anvilsLogUseThenDamageOrDestruction() throws Exception {
        ServerPlayer player = Launch.join("Smith");
        BlockPos pos = freshPos();
        Launch.level.setBlockAndUpdate(pos, Blocks.ANVIL.defaultBlockState());
        AbstractContainerMenu menu = Launch.open(player, pos, new AnvilMenu());
        // Turning the anvil chipped while it is open makes the close log a use of the anvil and a
        // change to chipped_anvil.
        Launch.level.setBlockAndUpdate(pos, Blocks.CHIPPED_ANVIL.defaultBlockState());
        Launch.close(player, menu);
        assertEquals(List.of("BLOCK 2 minecraft:anvil 0", "BLOCK 3 minecraft:anvil->minecraft:chipped_anvil 0"), at(pos));

        menu = Launch.open(player, pos, new AnvilMenu());
        // Removing the anvil logs action 3 with the old material and no arrow.
        Launch.level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        Launch.close(player, menu);
        assertEquals(List.of("BLOCK 2 minecraft:anvil 0", "BLOCK 2 minecraft:chipped_anvil 0",
                "BLOCK 3 minecraft:anvil->minecraft:chipped_anvil 0", "BLOCK 3 minecraft:chipped_anvil 0"), at(pos));
    }

    @Test
    void onlyKillsByAPlayerAreLoggedAtTheVictimsBlock() throws Exception {
        ServerPlayer player = Launch.join("Hunter");
        BlockPos pos = freshPos();
        // A kill whose source is the player is logged at the victim's block.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(zombieAt(pos), new DamageSource(player)));
        // A source with no entity logs nothing.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(zombieAt(pos.above()), new DamageSource(null)));

        assertEquals(List.of("ENTITY 0 minecraft:zombie 0"), at(pos));
        assertEquals(List.of(), at(pos.above()));
    }

    @Test
    void onlyExplosionsLitByAPlayerLogTheirSolidBlocks() throws Exception {
        ServerPlayer player = Launch.join("Demolisher");
        BlockPos pos = freshPos();
        BlockPos other = freshPos();
        Launch.level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        Launch.level.setBlockAndUpdate(other, Blocks.STONE.defaultBlockState());
        // The air at pos.above() is skipped; only the stone is logged.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(Launch.level, new Explosion(player), List.of(pos, pos.above())));
        // An explosion with no player behind it logs nothing, even for stone.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(Launch.level, new Explosion(null), List.of(other)));

        assertEquals(List.of("EXPLOSION 0 minecraft:stone 0"), at(pos));
        assertEquals(List.of(), at(pos.above()));
        assertEquals(List.of(), at(other));
    }

    @Test
    void rightClicksOnLeversAndDoorsAreLoggedButNotOnPlainBlocks() throws Exception {
        ServerPlayer player = Launch.join("Tinkerer");
        BlockPos lever = freshPos();
        BlockPos door = lever.above();
        BlockPos stone = door.above().above();
        Launch.level.setBlockAndUpdate(lever, Blocks.LEVER.defaultBlockState());
        Launch.level.setBlockAndUpdate(door, Blocks.OAK_DOOR.defaultBlockState());
        Launch.level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        for (BlockPos pos : List.of(lever, door, stone)) {
            // Each block gets the same click; the expected results show that only the lever and
            // the door log.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos));
        }

        assertEquals(List.of("INTERACT 0 minecraft:lever 0"), at(lever));
        assertEquals(List.of("INTERACT 0 minecraft:oak_door 0"), at(door));
        assertEquals(List.of(), at(stone));
    }

    private static void use(ServerPlayer player, Item item, BlockPos pos, Direction face) {
        player.setMainHandItem(new ItemStack(item));
        // Only the block and face of the hit are used; the hit point stays at the origin.
        player.setLookingAt(new BlockHitResult(Vec3.ZERO, face, pos, false));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player));
    }

    private static LivingEntity zombieAt(BlockPos pos) {
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, Launch.level);
        // Centred on the block at floor height, so the zombie stands in block pos.
        zombie.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        return zombie;
    }
}
