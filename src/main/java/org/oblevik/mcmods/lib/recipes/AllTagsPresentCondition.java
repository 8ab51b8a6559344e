package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

import org.oblevik.mcmods.lib.LibInfo;

/**
 * Forge and CarrotsLib passive load condition used to determine whether multiple
 * tags of like type haves been populated for the current world.
 * <p>
 * CarrotsLib-specific extension to the 'vanilla' ahead-of-time condition
 * processing.
 * <p>
 * Note that tags used by this class within the context of a recipe is
 * assumed to be at-most loosely coupled and that they truly do 'exist'
 * by some other means (usually by being vanilla or provided by another
 * decently-written mod).
 */
public final class AllTagsPresentCondition extends IncludeConditionBase {

	/**
	 * A null type defaults to ITEM, which is also what read gets when tag_type is omitted.
	 */
	AllTagsPresentCondition(@Nullable TagIsPresentCondition.TagType type, boolean inverse, String[] tags) {
		_type = (type==null)?TagIsPresentCondition.TagType.ITEM:type;
		_tags = tags;
		_is_not = inverse;
	}

	@Override public ResourceLocation getID() { return NAME; }

	@Override
	public boolean test(ICondition.IContext icc) {
		// Every tag must pass, and the loop stops at the first missing one. With tags a and b both
		// present the result is true, or false when inverse is set.
		boolean is = true;
		for (String tag : _tags) {
			if (!_type.test(tag, icc)) {
				is = false;
				break;
			}
		}
		// Same as is XOR _is_not.
		return is == !_is_not;
	}

	final TagIsPresentCondition.TagType _type;
	final String[] _tags; // never null/empty
	final boolean _is_not;
	public static final ResourceLocation NAME = LibInfo.r("tags_exist");

	public static final class Serializer implements IConditionSerializer<AllTagsPresentCondition> {

		@Override public ResourceLocation getID() { return AllTagsPresentCondition.NAME; }
	
		@Override
		public final AllTagsPresentCondition read(JsonObject json) {
			// A missing tag_type reaches fromLString as null.
			TagIsPresentCondition.TagType type = TagIsPresentCondition.TagType.fromLString(GsonHelper.m_13851_(json, _TYPE, null));
			JsonArray jsonarray = GsonHelper.m_13933_(json, _LIST);
			String[] tagids = new String[jsonarray.size()];
			int j = 0;
			for (JsonElement jsonelement : jsonarray) {
				tagids[j++] = GsonHelper.m_13805_(jsonelement, _LIST);
			}
			// Rejecting an empty values array here is what keeps _tags non-empty.
			if (tagids.length == 0) {
				throw new JsonSyntaxException("Invalid tags; must contain at least one value.");
			} else {
				return new AllTagsPresentCondition(type, GsonHelper.m_13855_(json, _NOT, false), tagids);
			}
		}
	
		@Override
		public final void write(JsonObject json, AllTagsPresentCondition rc) {
			// Null entries are skipped. If none remain, nothing is written at all, not even
			// inverse.
			JsonArray jsonarray = new JsonArray();
			for(String tag : rc._tags) {
				if (tag != null) jsonarray.add(tag);
			}
			if (jsonarray.size() > 0) {
				// ITEM is left out, and read restores it through the null default.
				if (rc._type != TagIsPresentCondition.TagType.ITEM) { // default is itemids
					json.addProperty(_TYPE, rc._type.Lstring());
				}
				json.add(_LIST, jsonarray);
				json.addProperty(_NOT, rc._is_not);
			}
		}
	
		public static final Serializer INSTANCE = new Serializer();
		private static final String _LIST = "values";
		private static final String _TYPE = "tag_type";
		private static final String _NOT = "inverse";
	}
}
