package org.oblevik.mcmods.lib.barter;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * Barter token support: per-mod factories that turn a <code>QualityGrade</code> into a barter token item stack,
 * plus creation of the built-in lib tokens.
 * <p>
 * <strong>NOTE</strong>: the lib, minecraft and forge bindings are reserved; they follow the global enabled flag
 * and cannot be replaced through <code>setTokenFactory</code>.
 *
 * @see		IBarterToken
 * @see		OwnableToken
 */
public final class Bartering {

	//MEMBERS
	static final AtomicBoolean _enabledFlag= new AtomicBoolean(false);
	static final ConcurrentMap<ModIntegration,Function<QualityGrade,ItemStack>> _modFactories= new ConcurrentHashMap<>();

	/**
	 * Ignores the grade and always yields the empty stack.
	 */
	public static final Function<QualityGrade,ItemStack> NO_TOKEN_FACTORY= (grade)-> ItemStack.f_41583_;
	public static final Function<QualityGrade,ItemStack> VANILLA_1TOKEN_FACTORY= (grade)->{
		return ItemStacks.create(QualityGrade.sameOrUnknown(grade).defaultBarterItem());
	};
	/**
	 * Built once at class init for the lib mod id, but the tag lookup happens on each call.
	 */
	public static final Function<QualityGrade,ItemStack> CARROTS_TOKENS_FACTORY= fromTagsTokenFactory(LibInfo.MOD_ID());

	private static final boolean isLib(final ModIntegration modid) {
		return modid==null || modid==ModIntegration.CARROTS_LIB;
	}
	private static final boolean isReserved(final ModIntegration modid) {
		return isLib(modid) || modid==ModIntegration.MINECRAFT || modid==ModIntegration.FORGE_LIB;
	}

	/* Enable or disable tag-based barter tokens (also adds/removes the minecraft and forge bindings) */
	public static final boolean isEnabled() {
		return _enabledFlag.get();
	}
	public static final void setEnabled(final boolean enabled) {
		// compareAndSet succeeds only when the flag actually changes. Repeated or racing calls
		// therefore put or remove the bindings once. The flag flips before the map is updated.
		if (_enabledFlag.compareAndSet(!enabled,enabled)) {
			if (enabled) {
				_modFactories.put(ModIntegration.MINECRAFT, fromTagsTokenFactory(ModIntegration.MINECRAFT.modid()));
				_modFactories.put(ModIntegration.FORGE_LIB, fromTagsTokenFactory(ModIntegration.FORGE_LIB.modid()));
			} else {
				_modFactories.remove(ModIntegration.MINECRAFT);
				_modFactories.remove(ModIntegration.FORGE_LIB);
			}
		}
	}

	/**
	 * Is the supplied mod registered for barter-currency candidates?  If null, returns same as global flag.
	 */
	public static final boolean isEnabled(final @Nullable ModIntegration modid) {
		// Reserved mods, including null, follow the global flag rather than map membership.
		return isReserved(modid)? isEnabled(): _modFactories.containsKey(modid);
	}

	/**
	 * Factory providing default tokens for barter only.
	 */
	@Nonnull
	public static final Function<QualityGrade,ItemStack> getTokenFactory() {
		return _enabledFlag.get()? CARROTS_TOKENS_FACTORY: VANILLA_1TOKEN_FACTORY;
	}

	/**
	 * Factory providing mod-specific generic barter tokens using the supplied mod binding.
	 */
	@Nonnull
	public static final Function<QualityGrade,ItemStack> getTokenFactory(final ModIntegration modid) {
		// A null or lib id gets the global factory. An unregistered mod gets NO_TOKEN_FACTORY, so
		// every grade yields an empty stack.
		return isLib(modid)? getTokenFactory(): _modFactories.getOrDefault(modid, NO_TOKEN_FACTORY);
	}
	public static final void setTokenFactory(final ModIntegration modid, @Nonnull final Function<QualityGrade,ItemStack> factory) {
		// Reserved bindings are silently kept, and no exception is thrown.
		if (!isReserved(modid)) {
			// A null factory throws only for non-reserved mods, because reserved ones return
			// before this check.
			final Function<QualityGrade,ItemStack> impl= Objects.requireNonNull(factory, "Token factory impl is required");
			_modFactories.put(modid,impl);
		}
	}
	public static final void setTokenFactory(final ModIntegration modid) {
		if (!isReserved(modid)) {
			// A null modid never gets here because isReserved(null) is true.
			_modFactories.put(modid, fromTagsTokenFactory(modid.modid()));
		}
	}

	/**
	 * Create and register the built-in barter tokens, one per known quality grade.
	 */
	public static final void makeTokens() {
		for (final QualityGrade qg : QualityGrade.values()) {
			if (qg.isKnown()) { //skip the UNKNOWN grade
				//STEP: create barter token
				final BarterToken token= new BarterToken("barter_token_" + qg.tokenNumber(),qg,SharedGlue.ITEM_HIDDEN);
				// Grades GOLD and better get rate 100, and all lower known grades get 200.
				token._exchange_rate= qg.isEqualOrBetter(QualityGrade.GOLD)? 100: 200;
				// Grades EXCELLENT and better are registered but never added to the lootable set.
				if (!qg.isEqualOrBetter(QualityGrade.EXCELLENT)) BarterToken._LOOTABLES.add(token);
				IniRegistries.autoregisterItem(LibInfo.MOD_ID(),token,LibInfo.rstring(token.oid()));
			}
		}
	}


//==============================================================
//TWEAKS
//--------------------------------------------------------------

	/**
	 * Create function returning currency tokens from quality grade input, picked at random from the group
	 * &lt;modid&gt;:barter_tokens/generic_&lt;grade-number&gt; (modid defaults to the lib's). The specified namespace,
	 * if not null, is stored on the token as the "barter:modid" data value along with "barter:tokenid". If tags are
	 * unsafe the vanilla factory is used; an empty stack is returned for an unknown grade or an empty group.
	 */
	public static final Function<QualityGrade,ItemStack> fromTagsTokenFactory(final @Nullable String modid, final @Nullable String nmspace) {
		return qg->{
			// When tags are unsafe the vanilla factory is used, and the namespace is not recorded.
			if (LibConfig.tagsUnsafe()) return VANILLA_1TOKEN_FACTORY.apply(qg);
			final QualityGrade rqg= QualityGrade.sameOrUnknown(qg);
			if (rqg.isKnown()) {
				final String rmodid=(null!=modid? modid: LibInfo.MOD_ID());
				// The group name is built from the grade number. For example, lib id "x" with
				// token number "2" looks up "x:barter_tokens/generic_2".
				final List<ItemStack> all= RID.getAllInGroup(rmodid+":barter_tokens/generic_"+rqg.tokenNumber());
				if (!all.isEmpty()) {
					// Picks uniformly at random among the group's stacks.
					final ItemStack out= all.get(LibInfo.nextInt(all.size()));
					if (nmspace!=null) {
						// Both data values are written only when a namespace was given, and always
						// together.
						ItemStacks.setString(out,"barter:modid",nmspace);
						ItemStacks.setString(out,"barter:tokenid",rqg.tokenNumber());
					}
					return out;
				}
			}
			// Reached for an unknown grade or an empty tag group.
			return  ItemStack.f_41583_;
		};
	}

	public static final Function<QualityGrade,ItemStack> fromTagsTokenFactory(final @Nullable String modid) {
		return fromTagsTokenFactory(modid,null);
	}


}
