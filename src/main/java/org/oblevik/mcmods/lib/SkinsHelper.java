package org.oblevik.mcmods.lib;

import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

/**
 * Utility methods for working with a mod's skin ids.
 * <p>
 * A skin is stored in the ItemStack's data as either an integer index or a string label. The default
 * skin for a given ItemStack is not stored as data.
 */
public final class SkinsHelper {

    /**
     * The integer and string forms of a skin share this one key. The readers below check the tag
     * type (3 for int, 8 for string), so a string skin is never seen by the int getters and an int
     * skin is never seen by the string getter.
     */
    public static final String NBT_TAGNAME = LibInfo.rstring("Skin");
    public static final String _PROPERTY_SKIN = "skin"; //block/item property name

    // getSkin methods
    // ----------------------------------------------------------------
    
    /**
     * Gets the stored skin label without bounds-checking.
     * 
     * @param stack the ItemStack
     * @param default_skin label to use if the ItemStack has no stored skin data
     * @return the ItemStacks stored skin id, or the default skin id if not found
     */
    public static final String getSkinUnbounded(@Nonnull final ItemStack stack, final String default_skin) {
        final String skin;
        if (ItemStacks.hasData(stack,NBT_TAGNAME,8)) { //8: string tag
            String x = ItemStacks.getString(stack,NBT_TAGNAME);
            // If Strings treats the stored label as a default value, the stored text is ignored
            // and default_skin is returned instead.
            if (Strings.isDefaultValue(x,true)) {
                skin = default_skin;
            } else {
                skin = x;
            }
        } else {
            skin = default_skin;
        }
        return skin;
    }

    /**
     * Gets the index of the stored skin without bounds-checking; skin index can be any non-negative signed integer.
     * 
     * @param stack the ItemStack
     * @param default_skin skin index to use if the ItemStack has no stored skin data
     * @return the ItemStacks stored skin id, or the default skin id if not found or negative
     */
    public static final int getSkinUnbounded(@Nonnull final ItemStack stack, final int default_skin) {
        final int skin;
        if (ItemStacks.hasData(stack,NBT_TAGNAME,3)) { //3: int tag
            int x = ItemStacks.getInt(stack,NBT_TAGNAME); 
            // A negative index counts as unset. Zero is a valid stored index here, unlike in
            // getSkin.
            if (x<0) {
                skin = default_skin;
            } else {
                skin = x;
            }
        } else {
            skin = default_skin;
        }
        return skin;
    }
    
    /**
     * Gets the index of the stored skin using bounds-checking; skin index can be any positive integer less than
     * the indicated num_skins ceiling.
     * 
     * @param stack the ItemStack
     * @param num_skins the total number of skins the ItemStack's model has in its skins resource map
     * @param default_skin empty equivalent to use if the ItemStack has no stored skin data or the data is invalid
     * @return the stored index if in the range of 1 to num_skins-1, otherwise the default skin
     */
    public static final int getSkin(@Nonnull final ItemStack stack, final int num_skins, final int default_skin) {
        // Note bounds check for num_skins: 1 is useless (all items get default_skin)
        final int skin;
        if (ItemStacks.hasData(stack,NBT_TAGNAME,3)) { //3: int tag
            int x = ItemStacks.getInt(stack,NBT_TAGNAME); 
            // Zero is rejected along with anything at or above num_skins, so a stored 0 always
            // reads back as default_skin. For example, num_skins=4 accepts only 1, 2 or 3. A
            // num_skins of 1 or less sends every stack to default_skin.
            if (x>0 && x<num_skins) {
                skin = x;
            } else {
                skin = default_skin;
            }
        } else {
            skin = default_skin;
        }
        return skin;
    }

    // initSkin methods
    // ----------------------------------------------------------------
    
    /**
     * Initializes the ItemStack with a randomly picked skin; no bounds checking is done on the skin index.
     * 
     * @param stack the ItemStack
     * @param rng the random number generator to use to select the skin when skins is not 0-length
     * @param skins the list of skin ids to pick from or 0-length for no random skin assignment
     * @param default_skin an empty skin equivalent like a skin number of zero
     */
    public static final void initSkinUnbounded(final ItemStack stack, @Nonnull final RandomGenerator rng, final int[] skins, final int default_skin) {
        // An empty array yields default_skin, so nothing is written. Otherwise each array entry is
        // equally likely, so a duplicated id is picked more often.
        final int f = skins.length>0 ? skins[rng.nextInt(skins.length)] : default_skin;
        // The default is never written, which keeps it implicit. Any value already stored is left
        // untouched in that case, not removed.
        if (f!=default_skin) { 
            ItemStacks.setInt(stack,NBT_TAGNAME,f);
        }
    }
    
