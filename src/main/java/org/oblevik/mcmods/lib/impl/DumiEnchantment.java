/*
 * Defines an enchantment that every item category accepts and that always answers false to its
 * availability checks. The static INSTANCE entry is added to a deferred register under the
 * "carrots" namespace. It reaches the game only after initSupport attaches that register to the
 * mod event bus.
 */
package org.oblevik.mcmods.lib.impl;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.oblevik.mcmods.lib.LibInfo;

/**
 * Placeholder enchantment applicable to every item but never discoverable,
 * tradeable, or allowed on books. Registered once through {@link #initSupport()}.
 */
public class DumiEnchantment extends Enchantment {

    public DumiEnchantment(final Rarity wut, final EnchantmentCategory itt, final EquipmentSlot[] dut) {
        super(wut, itt, dut);
    }

    public DumiEnchantment() {
        this(Rarity.COMMON, ALLITEMS_ENCHANTMENT_TYPE, EquipmentSlot.values());
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    public boolean m_6594_() {
        return false;
    }

    @Override
    public boolean isAllowedOnBooks() {
        return false;
    }

    /**
     * Declared above INSTANCE, and its test accepts every item. Static initialisation runs in
     * source order, so the category exists before the registry supplier can build the enchantment.
     */
    public static EnchantmentCategory ALLITEMS_ENCHANTMENT_TYPE =
        EnchantmentCategory.create("EVERYTHING", (iws)-> { return true; } );

    private static final DeferredRegister<Enchantment> REGISTRY__ = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "carrots");
    /**
     * The supplier only runs when the registry fires, which happens after initSupport has hooked
     * the register onto the bus.
     */
    public static final RegistryObject<Enchantment> INSTANCE = REGISTRY__.register("dumi_enchantment", ()-> new DumiEnchantment());

    public static final void initSupport() {
        // The first call attaches the register to the mod event bus of the current loading
        // context; later calls do nothing.
        if (!INITED__) {
            INITED__ = true;
            REGISTRY__.register(FMLJavaModLoadingContext.get().getModEventBus());
            LibInfo.LOG.debug("carrots/lib supporting dumi enchantment registered");
        }
    }

    private static boolean INITED__;

}
