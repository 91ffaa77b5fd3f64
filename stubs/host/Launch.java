// Stand-in for the game and NeoForge's loader: starts the mod and plays a short session, client and server in one process.
package host;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launch {
    public static IEventBus modBus;
    public static ModContainer container;
    public static MinecraftServer server;
    public static ServerLevel level;

    /** Plays the session on the game directory given (default run/) and prints the history screen it ends on. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        boot(gameDir);
        startServer(gameDir);
        ServerPlayer player = join("Steve");
        session(player).forEach(System.out::println);
        logOut(player);
        stopServer();
    }

    /** Once per process: loads the mod as FML does, reads its configs, registers its packets. */
    public static synchronized void boot(Path gameDir) throws Exception {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        URL modsToml = Launch.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        // Mod classes are found only in a directory tree; FML also reads them from jars.
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.')).map(Launch::load).toList();
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            container = new ModContainer(mod.value());
            ModList.get().add(container);
            // Only an (IEventBus, ModContainer) constructor is accepted; FML also allows other
            // parameter lists.
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        }
        // Client and server share this process, so subscribers of both sides are registered.
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
        modBus.post(new RegisterEvent());
        loadConfigs(gameDir);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    /** Reads config/inspector-&lt;type&gt;.toml under the game directory for each config, then tells the mod. */
    public static void loadConfigs(Path gameDir) throws IOException {
        for (ModConfig config : container.getConfigs()) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /** The server starts on the directory, and the client joins its world. */
    public static void startServer(Path serverDir) throws IOException {
        Files.createDirectories(serverDir);
        server = new MinecraftServer(serverDir);
        // One overworld level stands for the whole server; the game also loads the Nether and the
        // End.
        level = new ServerLevel(Level.OVERWORLD);
        Minecraft mc = Minecraft.getInstance();
        mc.singleplayerServer = server;
        mc.level = new ClientLevel(Level.OVERWORLD);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    public static void stopServer() {
        // Only the stopping event is posted; the game follows it with ServerStoppedEvent.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    /** A player joins: the server's player, and this client's player with the same profile. */
    public static ServerPlayer join(String name) {
        // Each call gives a new random id; the game gives a player the same id every time they
        // join.
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        ServerPlayer player = new ServerPlayer(level, profile);
        server.getPlayerList().placeNewPlayer(player);
        Minecraft.getInstance().player = new LocalPlayer(Minecraft.getInstance().level, profile);
        return player;
    }

    public static void logOut(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
    }

    /** The session; returns the history screen that the magnifier brings up, as text rows. */
    public static List<String> session(ServerPlayer player) {
        BlockPos chestPos = new BlockPos(0, 64, 0);
        place(player, chestPos, Blocks.CHEST.defaultBlockState());
        Container chest = (Container) level.getBlockEntity(chestPos);
        AbstractContainerMenu menu = open(player, chestPos, new ChestMenu(chest));
        chest.setItem(0, new ItemStack(Items.DIAMOND, 3));
        chest.setItem(1, new ItemStack(Items.IRON_INGOT, 8));
        close(player, menu);
        BlockPos stonePos = new BlockPos(2, 64, 0);
        place(player, stonePos, Blocks.STONE.defaultBlockState());
        breakBlock(player, stonePos);
        return render(inspect(chestPos, Direction.UP));
    }

    /** The block goes in, then the game tells the mods. */
    public static void place(ServerPlayer player, BlockPos pos, BlockState state) {
        level.setBlockAndUpdate(pos, state);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player));
        tick();
    }

    /** The game tells the mods first, then the block goes. */
    public static void breakBlock(ServerPlayer player, BlockPos pos) {
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player));
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        tick();
    }

    /** A right-click on the block, which opens the menu. */
    public static AbstractContainerMenu open(ServerPlayer player, BlockPos pos, AbstractContainerMenu menu) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos));
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        tick();
        return menu;
    }

    public static void close(ServerPlayer player, AbstractContainerMenu menu) {
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(player, menu));
        tick();
    }

    /** This client's player holds the magnifier, looks at the block's face and presses the use key. */
    public static Screen inspect(BlockPos pos, Direction face) {
        Minecraft mc = Minecraft.getInstance();
        mc.player.setMainHandItem(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("inspector:magnifier"))));
        mc.player.setLookingAt(new BlockHitResult(Vec3.ZERO, face, pos, false));
        NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true));
        return mc.screen;
    }

    /** Ticks the screen until it has faded in, draws it once with the mouse away, and returns its rows; none when no screen came. */
    public static List<String> render(Screen screen) {
        if (screen == null) return List.of();
        for (int i = 0; i < 4; i++) screen.tick();
        GuiGraphics gui = new GuiGraphics();
        screen.render(gui, -1, -1, 0);
        return gui.rows();
    }

    /** One game tick passes, so each action has a time of its own. */
    private static void tick() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Launch.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
