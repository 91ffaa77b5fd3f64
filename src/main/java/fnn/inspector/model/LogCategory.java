/*
 * Gives each log category a fixed integer id, which is the value sent over the wire.
 */
package fnn.inspector.model;

public enum LogCategory {
    BLOCK(0), ENTITY(1), CONTAINER(2), ITEM(3), SESSION(4), CHAT(5), COMMAND(6), INTERACT(7), EXPLOSION(8);

    private final int id;
    LogCategory(int id) { this.id = id; }
    public int id() { return id; }

    public static LogCategory fromId(int id) {
        for (var cat : values()) if (cat.id == id) return cat;
        // Any id that is not listed, such as 9, silently decodes as BLOCK.
        return BLOCK;
    }
}
