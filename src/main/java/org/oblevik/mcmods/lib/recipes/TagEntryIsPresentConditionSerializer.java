/*
 * Recipe condition serializer that passes when a tag named in the recipe JSON is defined, checked
 * through RID.isGroupDefined.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import net.minecraft.util.JSONUtils;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.crafting.IConditionSerializer;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;

/**
 * Recipe condition that passes when the named tag is defined.
 * 
 * <p>Usage:{@code "type": "tag_exists","value": "forge:wire/lead"}</p>
 */
public final class TagEntryIsPresentConditionSerializer implements IConditionSerializer {

    /**
     * Registry name of the condition, the "tag_exists" type written in recipe JSON.
     */
    public static final ResourceLocation NAME = LibInfo.r("tag_exists");
    
    @Override
    public BooleanSupplier parse(JsonObject json) {
        final String name = JSONUtils.func_151219_a(json, "value", "supercalifragilisticexpialidocious");
        // The name is fixed at parse time but the lookup runs on each evaluation, so a tag defined
        // after parsing still counts.
        return () -> RID.isGroupDefined(name);
    }
}
