// Stand-in for Minecraft's SkinManager: a profile's skin, here always one of the two default skins.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public PlayerSkin getInsecureSkin(GameProfile profile) {
        // No skin server is reached here, so the UUID picks a default skin as the game does offline.
        String skin = (profile.getId().hashCode() & 1) == 0 ? "steve" : "alex";
        return new PlayerSkin(ResourceLocation.parse("textures/entity/player/wide/" + skin + ".png"));
    }
}
