/*
 * Holds an owner player's uuid string and optional name component, filled from a PlayerEntity or
 * left unset by the no-argument constructor; displayName turns a null name into an empty string.
 */
package org.oblevik.mcmods.lib;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;

/**
 * Details about an owner player (uuid + name).
 */
public final class OwnerDef {

    OwnerDef(){ }

    OwnerDef(@Nonnull final PlayerEntity player) {
        this.uuid = player.func_189512_bd();
        this.name = player.func_200200_C_();
    }

    public String uuid;
    public @Nullable ITextComponent name;

    @Nonnull
    public final String displayName(){
        return (name != null) ? name.func_150254_d() : "";
    }

}
