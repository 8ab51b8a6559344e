/*
 * Implements the tonic bucket, a drinkable bucket whose contents carry potion effects plus
 * fortified, masked and light-level traits stored in NBT on both the item and its fluid. Sample
 * buckets are built by newSample, set, create and createContainer, which write the effect tag into
 * a tonic FluidStack and the trait flags onto the stack. Tooltip, colour, name and model-property
 * code then read these tags back. copyToDrinkableFluid and finalizeExtractedDrop move definitions
 * into fluid form and scale effects for small amounts.
 */
package org.oblevik.mcmods.lib.impl.fluid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.Misc;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.IDrinkableFluid;
import org.oblevik.mcmods.lib.api.IItemPropertyExtender;
import org.oblevik.mcmods.lib.api.IMultiColored;
import org.oblevik.mcmods.lib.capability.IDye;
import org.oblevik.mcmods.lib.impl.ObjRef;

public final class TonicBucketItem extends DrinkableBucketItem implements IMultiColored, IItemPropertyExtender {

    public TonicBucketItem(final String oid, final @Nonnull Supplier<? extends Fluid> supplier,
                           final @Nullable BooleanSupplier hide, final @Nullable  Item.Properties ip) {
        super(oid, supplier, hide, ip);
    }
    public TonicBucketItem(final String oid, final @Nonnull Supplier<? extends Fluid> supplier,
                           final @Nullable Item.Properties ip) {
        super(oid, supplier, ip);
    }

    /**
     * True only when the stack has non-empty data and m_150930_ matches it against the shared
     * UniversalFluids.TONIC_BUCKET, so a bare, tagless bucket fails.
     */
    public static final boolean isa(final ItemStack stack) {
        return ItemStacks.hasNonEmptyData(stack) && stack.m_150930_(UniversalFluids.TONIC_BUCKET);
    }

    /**
     * A null item falls back to this bucket, and the stack is marked with the soaked placeholder
     * potion before anything else writes to it.
     */
    @Override public ItemStack createInstance(@Nullable ItemLike item, int amount) {
        if (item==null) item = this;
        return Potions.setSoakedPotionPlaceholderItem(new ItemStack(item, amount));
    }

    /**
     * An empty contained fluid is replaced by a full bucket of the default tonic, so callers such
     * as getColorFrom always get a fluid to read.
     */
    static final FluidStack getContainedOrDefault(final ItemStack bucket) {
        FluidStack f = Fluids.getGenericFluid(bucket);
        if (f.isEmpty()) f = Fluids.bucketOf(Fluids.TONIC);
        return f;
    }

    /**
     * Prefers the display name that Potions finds for the contained potion type; if there is none,
     * the parent's name is used.
     */
    @Override public Component m_7626_(final ItemStack bucket) {
        final Component registeredName = Potions.getTypeDisplayNameOrNull(bucket);
        return (registeredName!=null ? registeredName : super.m_7626_(bucket));
    }

    @Override public int getColorFrom(final ItemStack bucket, final int tintIndex) {
        int color_num = 0xffffff;
        // Only tint layer zero or below takes the fluid colour; any higher layer stays white.
        if (tintIndex<=0) {
            color_num = UniversalBucketItem.getColorFrom(CarrotsLib.ID, getContainedOrDefault(bucket));
        }
        return color_num;
    }

    public static final boolean isFortified(final ItemStack container) {
        // Accepts either the shared item-level key or the short "Fortified" key that set,
        // newSample and copyToDrinkableFluid write into fluid tags.
        return ItemStacks.hasFlag(container, SharedGlue.NBT_TONIC_FORTIFIED, false)
                ||  ItemStacks.hasFlag(container, "Fortified", false);
    }

    public static final boolean isMasked(final ItemStack container) {
        // Same two-key check as isFortified, using the item-level hidden key and the short
        // "Hidden" key.
        return ItemStacks.hasFlag(container, SharedGlue.NBT_TONIC_HIDDEN, false)
                ||  ItemStacks.hasFlag(container, "Hidden", false);
    }

