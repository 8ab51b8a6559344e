package org.oblevik.mcmods.lib.impl;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.common.util.Lazy;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.StubbornEffectInstance;
import org.oblevik.mcmods.lib.api.IModPotionEffect;
import org.oblevik.mcmods.lib.api.mod.IModInfo;

/**
 * Base potion effect with some common extras: milk cures, optional
 * vinegar-style cures, visibility flag, custom icon rendering and
 * mod-prefixed translation keys.<p>
 * 
 * Amplifier is clamped to the 0-4 range and duration to the maximum
 * extended duration; subclasses can override these clamps.
 */
public abstract class EffectBase extends MobEffect implements IModPotionEffect {

    protected final String _mod_id;
    protected final String _oid;
    protected final ResourceLocation _rid;
    protected ResourceLocation _icon;
    private boolean _visible;
    private final String _translationKey;
    protected boolean _ownRendering;
    protected final boolean _milkcureFlag;
    @Nullable protected Lazy<Set<ItemStack>> _vinegarCurative;

    //
    // Properties and scaling constants
    //

    /** Ticks in one second. */
    protected static final int _1SEC_TICKS = SharedGlue.SECS_TO_TICKS_DURATION_MULTIPLIER();

    /** A quarter second in ticks, for nearly constant effects. */
    protected static final int _CONSTANT = _1SEC_TICKS >> 2;

    /** Half a second in ticks. */
    protected static final int _MORE_OFTEN = _1SEC_TICKS >> 1;

    /** One second in ticks. */
    protected static final int _OFTEN = _1SEC_TICKS;

    /** Two seconds in ticks. */
    protected static final int _LESS_OFTEN = 2*_1SEC_TICKS;

    /** Ten seconds in ticks, cooldown for shared effects. */
    protected static final int _SHARE_COOLDOWN = 10*_1SEC_TICKS;

    //
    // M-structors/properties
    //

    /**
     * @param mod <code>IModInfo</code> for the resource naming
     * @param visible default visibility of effect on client
     * @param name simple effect <code>name</code> (for resources and names)
     * @param type either NEUTRAL, BENEFICIAL, or HARMFUL effect
     * @param milkCures true if milk bucket cures condition
     */
    protected EffectBase(final IModInfo mod, final String name,
                         final boolean visible, MobEffectCategory type,
                         int particleColor, boolean milkCures) {
        // The category and particle color go to MobEffect; all other fields derive from mod and
        // name.
        super(type, particleColor);
        _oid = name;
        _visible = visible;
        _mod_id = mod.mod_id();
        _rid = new ResourceLocation(_mod_id, _oid);
        // The icon path uses the raw name and is drawn only when _ownRendering is set.
        _icon = new ResourceLocation(mod.mod_id(), "textures/mob_effect/"+name+".png");
        _milkcureFlag = milkCures;
        String ns = mod.itemid_prefix();
        // An empty item-id prefix falls back to the mod id plus a dot: mod "foo", name "bar" gives
        // "potion.foo.bar". A non-empty prefix is used as-is, so it must carry its own separator.
        if (ns.isEmpty()) ns = mod.mod_id()+".";
        _translationKey = "potion."+ns+name;
    }

    protected EffectBase(final IModInfo mod, final String name, final boolean visible, boolean bad,
                         final int particleColor, final boolean milkCures) {
        this(mod, name, visible, bad ? MobEffectCategory.HARMFUL : MobEffectCategory.BENEFICIAL,
             particleColor, milkCures);
    }

    protected EffectBase(final IModInfo mod, final String name, boolean bad, int particleColor) {
        // Defaults to visible and milk-curable.
        this(mod, name, true, bad, particleColor, true); //DEFAULT TO VISIBLE
    }

    //
    // IModPotionEffect/m-structors
    //

    public final String oid() { return _oid; }
    public final String modid() { return _mod_id; }
    public final ResourceLocation resource() { return _rid; }
    
    protected String m_19477_() {
        return _translationKey; //mod-prefixed translation key
    }

    @Override
    public final boolean isHiddenByDefault() { 
        return !_visible;
    }