    /**
     * Initializes the ItemStack with a random skin selected from the range [0,num_skins).
     * @see #initSkinUnbounded(ItemStack, RandomGenerator, int[], int)
     * 
     * @param stack the ItemStack
     * @param rng the random number generator to use to select the skin
     * @param num_skins the total number of skins that the ItemStack's model has
     * @param default_skin an empty skin equivalent like a skin number of zero
     */
    public static final void initSkin(final ItemStack stack, @Nonnull final RandomGenerator rng, final int num_skins, final int default_skin) {
        // num_skins must be positive, because nextInt throws IllegalArgumentException for a bound
        // of zero or less. With num_skins=3 and default 0, a draw of 1 or 2 is stored, and a draw
        // of 0 (one chance in three) stores nothing.
        int f = rng.nextInt(num_skins); //[0,num_skins)
        if (f!=default_skin) { 
            ItemStacks.setInt(stack,NBT_TAGNAME,f);
        }
    }
    
    /**
     * Initializes the ItemStack with a randomly picked skin if the ItemStack doesn't already have one; the
     * skin index is not bounds checked.
     * 
     * @param stack the ItemStack
     * @param rng the random number generator to use to select the skin when skins is not empty
     * @param skins the list of skin ids to pick from or 0-length for no random skin assignment
     * @param default_skin an empty skin equivalent like a skin of zero
     */
    public static final void initSkinConditionally(final ItemStack stack, @Nonnull final RandomGenerator rng, final int[] skins, final int default_skin) {
        // This uses the unbounded reader, so any non-negative stored index other than default_skin
        // counts as already set, even one that no entry in skins matches.
        int f = getSkinUnbounded(stack,default_skin);
        if (f==default_skin) {
            initSkinUnbounded(stack,rng,skins,default_skin);
        }
    }
    
    /**
     * Initializes the ItemStack with a random skin id selected from the range [0,num_skins) if
     * the item doesn't already have a skin set.
     * 
     * @param stack the ItemStack
     * @param rng the random number generator to use to select the skin when the item has no skin
     * @param num_skins the total number of skins that the ItemStack's model has
     * @param default_skin an empty skin equivalent like a skin id of 0
     */
    public static final void initSkinConditionally(final ItemStack stack, @Nonnull final RandomGenerator rng, final int num_skins, final int default_skin) {
        // This uses the bounded reader, so a stored 0 or an out-of-range index counts as unset and
        // is replaced by a new draw. If that draw equals default_skin, the invalid stored value
        // stays in place.
        int f = getSkin(stack,num_skins,default_skin);
        if (f==default_skin) {
            initSkin(stack,rng,num_skins,default_skin);
        }
    }
    
    // setSkin methods
    // ----------------------------------------------------------------
    
    /**
     * Sets the ItemStack store skin id.
     * @param stack the ItemStack
     * @param skin_id the skin id
     */
    public static final void setSkin(final ItemStack stack, final int skin_id) {
        // No bounds check is done here, and default_skin is written explicitly if passed, unlike
        // in the init methods.
        ItemStacks.setInt(stack,NBT_TAGNAME,skin_id);
    }
    
    /**
     * Sets the ItemStack to have the requested skin label, or removes the stored label if
     * the skin id is null.
     * <p>
     * Bounds checking is not done.
     * 
     * @param stack the ItemStack
     * @param skin_id the skin id
     */
    public static final void setSkinUnbounded(final ItemStack stack, final String skin_id) {
        // Clearing the label on null makes the next getSkinUnbounded(stack, String) return its
        // default.
        if (skin_id==null) {
            ItemStacks.removeData(stack,NBT_TAGNAME,8,true); //8: string tag
        } else {
            ItemStacks.setString(stack,NBT_TAGNAME,skin_id);
        }
    }
    
    private SkinsHelper() {}
    
    public static final void init() {
    }
    
}
