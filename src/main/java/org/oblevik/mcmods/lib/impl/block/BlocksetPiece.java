/*
 * Holds the naming parts of one block in a set (piece id, material, blockset key and an optional
 * blueprint key) and turns them into a display name. getTranslationKey builds a key from the
 * block, material and id through ItemSupport. getDisplayString passes that key to
 * Strings.translatable, with the translated blockset key as its argument and the translated
 * blueprint key as a second argument when one is set. The fields are public and may be filled
 * after the no-argument constructor, so each method checks the field it needs at call time.
 */
package org.oblevik.mcmods.lib.impl.block;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Little holder class for block data that is considered to be "in a set".
 */
public final class BlocksetPiece {

    public BlocksetPiece() {}

    public BlocksetPiece(final String id, final String material, final String blockset) {
        Validate.notBlank(id,  "A non-blank primary piece id like 'fence' or 'slab' is required");
        set(id, material, blockset, null);
    }
    
    public final void set(final String id, final String material, final String blockset, final String blueprint) {
        this.id = id;
        this.material = material;
        this.blockset = blockset;
        this.blueprint = blueprint;
    }

    /**
     * Material defaults to "generic" and blueprint is cleared to null.
     */
    public final void set(final String id, final String blockset) {
        set(id, "generic", blockset, null);
    }

    public final String getTranslationKey(final Block block) {
        Validate.validState(this.id!=null);
        return ItemSupport.derivativeTranslationKey(block, this.material, this.id);
    }
    
    public final Component getDisplayString(final ItemStack blockitem) {
        // Throws IllegalStateException through Validate when blockset is null, or, inside
        // getTranslationKey, when id is null.
        Validate.validState(this.blockset!=null);
        final Block block = Block.m_49814_(blockitem.m_41720_());
        final Component out;
        if (this.blueprint==null)
            out = Strings.translatable(getTranslationKey(block), Strings.translatable(this.blockset));
        else
            out = Strings.translatable(getTranslationKey(block), Strings.translatable(this.blockset), Strings.translatable(this.blueprint));
        return out;
    }

    public String id;
    @Nullable public String material;
    public String blockset;
    @Nullable public String blueprint;
}