    @SuppressWarnings("removal")
    @OnlyIn(Dist.CLIENT)
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        consumer.accept(new IClientMobEffectExtensions() {
            @Override
            public boolean isVisibleInGui(final MobEffectInstance effect) {
                return !isHiddenByDefault();
            }
            @Override
            public boolean renderGuiIcon(final MobEffectInstance effect, final Gui gui, final PoseStack ms, final int x, final int y, final float z, final float alpha) {
                // Returning false leaves the icon to the default renderer; true reports that this
                // code drew it.
                if(!_ownRendering) return false; //use default rendering
                RenderSystem.m_157427_(GameRenderer::m_172817_);
                RenderSystem.m_157456_(0, _icon);
                // Draws the 18x18 icon texture offset by 3,3 in the HUD slot; the inventory uses
                // 6,7.
                GuiComponent.m_93133_(ms, x+3, y+3, 0,0, 18,18, 18,18);
                return true;
            }
            @Override
            public boolean isVisibleInInventory(final MobEffectInstance effect) {
                return !isHiddenByDefault();
            }
            @Override
            public boolean renderInventoryIcon(final MobEffectInstance effect, final EffectRenderingInventoryScreen<?> gui, final PoseStack ms, final int x, final int y, final int blitOffset) {
                if(!_ownRendering) return false;
                RenderSystem.m_157427_(GameRenderer::m_172817_);
                RenderSystem.m_157456_(0, _icon);
                GuiComponent.m_93133_(ms, x+6, y+7, 0,0, 18,18, 18,18);
                return true;
            }
        });
    }

    public void addPotionInformation(final @Nonnull  List<Component> tooltip, final int duration, final boolean full, final boolean indent) {
        final MobEffectInstance instance = new MobEffectInstance(this, duration);
        // The indent flag becomes a space character, or NUL when no indent is wanted.
        Potions.addPotionInformation(Collections.singleton(instance), tooltip, 0.f, false, full, indent ? ' ' : '\0');
    }

    //
    // Curative behaviors
    //

    /**
     * Returns the milk buckets if milk cures this effect, otherwise the
     * vinegar curative items if any, otherwise an empty list.
     */
    @Nonnull
    public List<ItemStack> getCurativeItems() {
        // Milk takes precedence over vinegar. The vinegar set is copied into a new list on each
        // call, so callers may modify the result.
        if (_milkcureFlag)
            return LibConfig.getMilkBuckets();
        else
            return vinegarCures() ? Lists.newArrayList(_vinegarCurative.get()): Lists.newArrayList();
    }

    //
    // Some easy generic guards and checks (utility)
    //

    public int clampedAmplifier(final int amplifier) {
        // Example: -1 becomes 0 and 7 becomes 4.
        return Mth.m_14045_(amplifier, 0, 4); //'sane range'; reject negatives as well
    }

    public int clampedDuration(final int duration) {
        return Mth.m_14045_(duration, 0, StubbornEffectInstance._MAX_EXTENDED_DURATION);
    }
    
    protected final boolean isReady(final int cooldown_ticks, final int duration_ticks, final int amplifier) {
        // The interval halves per amplifier level, and the clamp caps the shift at 4. Example:
        // cooldown 40 at amplifier 2 gives 10, so the effect is ready when the duration is a
        // multiple of 10. An interval of 0 means ready every tick.
        final int interval = cooldown_ticks >> clampedAmplifier(amplifier);
        return interval > 0 ? (duration_ticks % interval == 0) : true;
    }

    //
    // Overridden effect-related calls
    //

    /** 
     * Per-tick effect hook; default does nothing.
     */
    public void m_6742_(final LivingEntity target, final int amplifier) {
        //API
    }

    /**
     * Hook for setting up attribute modifiers; default does nothing.
     */
    public void initAttributeModifiers() {
        //API
    }

    @Override
    public void m_6385_(final LivingEntity target, final AttributeMap attrs, final int amplifier) {
        // The base attribute logic only ever sees the clamped amplifier, 0 to 4.
        super.m_6385_(target, attrs, clampedAmplifier(amplifier));
    }

    @Override
    public void m_6386_(final LivingEntity target, final AttributeMap attrs, final int amplifier) {
        super.m_6386_(target, attrs, clampedAmplifier(amplifier));
    }

    //
    // Configurable curing
    //

    /**
     * The effect cures when milked?
     */
    public boolean milkCures() {
        return _milkcureFlag;
    }

    /**
     * The effect cures with the vinegar curative items?
     */
    public boolean vinegarCures() {
        // Vinegar cures apply only when milk does not. The milk flag is fixed at construction.
        return !milkCures() && _vinegarCurative != null;
    }

    /**
     * Sets the vinegar curative items; a null or empty list clears them.
     * @param cures list of vinegar-based cure items (for when {@code milkCures} does not hold)
     */
    protected <E extends EffectBase> E vinegar_cures(@Nullable final List<Supplier<ItemStack>> cures) {
        if (cures == null || cures.isEmpty()) {
            _vinegarCurative = null;
        } else {
            // Suppliers are not called until the first get, and the result is then cached. The
            // cures list is held by reference, so changes made before that first use are seen.
            _vinegarCurative = Lazy.of(()-> {
                final Set<ItemStack> set = new LinkedHashSet<>();
                for (final Supplier<ItemStack> is : cures) {
                    set.add(is.get());
                }
                return set;
            });
        }
        // Unchecked cast: if the caller's E is not this object's real type, the failure appears at
        // the caller's assignment.
        return (E)this; //FLUENT
    }

    //
    // Internal helpers
    //

    protected static final boolean wantSharedEffectAnnounced(final LivingEntity on) {
        // Effects on non-players are always announced; effects on players only when the config
        // enables it.
        return !SharedGlue.isaPlayer(on) || LibConfig.sharedEffectIsAnnounced();
    }

}
