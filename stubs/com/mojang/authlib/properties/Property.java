// Stand-in for Mojang authlib's Property: one signed profile property such as the skin textures.
package com.mojang.authlib.properties;

import javax.annotation.Nullable;

public record Property(String name, String value, @Nullable String signature) {}