    public static final boolean hasPlusLighting(final ItemStack container) {
        // Only needs a numeric entry under either key, so a stored light level of zero still
        // counts.
        return ItemStacks.hasNumber(container,SharedGlue.NBT_TONIC_LIGHTLEVEL)
                ||  ItemStacks.hasNumber(container,"LightPlus");
    }

    public static final int getPlusLighting(final FluidStack fluid) {
        // Returns -123 when the fluid is none, has no tag, or the m_128425_ check for "LightPlus"
        // with 99 fails; otherwise it returns the stored integer.
        CompoundTag data = Fluids.isNone(fluid) ? null : fluid.getTag();
        return data!=null && data.m_128425_("LightPlus", 99) ?
                data.m_128451_("LightPlus") : -123;
    }

    public static final void appendTraitsTips(final ItemStack container, final List<Component> tooltip) {
        // Fortified and masked lines are added independently, so a tonic with both traits gets two
        // lines, fortified first.
        if (isFortified(container)) {
            tooltip.add(Strings.ttranslatable("itemsuffix.fortified")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE));
        }
        if (isMasked(container)) {
            tooltip.add(Strings.ttranslatable("itemsuffix.masked")
                    .m_130944_(ChatFormatting.ITALIC, ChatFormatting.DARK_PURPLE));
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(final ItemStack bucket, final Level zone, final List<Component> tooltip, final TooltipFlag flags) {
        // Parent lines come first; potion lines are appended only for a drinkable fluid that
        // Potions.isad accepts.
        super.m_7373_(bucket, zone, tooltip, flags);
        if (isDrinkableFluid()) {
            // Potions.isad may fill this reference with the contained fluid; if it stays empty,
            // effects are read from the bucket stack.
            final ObjRef<FluidStack> potion_fluid = ObjRef.empty();
            if (Potions.isad(bucket, potion_fluid)) {
                // The indent character is used only when appendHeader actually added a potion-name
                // header; otherwise 0 is passed.
                final char indent = appendHeader(bucket, potion_fluid, tooltip) ? '\u203A' : 0;
                if (potion_fluid.isEmpty()) {
                    Potions.addPotionInformation(Potions.getEffects(bucket, true), tooltip, 4.0f, true, true, indent);
                } else {
                    Potions.addPotionInformation(Potions.getEffects(potion_fluid.get()), tooltip, 4.0f, true, true, indent);
                }
                appendTraitsTips(bucket, tooltip);
            }
        }
    }

    @Override public ItemStack m_7968_() {
        // The default stack gets the same placeholder marking as createInstance, so both ways of
        // making a blank tonic agree.
        return Potions.setSoakedPotionPlaceholderItem(super.m_7968_());
    }

    @OnlyIn(Dist.CLIENT)
    private boolean appendHeader(final ItemStack bucket, final ObjRef<FluidStack> potion_fluid, final List<Component> tip) {
        boolean indent = false;
        Potion p = null;
        // Reads the Potion from the same source the caller picked: the stack when no fluid was
        // found, else the fluid's tag.
        if (potion_fluid.isEmpty()) {
            p = PotionUtils.m_43579_(bucket);
        } else {
            p = PotionUtils.m_43577_(potion_fluid.get().getTag());
        }
        // A blank line and the potion's translated effect name are added only for a potion that
        // Potions.isReal accepts; the returned flag tells the caller to indent the effect list.
        if (Potions.isReal(p)) {
            tip.add(Tooltips.NL());
            tip.add(Strings.translatable(p.m_43492_("item.minecraft.potion.effect.")).m_130940_(ChatFormatting.DARK_PURPLE));
            indent = true;
        }
        return indent;
    }

    @OnlyIn(Dist.CLIENT)
    @Override public void registerPropertyOverrides() {
        // Lets item models switch on the "fortified" property: 1.0 for a fortified bucket, 0.0
        // otherwise.
        ItemProperties.register(this, new ResourceLocation("fortified"), (bucket, zone, entity, seed) -> {
            return isFortified(bucket) ? 1.0F : 0.0F;
        });
    }

    private static final ItemStack set(final ItemStack sample_bucket, final Collection<MobEffectInstance> mix,
                                       final boolean fortified, final boolean masking, final @Nullable IDye<Color> customColor) {
        // Builds the tonic fluid tag from scratch, so any fluid already in the bucket is replaced,
        // not merged.
        final CompoundTag what = new CompoundTag();
        Potions.addCustomEffects(what, false, mix);
        if (fortified) {what.m_128379_("Fortified", true);}
        if (masking) {what.m_128379_("Hidden", true);}
        // A custom colour is written by Potions.transferCustomColor under "LightPlus", the key
        // that hasPlusLighting and getPlusLighting read.
        if (customColor!=null) Potions.transferCustomColor(what, "LightPlus", customColor);
        final FluidStack f = Fluids.bucketOf(Fluids.TONIC);
        f.setTag(what);
        // Trait flags here go only into the fluid tag; create relies on createContainer to set the
        // item-level flags too.
        Fluids.setBucketFluid(sample_bucket, f,false);
        return sample_bucket; //not really required; can save someone a line of code though..
    }

    private ItemStack newSample(final String content, final boolean masking, final int ticks, final int strength) {
        final CompoundTag what = new CompoundTag();
        final ResourceLocation r = new ResourceLocation(content);
        // A tick count of zero or less means content names a registered potion; a positive count
        // means it names a mob effect given that duration.
        if (ticks<=0) {
            // An unknown id adds nothing, leaving a tonic with no potion or effects, though flags
            // may still be set.
            if (ForgeRegistries.POTIONS.containsKey(r)) {
                what.m_128359_("Potion", r.toString());
            }
        } else if (ForgeRegistries.MOB_EFFECTS.containsKey(r)) {
            int am = strength;
            // Strengths of 100 and up encode fortification: 101 gives amplifier 1 and fortified,
            // 103 gives amplifier 3, while 1 gives amplifier 1 without fortification.
            if (am>=100) am -= 100;
            MobEffectInstance ei = Potions.newPotionEffect(ForgeRegistries.MOB_EFFECTS.getValue(r), ticks, am);
            Potions.addCustomEffects(what, true, Collections.singleton(ei));
        }
        // Fortification follows the raw strength even on the potion path, so the regeneration
        // sample using 101 with -1 ticks is fortified with no amplifier applied.
        final boolean fortified = strength>=100;
        if (fortified) {
            what.m_128379_("Fortified", true);
        }
        if (masking) {
            what.m_128379_("Hidden", true);
        }
        final ItemStack sample_bucket = createInstance(this);
        final FluidStack f = Fluids.bucketOf(Fluids.TONIC);
        f.setTag(what);
        Fluids.setBucketFluid(sample_bucket, f,false);
        // Flags are mirrored onto the stack under the shared keys, matching what isFortified and
        // isMasked check first.
        if (fortified) {
            ItemStacks.setFlag(sample_bucket, SharedGlue.NBT_TONIC_FORTIFIED, true);
        }
        if (masking) {
            ItemStacks.setFlag(sample_bucket, SharedGlue.NBT_TONIC_HIDDEN, true);
        }
        return sample_bucket;
    }

    /**
     * Potion-only shorthand: not masked, -1 ticks selects the potion path and strength 0 means not
     * fortified.
     */
    private final ItemStack newSample(final String potion_id){return newSample(potion_id,false,-1,0);}

    private final ItemStack newSpecialSample() {
        final ArrayList<MobEffectInstance> l = new ArrayList<>();
        // Six effects at fixed amplifiers, one instant, bundled by create as a fortified, unmasked
        // tonic with a custom colour and a literal display name.
        l.add(Potions.newPotionEffect(MobEffects.f_19590_, Misc._8MINS_t, 2));
        l.add(Potions.newInstantEffect(MobEffects.f_19601_, 0));
        l.add(Potions.newPotionEffect(MobEffects.f_19607_, Misc._8MINS_t, 1));
        l.add(Potions.newPotionEffect(MobEffects.f_19611_, Misc._8MINS_t, 1));
        l.add(Potions.newPotionEffect(MobEffects.f_19591_, Misc._8MINS_t, 0));
        l.add(Potions.newPotionEffect(MobEffects.f_19619_, Misc._8MINS_t, 0));
        return create(l, true, false, IDye.ColorWrapper.of(0xff9800,6), Strings.text("Watch the World \u00a7cBurn!"));
    }

    @Override public void fillIn(final CreativeModeTab tab, final CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
        // Only the shared tonic bucket instance lists these samples; any other instance of this
        // class defers to the parent listing.
        if (UniversalFluids.TONIC_BUCKET==this) {
            if (!isHiddenByDefault() && allowedIn(tab)) {
                items.m_246342_(newSample("carrots:placeholder"));
                // Ids without a namespace resolve under the default "minecraft" namespace when
                // built into a ResourceLocation.
                items.m_246342_(newSample("long_invisibility"));
                items.m_246342_(newSample("long_night_vision"));
                items.m_246342_(newSample("long_fire_resistance"));
                items.m_246342_(newSample("long_leaping"));
                items.m_246342_(newSample("strong_leaping"));
                items.m_246342_(newSample("long_swiftness"));
                items.m_246342_(newSample("long_regeneration"));
                items.m_246342_(newSample("long_regeneration",false,-1,101));
                items.m_246342_(newSample("long_water_breathing"));
                items.m_246342_(newSample("long_strength"));
                items.m_246342_(newSample("strong_strength"));
                //extras
                items.m_246342_(newSample("conduit_power",true,Misc._8MINS_t,0));
                items.m_246342_(newSample("glowing",true,Misc._4MINS_t,0));
                items.m_246342_(newSample("saturation",false,Misc._10MINS_t,1));
                // Strength 103 yields amplifier 3 and a fortified sample, per the rule in
                // newSample.
                items.m_246342_(newSample("absorption",false,Misc._10MINS_t,103));
                items.m_246342_(newSample("resistance",false,Misc._10MINS_t,101));
                items.m_246342_(newSample("blindness",true,Misc._4MINS_t,0));
                items.m_246342_(newSample("weakness",true,Misc._12MINS_t,102));
                items.m_246342_(newSample("levitation",true,Misc._2MINS_t,101));
                // The dev-environment extras add the special sample plus one sample per registered
                // potion that passes ModIntegration.isOneOfWabbits and notPlacebo.
                if (LibConfig.__devEnvironment()) {
                    items.m_246342_(newSpecialSample());
                    ForgeRegistries.POTIONS.getKeys().stream().map(ResourceLocation::toString)
                            .filter(ModIntegration::isOneOfWabbits)
                            .filter(TonicBucketItem::notPlacebo)
                            .map(this::newSample)
                            .forEach(items::m_246342_);
                }
            }
        }
        else super.fillIn(tab, parameters, items);
    }
    private static final boolean notPlacebo(final String rid) {
        // Plain substring test anywhere in the id, so any id containing "placeholder" or "placebo"
        // is excluded.
        return !(rid.contains("placeholder") || rid.contains("placebo"));
    }

    @Nonnull
    public static final ItemStack createContainer(@Nonnull final Supplier<ItemStack> factory,
                                                  final boolean fortified, final boolean masking,
                                                  final @Nullable Object displayName) {
        // A null factory fails at once with a message naming the tonic factory; a factory that
        // returns an empty stack gets no flags or name.
        final ItemStack tonic = Objects.requireNonNull(factory,"Tonic item factory").get();
        if (!ItemStacks.isEmpty(tonic)) {
            if (fortified) ItemStacks.setFlag(tonic, SharedGlue.NBT_TONIC_FORTIFIED, true);
            if (masking) ItemStacks.setFlag(tonic, SharedGlue.NBT_TONIC_HIDDEN, true);
            // A String is stored as the unlocalized name and a Component is serialized as hover
            // text; any other type, or null, is ignored.
            if (displayName instanceof String) {
                ItemStacks.getOrCreateData(tonic).m_128359_(SharedGlue.CUSTOM_POTION_UNLOCALIZED_TAGNAME(), (String)displayName);
            }
            if (displayName instanceof Component) {
                ItemStacks.getOrCreateData(tonic).m_128359_(SharedGlue.CUSTOM_POTION_HOVERTEXT_TAGNAME(), Strings.serialize((Component)displayName));
            }
        }
        return tonic;
    }

    @Nonnull
    public static final ItemStack create(@Nonnull final Collection<MobEffectInstance> effects,
                                         final boolean fortified, final boolean masking,
                                         final @Nullable IDye<Color> customColor,
                                         final @Nullable Object displayName) {
        // The factory fills a new tonic bucket via set, so traits end up both in the fluid tag
        // and, through createContainer, on the stack.
        return createContainer(()->{
            final ItemStack bucket = ItemStacks.create(UniversalFluids.TONIC_BUCKET);
            set(bucket,effects,fortified,masking,customColor);
            return bucket;
        }, fortified, masking, displayName);
    }

    public static final FluidStack copyToDrinkableFluid(final ItemStack tonic, final int amount_represented) {
        final CompoundTag what = new CompoundTag();
        // Starts from a fresh tag filled by Potions.copyDefinition, so the source stack's tag is
        // read but not changed by the renames below.
        Potions.copyDefinition(tonic.m_41783_(), what);
        // Each item-level shared key is renamed to the short key used inside fluid tags and then
        // removed, so the fluid carries one copy of each trait.
        if (what.m_128441_(SharedGlue.NBT_TONIC_HIDDEN)) {
            what.m_128379_("Hidden", what.m_128471_(SharedGlue.NBT_TONIC_HIDDEN));
            what.m_128473_(SharedGlue.NBT_TONIC_HIDDEN);
        }
        if (what.m_128441_(SharedGlue.NBT_TONIC_FORTIFIED)) {
            what.m_128379_("Fortified", what.m_128471_(SharedGlue.NBT_TONIC_FORTIFIED));
            what.m_128473_(SharedGlue.NBT_TONIC_FORTIFIED);
        }
        if (what.m_128441_(SharedGlue.NBT_TONIC_LIGHTLEVEL)) {
            what.m_128405_("LightPlus", what.m_128451_(SharedGlue.NBT_TONIC_LIGHTLEVEL));
            what.m_128473_(SharedGlue.NBT_TONIC_LIGHTLEVEL);
        }
        // A non-positive amount means a full 1000 mB; for example 0 or -5 both give 1000, while
        // 250 stays 250.
        final FluidStack f = new FluidStack(Fluids.tonic(), (amount_represented<=0 ? 1000 : amount_represented));
        f.setTag(what);
        return f;
    }

    public static final void finalizeExtractedDrop(final ItemStack sample, final FluidStack f) {
        // Only defined tonics under 250 mB are rescaled; at 125 mB the factor is 0.5, at 249 mB
        // about 0.996.
        if (Fluids.isDefinedTonic(f) && f.getAmount()<250) {
            final float m = f.getAmount()/250.0F;
            final CompoundTag what = f.getOrCreateTag();
            List<MobEffectInstance> effects = PotionUtils.m_43566_(what);
            // The m_128425_ check on "Fortified" with type 1 decides whether the doser treats the
            // drop as fortified.
            final boolean fortified = what.m_128425_("Fortified", 1);
            final ListIterator<MobEffectInstance> itr = effects.listIterator();
            while(itr.hasNext()) {
                // Each effect is swapped in place for the FOR_DROPFULS doser's result for this
                // fraction, this fortified flag and the sample.
                itr.set(IDrinkableFluid.TonicDrinkLogic.FOR_DROPFULS.doser(itr.next(), m, fortified, sample));
            }
            // A throwaway potion stack lets PotionUtils write the scaled effects in its own
            // format, which is then copied into the fluid tag.
            ItemStack dumi = new ItemStack(Items.f_42398_);
            PotionUtils.m_43552_(dumi, effects);
            // The "Potion" entry is removed so only the scaled custom effects define the drop, and
            // the old effects list is cleared before the new one goes in.
            what.m_128473_("Potion");
            what.m_128473_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME());
            what.m_128365_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME(),dumi.m_41783_().m_128423_(
                    SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME()));
            dumi = null;
        }
    }

}
