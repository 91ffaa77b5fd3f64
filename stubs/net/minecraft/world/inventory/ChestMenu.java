// Stand-in for Minecraft's ChestMenu: a menu over every slot of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) slots.add(new Slot(container));
    }
}
