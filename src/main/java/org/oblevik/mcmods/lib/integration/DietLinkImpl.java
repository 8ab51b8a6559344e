/*
 * Registers the shared cow milk, oat milk and honey bucket items with the diet integration through
 * Forge inter-mod messages. Each item is paired with INutritionSource::export as the function that
 * reports its nutrition for a player and stack. The link reports ModIntegration.DIET as its id and
 * always says it manages nutrition. Its consumption hook only tests for a server-side player.
 */
package org.oblevik.mcmods.lib.integration;

import java.util.function.BiFunction;

import net.minecraft.util.Tuple;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.InterModComms;

import org.apache.commons.lang3.tuple.Triple;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.INutritionSource;
import org.oblevik.mcmods.lib.impl.fluid.UniversalFluids;

public class DietLinkImpl implements NNHelper.SPILink {

    @Override
    public final ModIntegration modid() {
        return ModIntegration.DIET;
    }

    @Override
    public boolean manageNutrition() {
        return true;
    }

    @Override
    public void initIMC() {
        final Item[] BUCKETS = {
                UniversalFluids.COWMILK_BUCKET,
                UniversalFluids.OATMILK_BUCKET,
                UniversalFluids.HONEY_BUCKET
            };
        for (final Item i : BUCKETS) {
            // Null entries are skipped, so an absent bucket sends no message.
            if (i != null) {
                // The message goes to the DIET mod id under the "item" method with a Tuple
                // payload. The supplier builds that Tuple only when the receiving mod reads its
                // messages.
                InterModComms.sendTo(modid().modid(), "item", ()-> new Tuple(i, (BiFunction<Player,ItemStack,Triple>)INutritionSource::export));
            }
        }
    }

    @Override
    public void noteItemConsumed(final LivingEntity by, final ItemStack consumed, final INutritionSource nn) {
        if (SharedGlue.isaServerWorld(by) && SharedGlue.isaPlayer(by)) {
        }
    }

}
