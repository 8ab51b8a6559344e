package org.oblevik.mcmods.lib.impl.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.oblevik.mcmods.lib.api.IFluidloggableBlock;
import org.oblevik.mcmods.lib.api.LooseDirectionProperty;
import org.oblevik.mcmods.lib.api.alert.AlertLevelProperty;
import org.oblevik.mcmods.lib.api.alert.AlertProperties;

/**
 * Special properties for blocks.
 */
public class BlockPropertiesSupport {

    /**
     * Stage properties sharing the vanilla stage name, from 0 up to the given max value (inclusive).
     */
    public static final IntegerProperty STAGE_0_1 = BlockStateProperties.f_61387_;
    /**
     * Every STAGE_0_n reuses STAGE_0_1's name, so one block can carry only one of them. The range
     * is inclusive, e.g. STAGE_0_3 allows 0, 1, 2 and 3, which is four states. Each extra value
     * multiplies the block's state count.
     */
    public static final IntegerProperty STAGE_0_2 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  2);
    public static final IntegerProperty STAGE_0_3 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  3);
    public static final IntegerProperty STAGE_0_4 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  4);
    public static final IntegerProperty STAGE_0_5 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  5);
    public static final IntegerProperty STAGE_0_6 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  6);
    public static final IntegerProperty STAGE_0_7 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  7);
    public static final IntegerProperty STAGE_0_8 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  8);
    public static final IntegerProperty STAGE_0_9 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  9);
    public static final IntegerProperty STAGE_0_10 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  10);
    /**
     * STAGE_0_15 has 16 values (0 to 15).
     */
    public static final IntegerProperty STAGE_0_15 = IntegerProperty.m_61631_(STAGE_0_1.m_61708_(), 0,  15);

    /**
     * Layer count properties sharing the vanilla layers name.
     */
    public static final IntegerProperty LAYERS_1_8 = BlockStateProperties.f_61417_;
    /**
     * All LAYERS variants share LAYERS_1_8's name, so a block picks one. LAYERS_1_3 has 3 values
     * starting at 1, with no zero-layer state.
     */
    public static final IntegerProperty LAYERS_1_3 = IntegerProperty.m_61631_(LAYERS_1_8.m_61708_(), 1, 3);
    public static final IntegerProperty LAYERS_1_4 = IntegerProperty.m_61631_(LAYERS_1_8.m_61708_(), 1, 4);
    /**
     * LAYERS_0_1 is the only layers variant that starts at 0: two states, 0 and 1.
     */
    public static final IntegerProperty LAYERS_0_1 = IntegerProperty.m_61631_(LAYERS_1_8.m_61708_(), 0, 1);
    /**
     * LAYERS_1_16 has 16 values, twice the range of LAYERS_1_8.
     */
    public static final IntegerProperty LAYERS_1_16 = IntegerProperty.m_61631_(LAYERS_1_8.m_61708_(), 1, 16);

    /**
     * The vanilla waterlogged state property.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /**
     * The fluidlogged state property from {@link IFluidloggableBlock}.
     */
    public static final BooleanProperty FLUIDLOGGED = IFluidloggableBlock.FLUIDLOGGED;

    /**
     * State property indicating whether a tank-like block is not empty.
     */
    public static final BooleanProperty LADEN  = BooleanProperty.m_61465_("laden");

    /**
     * Fill level (0 to 2) of a vessel-like block; shares the "laden" name.
     */
    public static final IntegerProperty LADEN_LEVEL = IntegerProperty.m_61631_("laden", 0, 2);
    
    /**
     * State property indicating a block is cooling down.
     */
    public static final BooleanProperty COOLDOWN_TF = BooleanProperty.m_61465_("cooldown");

    /**
     * State property indicating a block has been emptied.
     */
    public static final BooleanProperty EMPTY = BooleanProperty.m_61465_("empty");

    /**
     * State property indicating an infestation is in effect on the block.
     */
    public static final BooleanProperty INFESTED = BooleanProperty.m_61465_("infested");

    /**
     * State property indicating a block is enabled/disabled.
     */
    public static final BooleanProperty ENABLED = BlockStateProperties.f_61431_;

    /**
     * State property indicating a block is open or not.
     */
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;

    /**
     * The vanilla honey level property.
     */
    public static final IntegerProperty HONEY_LEVEL = BlockStateProperties.f_61421_;

    /**
     * State property indicating a block is powered.
    */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    /**
     * The vanilla power level property, 0 (none) to 15.
     */
    public static final IntegerProperty POWER_0_15 = BlockStateProperties.f_61426_;

    /**
     * State property (boolean) indicating a block is in a stable state.
     */
    public static final BooleanProperty STABLE = BooleanProperty.m_61465_("stable");

    /**
     * State property (boolean) indicating a block is labeled.
     */
    public static final BooleanProperty LABELED = BooleanProperty.m_61465_("labeled");

    /**
     * State property indicating a block needs attention.
     */
    public static final BooleanProperty ATTENTION = AlertProperties.ATTENTION;

    /**
     * State property holding a block's alert level.
     */
    public static final AlertLevelProperty ALERT = AlertProperties.ALERT;

    /**
     * Alert level property with levels 0 to 2.
     */
    public static final IntegerProperty ALERT_0_2 = AlertProperties.ALERT_0_2;

    /**
     * Alert level property from {@link AlertProperties#ALERT_0_n}.
     */
    public static final IntegerProperty ALERT_0_3 = AlertProperties.ALERT_0_n;

    /**
     * Block is currently lit.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    /**
     * State property indicating a block is chilled.
     */
    public static final BooleanProperty CHILLED = BooleanProperty.m_61465_("chilled");

    /**
     * State property indicating the degree (0 to 2) a block is chilled.
     */
    public static final IntegerProperty CHILL_LEVEL = IntegerProperty.m_61631_("chill_level", 0, 2);
    
    /**
     * State property indicating whether a vessel-like object is sealed.
     */
    public static final BooleanProperty SEALED = BooleanProperty.m_61465_("sealed");

    /**
     * The vanilla facing property, any of the 6 directions including <code>UP</code>/<code>DOWN</code>.
     * @see #LOOSE_FACING
     */
    public static final DirectionProperty MC_FACING = BlockStateProperties.f_61372_;

    /**
     * The vanilla horizontal facing property.
     * @see #LOOSE_HORIZ_FACING
     */
    public static final DirectionProperty MC_HORIZ_FACING = BlockStateProperties.f_61374_;


    /**
     * Loose direction property covering all directions.
     */
    public static final LooseDirectionProperty LOOSE_FACING = LooseDirectionProperty.full();

    /**
     * Loose direction property covering horizontal directions only.
     */
    public static final LooseDirectionProperty LOOSE_HORIZ_FACING = LooseDirectionProperty.horizontal_only();

    /**
     * Hard direction property covering all directions.
     */
    public static final LooseDirectionProperty HARD_FACING = LooseDirectionProperty.hard_full();

    /**
     * Hard direction property covering horizontal directions only.
     */
    public static final LooseDirectionProperty HARD_HORIZ_FACING = LooseDirectionProperty.hard_horizontal_only();
}
