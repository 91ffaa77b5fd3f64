/*
 * Action codes for log entries. Numbering restarts at 0 in each category, so an action value means
 * something only when paired with a LogCategory. For example, 1 is PLACE_BLOCK under BLOCK but
 * ITEM_PICKUP under ITEM.
 */
package fnn.inspector.model;

/**
 * 操作动作常量，按 {@link LogCategory} 分组，各组内独立编号。
 */
public final class LogAction {
    /**
     * A private constructor means the class is never instantiated and only its constants are used.
     */
    private LogAction() {}

    // ─── BLOCK ───
    public static final int BREAK_BLOCK       = 0;
    public static final int PLACE_BLOCK      = 1;
    public static final int ANVIL_USE         = 2;
    public static final int ANVIL_BREAK       = 3;
    public static final int PLACE_FLUID       = 4;
    public static final int PICKUP_FLUID      = 5;

    // ─── ENTITY ───
    public static final int KILL_ENTITY          = 0;

    // ─── CONTAINER ───
    public static final int CONTAINER_ADD     = 0;
    public static final int CONTAINER_REMOVE  = 1;

    // ─── ITEM (物品生命周期) ───
    public static final int ITEM_DROP         = 0;
    public static final int ITEM_PICKUP         = 1;
    public static final int ITEM_CRAFT          = 2;
    public static final int ITEM_SMELT          = 3;
    public static final int ITEM_BREAK        = 4;
    public static final int ITEM_CONSUME      = 5;
    public static final int ITEM_THROW        = 6;
    public static final int ITEM_SHOOT        = 7;

    // ─── SESSION (玩家进出) ───
    public static final int SESSION_JOIN      = 0;
    public static final int SESSION_QUIT      = 1;

    // ─── CHAT ───
    public static final int CHAT_MESSAGE      = 0;

    // ─── COMMAND ───
    public static final int COMMAND_EXECUTE   = 0;

    // ─── INTERACT ───
    public static final int INTERACT_USE      = 0;

    // ─── EXPLOSION ───
    public static final int EXPLOSION_BLOCK   = 0;
}
