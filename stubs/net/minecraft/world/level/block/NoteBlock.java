// Stand-in for Minecraft's NoteBlock: the note block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class NoteBlock extends Block {}
