/*
 * Ore feature config whose replaceable-block test is a BlockXyz predicate or a block tag, along
 * with a vein size and a replacement state. Serialization writes size, tag and repl. The tag entry
 * is a "!n" id for the four built-in predicates, the tag's id for configs built from a tag, and
 * empty otherwise. deserialize reverses this: a built-in id gives back its predicate, other ids
 * are looked up as block tags, and an empty or unresolved id falls back to the Forge stone tag.
 */
package org.oblevik.mcmods.lib.worldgen;

import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.Dynamic;
import com.mojang.datafixers.types.DynamicOps;

import java.util.Objects;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.Tag;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraftforge.common.Tags;

import org.oblevik.mcmods.lib.BlockXyz;

/**
 * Feature config for an ore feature. Like OreFeatureConfig but the
 * replaceable target is any block predicate or block tag, with an
 * explicit vein size.
 */
public class OpenOreFeatureConfig implements IFeatureConfig {
	
    public final Predicate<BlockXyz> match;
    public final int veinsize;
    public final BlockState replacement;

    public OpenOreFeatureConfig(final BlockState repl, final int veinsize, @Nonnull final Predicate<BlockXyz> test){
        this.replacement = repl;
        this.veinsize = veinsize;
        this.match = Objects.requireNonNull(test);
    }

    public OpenOreFeatureConfig(final BlockState replacement, final int veinsize, final Tag<Block> in){
        // _in is set only after this(...), so configs built straight from a predicate keep _in
        // null.
        this(replacement,veinsize,(final BlockXyz w) -> w.state.func_177230_c().func_203417_a(in));
        this._in = in;
    }

    @Override
    public<T> Dynamic<T> func_214634_a(final DynamicOps<T> ops){
        // Predicates are found by lambda identity. A custom predicate with no tag writes an empty
        // tag, which deserializes to the stone tag.
        String tagid = _BUILTINS.getOrDefault(match, _in!=null?_in.func_199886_b().toString():"");
        return new Dynamic(ops, ops.createMap(ImmutableMap.of(
        		ops.createString("size"),ops.createInt(this.veinsize), //N.B. size==vein size
                ops.createString("tag"), ops.createString(tagid),
                ops.createString("repl"),BlockState.func_215689_a(ops,this.replacement).getValue()
        )));
    }

    public static OpenOreFeatureConfig deserialize(final Dynamic<?> dynamic){
        int vsize = dynamic.get("size").asInt(0);
        String rid = dynamic.get("tag").asString("");
        // A missing repl gives the default state of Blocks.field_150350_a, and a missing size
        // gives 0.
        BlockState repl = dynamic.get("repl").map(BlockState::func_215698_a).orElse(Blocks.field_150350_a.func_176223_P());
        Tag<Block> target = null;
        if (!rid.isEmpty()) {
        	// builtin predicates are keyed by "!n" ids, anything else is a block tag id
            Predicate<BlockXyz> builtin = _BUILTINS.inverse().get(rid);
            if (builtin != null)
                return new OpenOreFeatureConfig(repl, vsize, builtin);
            ResourceLocation r = ResourceLocation.func_208304_a(rid);
            // A null result leaves target unset, so the stone tag default applies.
            if (r != null)
                target = BlockTags.func_199896_a().func_199910_a(r);
        }
        if (target == null)
        	target = Tags.Blocks.STONE; //default to the stone tag
        return new OpenOreFeatureConfig(repl, vsize, target);
    }

    // builtin block predicates
    public static final Predicate<BlockXyz> IS_STONE = (w) -> w.state.func_177230_c()==Blocks.field_150348_b;
    public static final Predicate<BlockXyz> IS_CLAY = (w) -> w.state.func_177230_c()==Blocks.field_150435_aG;
    public static final Predicate<BlockXyz> IS_NETHERRACK = (w) -> w.state.func_177230_c()==Blocks.field_150424_aL;
    public static final Predicate<BlockXyz> IS_ENDSTONE = (w) -> w.state.func_177230_c()==Blocks.field_150377_bs;
	/**
	 * A bimap, so one id serves both directions; putting an id twice for different predicates
	 * throws.
	 */
	private static final HashBiMap<Predicate<BlockXyz>,String> _BUILTINS = HashBiMap.create();
	private Tag<Block> _in;
    static {
        _BUILTINS.put(IS_STONE, "!1");
        _BUILTINS.put(IS_CLAY,  "!2");
	    _BUILTINS.put(IS_NETHERRACK, "!3");
	    _BUILTINS.put(IS_ENDSTONE, "!4");
    }

}
