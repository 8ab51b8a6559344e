package org.oblevik.mcmods.lib.api;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;

/**
 * The use case for this interface is to tell the user portions of some other item.
 *
 */
public interface ICraftedStorage
{
    /**
     * Each constant's one-char id is what fromID matches on. Ids are case-sensitive, so 'B'
     * (BLOCK) and 'b' (BOTTLE) are different types. Ids must stay unique, because fromID returns
     * the first constant that matches.
     */
    @SuppressWarnings("unused")
    enum Type implements StringRepresentable
    {
        GENERAL('*'),
        ITEM('I', SizeGrade.BASE),
        BLOCK('B', SizeGrade.LARGE),
        ENTITY('E'),
        STACK('S', SizeGrade.VERYLARGE),
        PORTION('R', SizeGrade.SMALL),
        USE('u'),
        POINT('o', false),
        UNIT('U'),
        GLOB('g'),
        MILLIBUCKET('k', SizeGrade.VERYSMALL),
        DROP('r', SizeGrade.SMALL),
        BOTTLE('b', SizeGrade.MEDIUM),
        BUCKET('K', SizeGrade.LARGE),
        NUGGET('t', SizeGrade.SMALL),
        INGOT('T', SizeGrade.MEDIUM),
        BRICK('q', SizeGrade.MEDIUM),
        SEED('D', SizeGrade.TINY),
        PACKET('P', SizeGrade.VERYSMALL),
        PILE('p', SizeGrade.MEDIUM),
        BAG('G', SizeGrade.MEDIUM),
        BUNDLE('L', SizeGrade.MEDIUM),
        CARTON('C', SizeGrade.LARGE),
        TICK('c'),
        SECOND('d'),
        MINUTE('y'),
        DAY('Y'),
        XP('X',false),
        XPPOINT('x',SizeGrade.TINY),
        XPLEVEL('v',SizeGrade.SMALL),
        SQUIRMY('Q',SizeGrade.TINY),
        ;

        /**
         * A null grade is stored as UNKNOWN, so suggestedSizeGrade never returns null.
         */
        Type(char id, boolean integerformat, @Nullable SizeGrade g) {
            this._id = id;
            // Locale.ROOT keeps the lowercase name the same whatever the default locale is. This
            // name is used for both toString and the translate key.
            this._i18n_name = name().toLowerCase(Locale.ROOT);
            this._intformat = integerformat;
            this._zgrade = (g!=null ? g : SizeGrade.UNKNOWN);
        }

        /**
         * Most types use integer format with an unknown size grade. Only POINT and XP are built as
         * float-formatted.
         */
        Type(char id) {
            this(id, true, null);
        }

        Type(char id, SizeGrade g) {
            this(id, true, g);
        }

        Type(char id, boolean integerformat) {
            this(id, integerformat, null);
        }

        public final char id() {
            return _id;
        }
        public final String idString() {
            return id()+"";
        }

        /**
         * this string should be in serialization format (lowercase only).
         *
         * @return lowercase equivalent of Enum name
         */
        @Override
        public final String m_7912_() {
            return _i18n_name;
        }

        @Override
        public String toString() { return m_7912_(); }

        public final String getTranslateKey() {
            return Strings.tooltipKey("storage.type."+_i18n_name);
        }

        /**
         * Whether this particular type integer or float focused.
         *
         * @return true if integer focused (such as an 'item')
         */
        public final boolean intF() {
            return _intformat;
        }
        public final boolean floatF() {
            return !intF();
        }

        /**
         * Only these four types count as fluid measures.
         */
        public final boolean likelyFluid() {
            return this==BUCKET || this==BOTTLE || this==MILLIBUCKET || this==DROP;
        }

        /**
         * Whether this type of storage has an implied size and how that would be described.
         *
         * @return the size grade if known, unknown otherwise
         */
        @Nonnull
        public final SizeGrade suggestedSizeGrade() {
            return _zgrade;
        }
        @Nullable
        public final SizeGrade sizeGrade(@Nullable SizeGrade ifUnknown) {
            // The fallback is returned as given, so the result can be null when the grade is
            // unknown.
            return suggestedSizeGrade().isKnown() ? suggestedSizeGrade() : ifUnknown;
        }

        private final String _i18n_name;
        private final char _id;
        private final boolean _intformat;
        private final SizeGrade _zgrade;

        @Nonnull
        public static final Type fromLString(@Nullable String s) {
            // A null input gives GENERAL, but an unrecognised name gives UNIT. Callers can
            // therefore tell missing input from bad input.
            if (s==null) return GENERAL;
            Type te = SharedGlue.fromLString(s, _VALUES);
            if (te==null) te = UNIT;
            return te;
        }

        @Nonnull
        public static final Type fromID(@Nullable String s) {
            if (s==null) return GENERAL;
            // Any input that is not exactly one defined char gives UNIT. For example "BB" gives
            // UNIT, while null gives GENERAL.
            if (s.length()!=1 || !Character.isDefined(s.charAt(0))) return UNIT;
            char ch = s.charAt(0);
            // This is a linear scan in declaration order, and the first matching id wins.
            for (Type t : _VALUES) {
                if (t.id()==ch) return t;
            }
            return UNIT;
        }

        /**
         * The values() array is cached so lookups don't build a new array on every call.
         */
        private static final Type[] _VALUES = values();
    }

    /**
     * Return the kind of storage used by this instance.
     *
     * @return storage type (cannot be null)
     */
    @Nonnull Type storedType();

    /**
     * Return the kind of storage used by this instance for the specific stack instance.
     *
     * @param of which item
     * @return storage type used by item (never null)
     */
    @Nonnull default Type storedType(ItemStack of) { return storedType(); }


    int quantityStored(@Nullable ItemStack of, @Nullable Player by);

    int quantityStored(BlockState state, BlockPos zone, @Nullable Player by);

    default int quantityStored() {
        // The cast picks the ItemStack overload. Implementations of that overload must accept both
        // a null stack and a null player.
        return quantityStored((ItemStack) null,null);
    }

    @Nonnull default SizeGrade storedSizeGrade() {
        return storedType().suggestedSizeGrade();
    }

    /**
     * Quantity storage methods are implicitly per unit unless this tag id is defined.
     *
     * @return tag id or null if individual unit storage is assumed
     */
    @Nullable default TagKey<?> quantityHeldTag() { return null; }
}
