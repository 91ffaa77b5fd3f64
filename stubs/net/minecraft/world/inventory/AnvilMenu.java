// Stand-in for Minecraft's AnvilMenu: the menu an anvil opens.
package net.minecraft.world.inventory;

public class AnvilMenu extends AbstractContainerMenu {}
