// Stand-in for Minecraft's SkinManager: no skin server is reached here, so every profile wears the default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public PlayerSkin getInsecureSkin(GameProfile profile) {
        return new PlayerSkin(ResourceLocation.parse("textures/entity/player/wide/steve.png"));
    }
}
