package org.oblevik.mcmods.lib;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.capability.IDye;
import org.oblevik.mcmods.lib.loot.Loot;

/**
 * Provides a collection of utility methods for working with one or more
 * root instruction tag(s) which are the main way mods add new properties
 * to various {@code MC} classes.
 * <p>
 * While instructions tags are primarily only stored on stacks they can be
 * applied to a player as well.
 */
@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue", "squid:S1192",
        "squid:ClassVariableVisibilityCheck"})
public final class Instructions {

    // INTERNAL!

    @Nonnull
    private static final CompoundTag stampMod(@Nonnull CompoundTag nbt_instr, String modid) {
        // A null or empty modid leaves any existing ModId untouched. A non-empty one overwrites
        // it.
        if (!StringUtils.isEmpty(modid)) nbt_instr.m_128359_("ModId", modid);
        return nbt_instr;
    }

    // CREATION

    /**
     * Always creates a shell object with initial empty {@code CompoundTag} member if none
     * present (does <em>not</em> add a version number; see {@link #create(ItemStack, int)}).
     *
     * @param stack stack expected to, or eventually could, handle a {@code non-null}
     *              instructions keys
     * @return the instructions {@code CompoundTag} instruction tag or a new allocation
     * if not {@code present}; never {@code null}
     *
     * @see #create(ItemStack, int)
     * @see #createshell(CompoundTag)
     */
    @Nonnull
    public static final CompoundTag createshell(@Nonnull ItemStack stack) {
        return ItemStacks.getOrCreateData(stack, "carrots:root");
    }

    /**
     * Returns the shell object inside the given tag, creating an empty one if absent.
     */
    @Nonnull
    public static final CompoundTag createshell(@Nonnull CompoundTag inside) {
        // Because of the type check, a non-compound value stored under the key is overwritten by
        // the new shell below.
        if (inside.m_128425_("carrots:root", 10)) {
            return inside.m_128469_("carrots:root");
        }
        //else
        CompoundTag instr = new CompoundTag();
        // The tag is read back after the put so the caller gets the instance held by the
        // container, and writes to it land there.
        inside.m_128365_("carrots:root", instr);
        return inside.m_128469_("carrots:root");
    }

    /**
     * Performs similar work as {@link #createshell(ItemStack)} but tags the
     * instructions with the passed {@code modid} (unless it is empty).
     *
     * @param stack stack expected to, or eventually could, handle a {@code non-null}
     *              instructions keys
     * @param modid mod id to insert as "ModId"
     * @return the instructions {@code CompoundTag} instruction tag or a new allocation
     * if not {@code present}; never {@code null}
     *
     * @see #createshell(ItemStack)
     */
    @Nonnull
    public static final CompoundTag createshell(@Nonnull ItemStack stack, @Nonnull String modid) {
        return stampMod(createshell(stack), modid);
    }

    /**
     * Same as {@link #createshell(ItemStack)} but also sets the {@code Version}
     * of the instructions.
     *
     * @param currentVersion version number; must be in range {@code 1..127}
     */
    @Nonnull
    public static final CompoundTag create(@Nonnull ItemStack stack, int currentVersion) {
        // The version is stored as a byte, so it must stay within 1..127; 128 would wrap to -128
        // when cast. 0 is excluded because get(ItemStack, int, boolean) never matches a stored 0.
        Validate.isTrue((currentVersion > 0) && (currentVersion < 128), "Invalid version");
        CompoundTag instr = createshell(stack);
        instr.m_128344_("Version", (byte) currentVersion);
        return instr;
    }

    /**
     * Same as {@link #create(ItemStack, int)} but also tags the instructions
     * with the passed {@code modid}.
     */
    @Nonnull
    public static final CompoundTag create(@Nonnull ItemStack stack, int currentVersion, @Nonnull String modid) {
        return stampMod(create(stack, currentVersion), modid);
    }

    /**
     * Returns the shell object inside the player's persisted data, creating
     * it if absent.
     */
    @Nonnull
    public static final CompoundTag createshell(@Nonnull Player player) {
        // This uses the creating lookup of the persisted data, while get(Player) and
        // present(Player) use the if-present lookup.
        return createshell(SharedGlue.getEntityPersistedData(player));
    }

    /**
     * Creates a fresh (empty) child tag named {@code moddata} inside the player's
     * shell object, replacing any existing one; returns the shell itself if
     * {@code moddata} is empty.
     */
    @Nonnull
    public static final CompoundTag createshell(@Nonnull Player player, @Nonnull String moddata) {
        // Every call replaces any existing moddata child with an empty tag and discards what it
        // held. Existing data is read through get(Player, String).
        CompoundTag instr = createshell(SharedGlue.getEntityPersistedData(player));
        if (!StringUtils.isEmpty(moddata)) {
            instr.m_128365_(moddata, new CompoundTag());
            instr = instr.m_128469_(moddata);
        }
        return instr;
    }

    /**
     * Similar to {@link #createshell(ItemStack)} but lets the
     * caller specify the data bucket for holding the instructions.
     * <p>
     * <b>Non-nested usage note</b>: when {@code nested} is {@code false} the
     * <em>entire</em> bucket selected by {@code selector} is returned as the
     * instructions tag.
     *
     * @param stack    some stack actually
     * @param selector required selector value
     * @param nested   if {@code true} (and the selector allows it) then the
     *                 instruction tag will be nested inside the bucket
     */
    @Nonnull
    public static final CompoundTag createshell(@Nonnull ItemStack stack,
                                                @Nonnull SharedGlue.BlockDataSelector selector,
                                                boolean nested) {
        String moddata = selector.nbtKey();
        CompoundTag inside = ItemStacks.getOrCreateData(stack, moddata);
        // Nesting needs both the flag and the selector's permission. Otherwise the whole bucket
        // serves as the instruction tag.
        return (nested && selector.allowNestedInstructions()) ? createshell(inside) : inside;
    }

    /**
     * Shortcut/alias for {@code createshell(stack, COMMON, false)}.
     *
     * @see #createshell(ItemStack, SharedGlue.BlockDataSelector, boolean)
     */
    @Nonnull
    public static final CompoundTag createcommon(@Nonnull ItemStack stack) {
        return createshell(stack, SharedGlue.BlockDataSelector.COMMON, false);
    }

    // PRESENCE

    public static final boolean present(@Nullable CompoundTag inside) {
        // A null container means not present. A value of any type under the key counts.
        return inside != null && inside.m_128441_("carrots:root");
    }

    public static final boolean present(@Nullable ItemStack stack) {
        // An empty stack never reports instructions.
        return !ItemStacks.isEmpty(stack) ? stack.m_41737_("carrots:root") != null : false;
    }

    public static final boolean presentcommon(@Nullable ItemStack stack) {
        return ItemStacks.hasData(stack, SharedGlue.BlockDataSelector.COMMON);
    }

    // An empty fluid stack never reports instructions.
    public static final boolean present(@Nullable FluidStack stack) {
        return !Fluids.isNone(stack) ? stack.getChildTag("carrots:root") != null : false;
    }

    // The if-present lookup is used so that a check does not create persisted data.
    public static final boolean present(@Nonnull Player player) {
        return present(SharedGlue.getEntityPersistedDataIfPresent(player));
    }

    /**
     * Returns {@code true} if {@link #get(ItemStack, int, boolean)} finds a matching
     * instruction tag.
     */
    public static final boolean present(@Nullable ItemStack stack, int requiredVersion, boolean olderOk) {
        return get(stack, requiredVersion, olderOk) != null;
    }

    // MODIFICATION (small ones)

    /*
     * Note: the setters handle the creation/population of the instruction tag
     * (if needed) so most callers can just directly call them when altering
     * initial data.
     */

    /**
     * Makes the root instruction tag present (
     * does <em>not</em> add a {@code Version}).
     * @return the instructions tag for the item
     *
     * @see #createshell(ItemStack)
     */
    static final CompoundTag setInteger_(@Nonnull ItemStack stack,
                                         @Nonnull String tagid, int value) {
        CompoundTag nbt_instr = createshell(stack);
        nbt_instr.m_128405_(tagid, value);
        return nbt_instr;
    }

    /**
     * Makes root instruction tag and sets a numeric value for given tag.
     * @return previous value or {@code nullValue} if there was none.
     */
    public static final int setInteger(@Nullable ItemStack stack, @Nonnull String tagid,
                                       int value, int nullValue) {
        // The old value is read from the root instruction tag before the write. nullValue also
        // comes back when a non-numeric value sits under the key.
        int oldValue = getInteger(stack, tagid, nullValue);
        setInteger_(stack, tagid, value);
        return oldValue;
    }

    /**
     * Makes root instruction tag and sets a numeric value for given tag.
     */
    public static final void setInteger(@Nullable ItemStack stack, @Nonnull String tagid, int value) {
        setInteger_(stack, tagid, value);
    }

    /**
     * Makes root instruction tag and sets a numeric value for given tag.
     */
    public static final void setLong(@Nullable ItemStack stack, @Nonnull String tagid, long value) {
        CompoundTag nbt_instr = createshell(stack);
        nbt_instr.m_128356_(tagid, value);
    }

    /**
     * Sets the boolean flag value for the specified tag or clears any existing
     * value if {@code value} parameter is {@code null}. (The <em>previous</em>
     * boolean value is returned for caller's convenience.)
     * @return previous value or {@code false} if there was none.
     */
    public static final boolean setFlag(@Nullable ItemStack stack, @Nonnull String tagid,
                                        @Nullable Boolean value) {
        // Clearing a flag that isn't there returns early, so a clear never creates an empty shell
        // on a bare stack.
        if (value == null && !has(stack, tagid)) return false;
        // The previous value is read before the shell is created or changed. A missing flag reads
        // as false.
        boolean oldValue = getFlag(stack, tagid);
        CompoundTag nbt_instr = createshell(stack);
        if (value == null) {
            nbt_instr.m_128473_(tagid);
        } else {
            nbt_instr.m_128379_(tagid, Boolean.TRUE.equals(value));
        }
        return oldValue;
    }

    /**
     * Sets the boolean flag value for the specified tag in the shell object
     * inside the container, or clears it if {@code value} is {@code null}.
     * A clear request is ignored if no shell object is present.
     */
    public static final void setFlag(@Nonnull CompoundTag inside, @Nonnull String tagid,
                                     @Nullable Boolean value) {
        // This runs for every set, but for a clear only when a shell already exists, so clearing
        // never adds a shell.
        if (!(value == null && !present(inside))) {
            CompoundTag nbt_instr = createshell(inside);
            if (value == null) {
                nbt_instr.m_128473_(tagid);
            } else {
                nbt_instr.m_128379_(tagid, Boolean.TRUE.equals(value));
            }
        }
    }

    /**
     * Sets the string value for the specified tag or clears any existing value if
     * parameter is passed in as {@code null} (a clear of an absent tag is a
     * {@code no-op}).
     */
    public static final void setString(@Nullable ItemStack stack, @Nonnull String tagid, @Nullable String value) {
        // This follows the same rule as setFlag: a clear of an absent tag does not create a shell.
        if (value == null && !has(stack, tagid)) return;
        CompoundTag nbt_instr = createshell(stack);
        if (value == null) {
            nbt_instr.m_128473_(tagid);
        } else {
            nbt_instr.m_128359_(tagid, value);
        }
    }

    /**
     * Sets the version number for a root-level instruction tag
     * <em>if one is already present</em> (otherwise a {@code no-op}).
     *
     * @param to             item stack to modify
     * @param currentVersion current version number of instruction block
     * @return {@code true} if root instruction tag is already present;
     * {@code false} otherwise
     */
    public static final boolean setVersion(@Nonnull ItemStack to, int currentVersion) {
        // The range check runs before the presence check, so an invalid version throws even when
        // nothing would be written.
        Validate.isTrue((currentVersion > 0) && (currentVersion < 128), "Invalid version");
        // The version goes into the tag returned by getraw(ItemStack). Nothing is created when
        // that tag is absent.
        CompoundTag nbt_instr = getraw(to);
        if (nbt_instr != null) {
            nbt_instr.m_128344_("Version", (byte) currentVersion);
        }
        return (nbt_instr != null);
    }

    /**
     * Records the player as the item's owner.
     *
     * @see #setAssociation(ItemStack, Player, boolean, Association.NBTKey)
     */
    public static final boolean setOwner(ItemStack stack, Player player, boolean forced) {
        return setAssociation(stack,player,forced,Association.NBTKey.OWNER);
    }

    /**
     * Records the player's uuid and name under the given key. Unless
     * {@code forced}, an existing different id is kept and {@code false} returned.
     */
    public static final boolean setAssociation(ItemStack stack, Player player,
                                               boolean forced, Association.NBTKey key) {
        if (ItemStacks.isEmpty(stack) || Association.NBTKey.isEmpty(key))
            return false;
        // Only a real player can be associated. Any other entity is rejected without touching the
        // stack.
        if (!SharedGlue.isaRealPlayer(player))
            return false;
        boolean setted = false;
        final String uuid = player.m_20149_();
        // A blank uuid returns false before the shell is created, so the stack is left unchanged.
        if (!StringUtils.isBlank(uuid)) {
            CompoundTag instr = createshell(stack);
            // Unless forced, only a different non-empty string id blocks the write. The same id,
            // an empty id, or a non-string value under the key is overwritten, and the name is
            // refreshed.
            if (!forced && instr.m_128425_(key.ID, 8)) {
                final String uuid_present = instr.m_128461_(key.ID);
                if (!uuid_present.isEmpty() && !uuid.equals(uuid_present)) {
                    return false;
                }
            }
            instr.m_128359_(key.ID, uuid);
            instr.m_128359_(key.NAME,Strings.serialize(player.m_7755_()));
            setted = true;
        }
        return setted;
    }

    /**
     * Results from passing in {@link Association.NBTKey#CREATOR} to the
     * {@link #setAssociation(ItemStack, Player, boolean, Association.NBTKey) full routine}.
     */
    public static final boolean setCreator(ItemStack stack, Player player) {
        return setAssociation(stack,player,false,Association.NBTKey.CREATOR);
    }

    /**
     * Records the given id under the key and clears any stored name.
     */
    public static final boolean setAssociation(ItemStack stack, String uniqueid, Association.NBTKey key) {
        // Unlike the Association variant, this stores the id as given, without a blank check.
        if (ItemStacks.isEmpty(stack) || Association.NBTKey.isEmpty(key))
            return false;
        CompoundTag instr = createshell(stack);
        instr.m_128359_(key.ID,uniqueid);
        // The name is removed because a stored name would belong to whatever id was there before.
        instr.m_128473_(key.NAME);
        return true;
    }

    /**
     * Results from passing in {@link Association.NBTKey#OWNER} to the
     * id-only routine.
     */
    public static final boolean setOwner(ItemStack stack,String uuid) {
        return setAssociation(stack,uuid,Association.NBTKey.OWNER);
    }

    /**
     * Results from passing in {@link Association.NBTKey#CREATOR} to the
     * id-only routine.
     */
    public static final boolean setCreator(ItemStack stack,String uuid) {
        return setAssociation(stack,uuid,Association.NBTKey.CREATOR);
    }

    /**
     * Saves passed values to given CompoundTag; a missing name clears any stored one.
     */
    public static final boolean setAssociation(@Nullable CompoundTag into, @Nullable Association affiliate,
                                               Association.NBTKey key) {
        // A blank id is refused, so this path never writes an association with an empty id.
        if (into == null || affiliate == null || Association.NBTKey.isEmpty(key) || StringUtils.isBlank(affiliate.id))
            return false;
        into.m_128359_(key.ID,affiliate.id);
        // A null name clears any earlier name instead of leaving a stale one beside the new id.
        if (affiliate.name == null)
            into.m_128473_(key.NAME);
        else into.m_128359_(key.NAME,Strings.serialize(affiliate.name));
        return true;
    }

    /**
     * Saves the association into the stack's instructions (created if needed).
     */
    public static final boolean setAssociation(ItemStack stack, @Nonnull Association affiliate,
                                               Association.NBTKey key) {
        if (ItemStacks.isEmpty(stack)) return false;
        return setAssociation(createshell(stack),affiliate,key);
    }

    /**
     * Results from association routine w/ {@link Association.NBTKey#OWNER}.
     */
    public static final boolean setOwner(ItemStack stack, @Nonnull Association owner) {
        return setAssociation(stack,owner,Association.NBTKey.OWNER);
    }

    /**
     * The NBT-only sibling to {@link #setOwner(ItemStack, Association)}.
     */
    public static final boolean setOwner(CompoundTag into, @Nonnull Association owner) {
        return setAssociation(into,owner,Association.NBTKey.OWNER);
    }

    /**
     * The NBT-only sibling to {@link #setOwner(CompoundTag, Association)} in which
     * a new tag is created and returned (or {@code null} if the owner is missing
     * or could not be saved).
     */
    @Nullable
    public static final CompoundTag saveOwner(@Nullable Association owner) {
        // Null is returned both for a null owner and for an owner that setAssociation refuses,
        // such as one with a blank id.
        CompoundTag nbt = (owner==null) ? null : new CompoundTag();
        if (nbt != null && !setAssociation(nbt,owner,Association.NBTKey.OWNER))
            nbt = null;
        return nbt;
    }

    /**
     * Results from association routine w/ {@link Association.NBTKey#CREATOR}.
     */
    public static final boolean setCreator(ItemStack stack, @Nonnull Association creator) {
        return setAssociation(stack,creator,Association.NBTKey.CREATOR);
    }

    /**
     * Returns {@code null} if none found; otherwise returns the <em>id</em>.
     */
    @Nullable
    public static String getOwner(ItemStack stack) {
        Association owner = getOwnerDef(stack);
        return (owner != null) ? owner.id : null;
    }

    /**
     * Returns {@code null} if none found; otherwise returns the <em>id</em>.
     */
    @Nullable
    public static String getCreator(ItemStack stack) {
        Association creator = getCreatorDef(stack);
        return (creator != null) ? creator.id : null;
    }

    /*
     * Getters
     */

    /**
     * Returns root-level instruction tag object for given
     * stack (or {@code null} if not found).
     */
    @Nullable
    public static final CompoundTag get(@Nullable ItemStack stack) {
        CompoundTag nbt_instr = null;
        if (!ItemStacks.isEmpty(stack)) {
            nbt_instr = stack.m_41737_("carrots:root");
        }
        return nbt_instr;
    }

    /**
     * @see Instructions#get(ItemStack)
     */
    @Nullable
    public static final CompoundTag get(@Nullable FluidStack stack) {
        CompoundTag nbt_instr = null;
        if (!Fluids.isNone(stack)) {
            nbt_instr = stack.getChildTag("carrots:root");
        }
        return nbt_instr;
    }

    /**
     * Returns {@link #get(ItemStack)} if {@link #present(ItemStack) present} and
     * {@code Version} matches required value.
     * @return matching instruction or {@code null}
     *
     * @see #find(ItemStack, int, boolean)
     */
    @Nullable
    public static final CompoundTag get(@Nullable ItemStack stack, int requiredVersion, boolean olderOk) {
        // For requiredVersion 3: a stored 3 always matches, a stored 2 matches only when olderOk,
        // and a stored 4 never matches. A stored 0 never matches. A tag with no byte Version
        // matches only when olderOk, because unversioned instructions count as older.
        Validate.isTrue((requiredVersion > 0) && (requiredVersion < 128),
                "Invalid version (not allowed to be lte 0");
        CompoundTag nbt_instr = null;
        CompoundTag tst_instr = get(stack);
        if (tst_instr != null) {
            // Only a byte-typed Version counts. A Version written with any other type falls to the
            // unversioned branch below.
            if (tst_instr.m_128425_("Version", 1)) {      // Byte
                byte v = tst_instr.m_128445_("Version");
                // The comparison is on the signed byte, so a stored negative value is lower than
                // any valid requiredVersion and passes whenever olderOk is set.
                if ((v != 0) && ((requiredVersion == v) ||
                        (olderOk && (v < requiredVersion)))) {
                    nbt_instr = tst_instr;
                }
            } else if (olderOk && (0 <= requiredVersion)){
                nbt_instr = tst_instr;      // unversioned instructions count as older
            }
        }
        return(nbt_instr);
    }

    /**
     * Returns the {@link SharedGlue.BlockDataSelector#SERVER SERVER} data bucket
     * of the stack (or {@code null} if not found).
     */
    @Nullable
    public static final CompoundTag getraw(@Nullable ItemStack stack) {
        return getraw(stack, SharedGlue.BlockDataSelector.SERVER, false);
    }

    /**
     * Utility to pull the instruction tag out of the given tag
     * (or {@code null} if not found).
     */
    @Nullable
    public static final CompoundTag getraw(@Nullable CompoundTag inside) {
        CompoundTag nbt_instr = null;
        if ((inside != null) && inside.m_128425_("carrots:root", 10)) {
            nbt_instr = inside.m_128469_("carrots:root");
        }
        return nbt_instr;
    }

    /**
     * Utility to pull instruction tag out from the selected data bucket,
     * <em>optionally</em> accounting for a nested instructions sub-tag,
     * and returning the complete bucket or the nested sub-tag
     * (or {@code null} if the bucket is not found).
     */
    @Nullable
    public static final CompoundTag getraw(@Nullable ItemStack stack,
                                           @Nonnull SharedGlue.BlockDataSelector selector,
                                           boolean nested) {
        CompoundTag nbt_instr = null;
        // A null stack and the shared constant stack both yield null.
        if (stack != null && stack != ItemStack.f_41583_) {
            CompoundTag inside = stack.m_41737_(selector.nbtKey());
            if (inside != null) {
                if (nested && selector.allowNestedInstructions()) {
                    nbt_instr = inside.m_128469_("carrots:root");
                } else {
                    nbt_instr = inside;
                }
            }
        }
        return nbt_instr;
    }

    /**
     * A special-case instructions getter that returns the
     * {@link SharedGlue.BlockDataSelector#COMMON COMMON} data bucket.
     *
     * @see #getraw(ItemStack, SharedGlue.BlockDataSelector, boolean) for more
     */
    @Nullable
    public static final CompoundTag getcommon(@Nullable ItemStack stack) {
        return getraw(stack, SharedGlue.BlockDataSelector.COMMON, false);
    }

    /**
     * Optionality variants.
     * @see #get(ItemStack)
     */
    public static final Optional<CompoundTag> find(@Nullable ItemStack stack) {
        return Optional.ofNullable(get(stack));
    }

    /**
     * Optionality variants.
     * @see #get(ItemStack, int, boolean)
     */
    public static final Optional<CompoundTag> find(@Nullable ItemStack stack,
                                                   int requiredVersion, boolean olderOk) {
        return Optional.ofNullable(get(stack, requiredVersion, olderOk));
    }

    /**
     * Optionality variants.
     * @see #get(Player)
     */
    public static final Optional<CompoundTag> find(Player player) {
        return Optional.ofNullable(get(player));
    }

    /**
     * Optionality variants.
     * @see #get(Player, String)
     */
    public static final Optional<CompoundTag> find(Player player, String moddata) {
        return Optional.ofNullable(Instructions.get(player, moddata));
    }

    /**
     * Returns instruction tag from the player's persisted data (or {@code null}).
     */
    @Nullable
    public static final CompoundTag get(@Nonnull Player player) {
        // The if-present lookup is used so that reading a player does not create persisted data.
        return getraw(SharedGlue.getEntityPersistedDataIfPresent(player));
    }

    /**
     * Returns the child tag named {@code moddata} inside the player's
     * instruction tag (or {@code null} if not found).
     */
    @Nullable
    public static final CompoundTag get(@Nonnull Player player, @Nonnull String moddata) {
        // Blank or whitespace-only moddata returns null before the persisted data is looked up.
        if (player == null || StringUtils.trimToNull(moddata) == null)
            return null;
        CompoundTag nbt_instr = get(player);
        if (nbt_instr != null){
            // Only a compound child is returned; any other value under moddata reads as missing.
            if (nbt_instr.m_128425_(moddata, 10)) {
                nbt_instr = nbt_instr.m_128469_(moddata);
            } else {
                nbt_instr = null;
            }
        }
        return nbt_instr;
    }

    /**
     * Returns the numeric value of the specified tag or {@code valueIfAbsent}.
     */
    public static final int getInteger(@Nullable ItemStack stack,
                                       @Nonnull String tagid, int valueIfAbsent) {
        CompoundTag nbt_instr = get(stack);
        return (nbt_instr != null && nbt_instr.m_128425_(tagid, 99))?
                    nbt_instr.m_128451_(tagid) : valueIfAbsent;
    }

    // Same as getInteger, but reads the tag returned by getraw(ItemStack) instead of the root
    // instruction tag.
    public static final int getIntegerRaw(@Nullable ItemStack stack,
                                          @Nonnull String tagid, int valueIfAbsent) {
        CompoundTag nbt_instr = getraw(stack);
        return (nbt_instr != null && nbt_instr.m_128425_(tagid, 99))?
                nbt_instr.m_128451_(tagid) : valueIfAbsent;
    }

    /**
     * Returns the numeric value of the specified tag or {@code valueIfAbsent}.
     */
    public static final long getLong(@Nullable ItemStack stack,
                                     @Nonnull String tagid, long valueIfAbsent) {
        CompoundTag nbt_instr = get(stack);
        return (nbt_instr != null && nbt_instr.m_128425_(tagid, 99))?
                nbt_instr.m_128454_(tagid) : valueIfAbsent;
    }

    /**
     * Returns the boolean flag value of the specified tag or the
     * default value (defaults to {@code false} if {@code valueIfAbsent}
     * is omitted).
     */
    public static final boolean getFlag(@Nullable ItemStack stack,
                                        @Nonnull String tagid, boolean valueIfAbsent) {
        CompoundTag nbt_instr = get(stack);
        // Only byte-typed values count. A flag stored with another numeric type yields
        // valueIfAbsent.
        return (nbt_instr != null && nbt_instr.m_128425_(tagid, 1))?     // boolean or byte
                nbt_instr.m_128471_(tagid) : valueIfAbsent;
    }

    public static final boolean getFlag(@Nullable ItemStack stack,
                                        @Nonnull String tagid) {
        return getFlag(stack,tagid,false);
    }

    /**
     * Returns named tag value for the given stack or {@code valueIfAbsent} if
     * it or root instruction object is missing.
     */
    @Nullable
    public static final String getString(@Nullable ItemStack stack,
                                         @Nonnull String tagid, @Nullable String valueIfAbsent) {
        CompoundTag nbt_instr = get(stack);
        return (nbt_instr != null && nbt_instr.m_128425_(tagid, 8))?     // string
                nbt_instr.m_128461_(tagid) : valueIfAbsent;
    }

    /**
     * Returns a child {@link CompoundTag} (or {@code null} if one wasn't found).
     */
    @Nullable
    public static final CompoundTag getMap(@Nullable ItemStack stack, @Nonnull String tagid) {
        CompoundTag nbt_instr = get(stack);
        return (nbt_instr != null && nbt_instr.m_128425_(tagid, 10))?		// Compound
                nbt_instr.m_128469_(tagid) : null;
    }

    /**
     * Shortcut method that returns {@link #getInteger(ItemStack, String, int)}
     * for {@code Used} key with passed in {@code valueIfAbsent} parameter.
     *
     * @see #getCheckedUsed(ItemStack, int, int)
     */
    public static final int getUsed(@Nullable ItemStack stack, int valueIfAbsent) {
        return getInteger(stack,"Used",valueIfAbsent);
    }

    /**
     * Uses {@link #getUsed(ItemStack, int)} but verifies and fixes:
     * <ol>
     * <li><em>Unintialized</em>  (uses fallback {@code valueIfAbsent})
     * <li><em>Negative-values</em>  (uses fallback {@code valueIfAbsent})
     * <li><em>Over-use</em> higher than {@code maxValue} (again explicit parameter)
     * </ol>
     *
     * @return value of {@code Used} instruction <em>according to the fallback rules</em>
     *
     * @see #getUsed(ItemStack, int)
     */
    public static final int getCheckedUsed(@Nullable ItemStack stack,
                                           int valueIfAbsent, int maxValue) {
        // With valueIfAbsent 0 and maxValue 10: a stored -5 gives 0, a stored 15 gives 10, and a
        // missing value gives 0. The fallback is also capped by maxValue.
        int n = getUsed(stack,valueIfAbsent);
        if (n < 0) n = valueIfAbsent;
        return Math.min(n, maxValue);
    }

    /**
     * Shortcut method that inserts a {@code Used} key into the instructions
     * object with new value. If {@code capacityIfAbsent} is positive it also
     * sets the {@code Capacity} when missing and limits {@code Used} to
     * {@code capacityIfAbsent}.
     */
    public static final void setUsed(@Nonnull ItemStack stack, int value, int capacityIfAbsent) {
        // Used is written first, and this also creates the shell, so the Capacity check below
        // always has a tag to look in.
        CompoundTag nbt_instr = setInteger_(stack, "Used", value);
        if (capacityIfAbsent > 0) {
            // An existing Capacity is never overwritten here. Only a missing one is filled from
            // capacityIfAbsent.
            if (!nbt_instr.m_128425_("Capacity", 99)) { // Integer
                setCapacity(stack, capacityIfAbsent);
            }
            // The cap is capacityIfAbsent, not the stored Capacity. With Capacity 50 already
            // stored, setUsed(stack, 80, 64) leaves Used at 64. A capacityIfAbsent of 0 or less
            // skips both the Capacity fill and the cap.
            if (value > capacityIfAbsent) {
                setInteger_(stack, "Used", capacityIfAbsent);
            }
        }
    }

    public static final int getCapacity(@Nullable ItemStack stack, int valueIfAbsent) {
        return getInteger(stack, "Capacity", valueIfAbsent);
    }

    // This applies the same fallback and cap rules as getCheckedUsed, but to Capacity.
    public static final int getCheckedCapacity(@Nullable ItemStack stack,
                                               int valueIfAbsent, int maxValue) {
        int n = getCapacity(stack, valueIfAbsent);
        if (n < 0) n = valueIfAbsent;
        return Math.min(n, maxValue);
    }

    public static final void setCapacity(@Nonnull ItemStack stack, int capacity) {
        setInteger_(stack, "Capacity", capacity);
    }

    /**
     * Retrieves the {@code Capacity - Used} value for given stack clamped to
     * {@code 0..maxCapacity}; returns {@code capacityIfAbsent} if there are
     * no instructions.
     *
     * @param stack            if {@code null} then {@code capacityIfAbsent} is returned
     * @param capacityIfAbsent default capacity if none (or a negative one) has been set
     * @param maxCapacity      upper bound of the result
     * @return the remaining amount or {@code capacityIfAbsent}
     */
    public static final int getRemaining(@Nullable ItemStack stack, int capacityIfAbsent,
                                         int maxCapacity) {
        // With no instructions at all, capacityIfAbsent is returned as is, without the
        // 0..maxCapacity clamp applied below.
        CompoundTag nbt_instr = get(stack);
        if (nbt_instr == null) return capacityIfAbsent;

        // Capacity 64, Used 10 and maxCapacity 100 give 54. Used 80 gives -16, which is clamped to
        // 0. A maxCapacity of 40 caps 54 down to 40.
        int m = (nbt_instr.m_128425_("Capacity", 99))  // Integer
                ? nbt_instr.m_128451_("Capacity") : capacityIfAbsent;
        // A negative stored Capacity is replaced by the fallback, the same rule getCheckedCapacity
        // applies.
        if (m < 0) m = capacityIfAbsent;

        // A missing or negative Used counts as nothing used, so the full capacity remains.
        int n = (nbt_instr.m_128425_("Used", 99))  // Integer
                ? nbt_instr.m_128451_("Used") : 0;   // default unused if absent
        if (n < 0) n = 0;

        return Mth.m_14045_(m - n, 0, maxCapacity);
    }

    /**
     * Returns the {@link SharedGlue#CUSTOM_COLOR_TAGNAME() custom color} of the
     * stack's top-level tag, else the {@code ColorRGB} instruction, else
     * {@code valueIfAbsent}.
     */
    public static final int getColorRgb(@Nonnull ItemStack stack, int valueIfAbsent) {
        // A top-level custom color wins over the ColorRGB instruction. Each value counts only when
        // it is stored as an int.
        if (ItemStacks.hasData(stack, SharedGlue.CUSTOM_COLOR_TAGNAME(), 3)) {     // int
            return stack.m_41783_().m_128451_(SharedGlue.CUSTOM_COLOR_TAGNAME());
        }
        //else
        CompoundTag nbt_instr = get(stack);
        if (nbt_instr == null || !nbt_instr.m_128425_("ColorRGB", 3)) // int
            return valueIfAbsent;
        //else
        return nbt_instr.m_128451_("ColorRGB");
    }
    public static final void setColorRgb(@Nonnull ItemStack stack, int color) {
        CompoundTag nbt_instr = createshell(stack);
        nbt_instr.m_128405_(SharedGlue.CUSTOM_COLOR_TAGNAME(),color);
    }

    /*
     * Other instruction tag(s)-related
     */

    /**
     * Retrieves a color stored under the given name in the common data bucket.
     *
     * @param stack           {@link ItemStack} to read
     * @param id              name of value
     * @param valueIfAbsent   alternate color value
     */
    @Nullable
    public static final Color getColor(ItemStack stack, String id, @Nullable Color valueIfAbsent) {
        return ItemStacks.getColor(getcommon(stack),id,valueIfAbsent);
    }

    /**
     * Simply invokes {@link #getColor} on standard {@link ItemStacks#tintIndexKey(int)}.
     *
     * @return {@link Color#UNSET UNSET} if value not stored.
     */
    @Nonnull
    public static final Color getTintColor(ItemStack stack, int tint_index) {
        return getColor(stack,ItemStacks.tintIndexKey(tint_index),Color.UNSET);
    }

    /**
     * Stores the tint color in the common data bucket unless an unset color
     * is given, in which case the stored color is cleared and a
     * {@link #normalizeData(ItemStack) normalization} is done.
     */
    public static final void setTintColor(ItemStack stack,int tint_index, @Nullable Color color) {
        // Clearing reads the bucket with getcommon rather than createcommon, so no bucket is
        // created just to clear a color. normalizeData runs after the clear so that a bucket the
        // clear emptied is dropped.
        if (Color.isUnset(color)) {
            ItemStacks.setTintColor(getcommon(stack),tint_index,Color.UNSET);
            normalizeData(stack);
        } else {
            CompoundTag nbt_instr = createcommon(stack);
            ItemStacks.setTintColor(nbt_instr,tint_index,color);
        }
    }

    /**
     * Handled similar to {@link #setTintColor(ItemStack, int, Color)} but for
     * dye-wrapped colors.
     */
    public static final void setTintDyeColor(ItemStack stack, int tint_index, @Nullable IDye<Color> color) {
        // This uses the same order as setTintColor: clear first, then normalize, without creating
        // a bucket.
        if (IDye.ColorWrapper.isUnset(color)) {
            ItemStacks.setTintDyeColor(getcommon(stack),tint_index,(IDye<Color>)null);
            normalizeData(stack);
        } else {
            CompoundTag nbt_instr = createcommon(stack);
            ItemStacks.setTintDyeColor(nbt_instr,tint_index,color);
        }
    }

    /**
     * Renames an item the way an anvil does: a blank name clears a custom
     * name, otherwise the name is set if it differs from the current one.
     *
     * @return cost (1: name changed; 0: none)
     */
    public static final int renameLikeAnvil(@Nonnull ItemStack target, String newname) {
        int cost = 0;
        // A blank name only counts when there is a custom name to clear; otherwise cost stays 0.
        if (StringUtils.isBlank(newname)) {
            if (target.m_41788_()) {
                target.m_41787_();
                cost++;
            }
        } else if (!newname.equals(target.m_41786_().getString())) {
            target.m_41714_(Strings.text(newname));
            cost++;
        }
        return cost;
    }

    /**
     * Push a rename on a copy.
     *
     * @see #renameLikeAnvil(ItemStack, String)
     */
    public static final int namedOnAnvil(@Nonnull ItemStack creation, @Nonnull ItemStack original,
                                         String newname) {
        int cost = 0;
        // Unlike renameLikeAnvil, a blank name never clears a name here. The new name is compared
        // with the original but set on the creation.
        if (!StringUtils.isBlank(newname)) {
            final String oldname = original.m_41786_().getString();
            if (!newname.equals(oldname)) {
                creation.m_41714_(Strings.text(newname));
                cost++;
            }
        }
        return cost;
    }

    /**
     * Removes the id and name stored for key.
     */
    public static final void clearAssociation(ItemStack stack, Association.NBTKey key) {
        if (ItemStacks.isEmpty(stack) || Association.NBTKey.isEmpty(key))
            return;
        // get is used instead of createshell, so clearing never creates a shell.
        CompoundTag instr = get(stack);
        if (instr != null) {
            instr.m_128473_(key.ID);
            instr.m_128473_(key.NAME);
        }
    }

    /**
     * Clears the owner association.
     *
     * @see #clearAssociation(ItemStack, Association.NBTKey)
     */
    public static final void clearOwner(ItemStack stack) {
        clearAssociation(stack,Association.NBTKey.OWNER);
    }

    public static final void clearCreator(ItemStack stack) {
        clearAssociation(stack,Association.NBTKey.CREATOR);
    }

    /**
     * Tests if the tag holds a non-empty id for key.
     *
     * @param data instruction block (or {@code null})
     */
    public static final boolean hasAssociation(CompoundTag data, Association.NBTKey key) {
        // Only a non-empty stored id counts as an association.
        return (data != null && !Association.NBTKey.isEmpty(key)) && !data.m_128461_(key.ID).isEmpty();
    }

    /**
     * Tests if the stack's instruction tag holds a non-empty id for key.
     */
    public static final boolean hasAssociation(ItemStack stack, Association.NBTKey key) {
        return hasAssociation(get(stack),key);
    }

    /**
     * Just intercedes to {@link #hasAssociation(ItemStack, Association.NBTKey)}
     * with {@link Association.NBTKey#OWNER}.
     */
    public static final boolean hasOwner(ItemStack stack) {
        return hasAssociation(stack,Association.NBTKey.OWNER);
    }

    public static final boolean hasCreator(ItemStack stack) {
        return hasAssociation(stack,Association.NBTKey.CREATOR);
    }

    /**
     * Returns the (de)serialized {@code uuid + name} pair for
     * given key value
     * (or {@code null} if no id is stored for the key);
     * the name is only filled in if one is stored.
     */
    @Nullable
    public static Association getAssociation(CompoundTag from, Association.NBTKey key) {
        Association affiliate = null;
        if (from != null && !Association.NBTKey.isEmpty(key)) {
            // The id is trimmed, so a whitespace-only id counts as none and a returned id has no
            // surrounding spaces.
            final String id_ = StringUtils.trimToNull(from.m_128461_(key.ID));
            if (id_ != null) {
                affiliate = new Association();
                affiliate.id = id_;
                // The name is read only when it is stored as a string; otherwise it stays unset.
                if (from.m_128425_(key.NAME, 8)) {
                    affiliate.name = Strings.deserialize(from.m_128461_(key.NAME));
                }
            }
        }
        return affiliate;
    }

    /**
     * Pulls only the id attribute out of the passed in tag (or {@code null}
     * if empty). Use when only the id is needed and a formatted name
     * <em>needn't be computed</em>.
     */
    @Nullable
    public static String getAssociationFast(CompoundTag from, Association.NBTKey key) {
        // Unlike getAssociation, this does not trim the id, so a whitespace-only id is returned as
        // is. Only a null key is rejected here.
        String id = null;
        if (from != null && key != null) {
            id = from.m_128461_(key.ID);
            if (id.isEmpty()) id = null;
        }
        return id;
    }

    /**
     * Grabs {@link #getAssociation(CompoundTag, Association.NBTKey) association} out of
     * inventory item (or returns {@code null} if missing).
     */
    @Nullable
    public static Association getAssociation(ItemStack stack, Association.NBTKey key) {
        Association affiliate = null;
        if (!ItemStacks.isEmpty(stack)) {
            affiliate = getAssociation(Instructions.get(stack),key);
        }
        return affiliate;
    }

    /**
     * Returns the (de)serialized {@code uuid + name} pair for
     * associated {@link Association.NBTKey#OWNER}  (or {@code null} if no
     * recordable association for the kind).
     */
    @Nullable
    public static Association getOwnerDef(ItemStack stack) {
        return getAssociation(stack,Association.NBTKey.OWNER);
    }
    @Nullable
    public static Association getOwnerDef(CompoundTag data) {
        return getAssociation(data,Association.NBTKey.OWNER);
    }

    /**
     * Returns the (de)serialized {@code uuid + name} pair for
     * {@link Association.NBTKey#CREATOR}.
     */
    @Nullable
    public static Association getCreatorDef(ItemStack stack) {
        return getAssociation(stack,Association.NBTKey.CREATOR);
    }

    /**
     * If passed item has an NBT attached owner then that is copied
     * to the same key on the dest copy.
     *
     * @param from      source item
     * @param to        developing copy (result)
     * @return {@code true} if an association has been copied; {@code false} otherwise
     */
    public static boolean copyOwner(ItemStack from, ItemStack to) {
        // The copy happens only when the source has an owner. An owner already on the destination
        // is overwritten without the conflict check that setOwner(ItemStack, Player, boolean)
        // applies.
        Association current = getOwnerDef(from);
        return (current != null && setOwner(to,current));
    }

    // This is the same as copyOwner but for the creator key, and it also overwrites any creator
    // already on the destination.
    public static boolean copyCreator(ItemStack from, ItemStack to) {
        Association current = getCreatorDef(from);
        return (current != null && setCreator(to,current));
    }

    /**
     * Checks whether the id stored for key inside the named tag matches the
     * candidate; a missing tag or id yields {@code emptyIsMatch}.
     *
     * @see #isOwner(ItemStack, Entity, boolean)
     */
    public static final boolean isAssociation(ItemStack stack, Entity candidate,
                                              @Nonnull String inside,
                                              boolean emptyIsMatch, Association.NBTKey key) {
        // A null candidate is never a match, even when emptyIsMatch is set.
        if (candidate == null || Association.NBTKey.isEmpty(key))
            return false;
        // The id is read from the child tag named by inside, so inside selects which tag holds the
        // association.
        CompoundTag instr = ItemStacks.hasMap(stack, inside) ?
                ItemStacks.getMap(stack, inside) : null;
        boolean is = (instr != null);
        if (is) {
            final String uuid = instr.m_128461_(key.ID);
            // An empty id is treated like a missing tag, and the answer is emptyIsMatch.
            if (uuid.isEmpty()) {
                is = emptyIsMatch;
            } else {
                is = uuid.equals(candidate.m_20149_());
            }
        } else {
            is = emptyIsMatch;          // missing tag counts as empty
        }
        return is;
    }

    public static final boolean isOwner(ItemStack stack, Entity candidate,
                                        @Nonnull String inside,
                                        boolean emptyIsMatch) {
        return isAssociation(stack,candidate,inside,emptyIsMatch,Association.NBTKey.OWNER);
    }

    public static final boolean isOwner(ItemStack stack, Entity candidate,
                                        boolean emptyIsMatch) {
        // The owner is read from the root instruction tag.
        return isAssociation(stack, candidate, "carrots:root", emptyIsMatch,
                Association.NBTKey.OWNER);
    }

    // Returns true for the owner and for a stack with no owner recorded.
    public static final boolean isOwnerOrUnowned(ItemStack stack, Entity candidate) {
        return isOwner(stack,candidate,true);
    }

    // A stack with no creator recorded never matches.
    public static final boolean isCreator(ItemStack stack, Entity candidate) {
        return isAssociation(stack,candidate,"carrots:root",
                false,
                Association.NBTKey.CREATOR);
    }

    /**
     * Returns {@code true} if the stack's instructions carry the given mod id.
     */
    public static final boolean isCustomFor(@Nullable ItemStack stack, @Nonnull String modid) {
        assert (modid != null);
        CompoundTag instr = get(stack);
        // ModId must equal modid exactly.
        return instr != null && modid.equals(instr.m_128461_("ModId"));
    }

    /**
     * Shortcut for checking both a positive {@code PrizeEnchant} value and matching ModId.
     *
     * @param modid	ModId
     */
    public static final boolean isXEnchanted(@Nullable ItemStack stack, @Nonnull String modid) {
        assert (modid != null);
        CompoundTag nbt_instr = get(stack);
        // Both a positive PrizeEnchant and a passing mod id check on the same tag are required.
        return (nbt_instr != null && nbt_instr.m_128451_("PrizeEnchant") > 0 && isModid(nbt_instr, modid));
    }

    /**
     * Checks if Unvanishing flag is on.
     *
     * @see #isXEnchanted(ItemStack, String)
     */
    public static final boolean isUnvanishing(@Nullable ItemStack stack, @Nonnull String modid) {
        assert (modid != null);
        // Both checks use the same modid, so the flag counts only on a stack X-enchanted for that
        // mod.
        return isXEnchanted(stack, modid) && isFlagged(stack, "Unvanishing", modid);
    }

    /**
     * Checks for the {@code XGear} flag on an X-enchanted item.
     *
     * @see #isXEnchanted(ItemStack, String)
     */
    public static final boolean hasXGearFlag(@Nullable ItemStack stack, @Nonnull String modid) {
        assert (modid != null);
        return isXEnchanted(stack, modid) && isFlagged(stack, "XGear", modid);
    }

    /**
     * Checks if the {@code XFood} flag is on.
     */
    public static final boolean hasXFoodFlag(@Nullable ItemStack stack) {
        final CompoundTag nbt_instr = get(stack);
        // The key is checked before the read, so a missing XFood is false.
        return (nbt_instr != null &&
                nbt_instr.m_128441_("XFood") && nbt_instr.m_128471_("XFood"));
    }

    /**
     * Checks the root-level instruction block for a loot table reference; if
     * {@code topLevel} arg is {@code true} then <em>also</em> checks for a
     * top-level loot table via {@link Loot#hasTopLevelLootTable}.
     */
    public static final boolean hasLootTable(@Nullable ItemStack stack, boolean topLevel) {
        final CompoundTag nbt = get(stack);
        // Only a string-typed loot table reference counts. When topLevel is set, the Loot check is
        // a second chance.
        if (nbt != null && nbt.m_128425_(SharedGlue.DEFAULT_LOOT_TABLE_TAGNAME(), 8)) {
            return true;
        }
        //else fallthru
        if (topLevel && Loot.hasTopLevelLootTable(stack)) {
            return true;
        }
        //else
        return false;
    }

    /**
     * Checks if Unrepairable flag is on.
     */
    public static final boolean hasUnrepairableFlag(@Nullable ItemStack stack) {
        final CompoundTag nbt_instr = get(stack);
        return (nbt_instr != null && nbt_instr.m_128441_("Unrepairable") && nbt_instr.m_128471_("Unrepairable"));
    }

    /**
     * Checks if Unstrippable flag is on.
     */
    public static final boolean hasUnstrippableFlag(@Nullable ItemStack stack) {
        final CompoundTag nbt_instr = get(stack);
        return (nbt_instr != null && nbt_instr.m_128441_("Unstrippable") && nbt_instr.m_128471_("Unstrippable"));
    }

    public static final boolean hasSampleFlag(@Nullable ItemStack stack) {
        final CompoundTag nbt_instr = get(stack);
        // Only presence is tested, so a SAMPLE key stored as false still counts as set.
        return (nbt_instr != null && nbt_instr.m_128441_("SAMPLE"));
    }

    /**
     * Returns {@code true} if the {@code Looted} flag is set, regardless of mod id.
     *
     * @see #isLooted(ItemStack, String)
     */
    public static final boolean isLooted(@Nullable ItemStack stack) {
        // A null modid skips the mod id check, so a Looted flag counts whichever mod set it.
        return isLooted(stack,null);
    }

    // Crafted is read without a mod id check.
    public static final boolean isCrafted(@Nullable ItemStack stack) {
        return getFlag(stack,"Crafted");
    }

    /**
     * Marks a non-vanilla item as crafted, stamping the instructions with the
     * item's namespace as mod id.
     *
     * @param stack to work on
     * @return {@code true} if the flag was set; {@code false} otherwise
     */
    public static final boolean setCrafted(@Nonnull ItemStack stack) {
        ResourceLocation rid = RID.of(stack);
        // Stacks with no resource id and items in the minecraft namespace are never marked. For
        // any other item, its namespace replaces an existing ModId.
        if (rid != null && !"minecraft".equals(rid.m_135827_())) {
            createshell(stack,rid.m_135827_()).m_128379_("Crafted",true);
            return true;
        }
        return false;
    }

    /**
     * Checks if the {@code Looted} flag is on.
     *
     * @param modid Perform mod id check <em>only</em> if {@code modid} is {@code non-null}.
     */
    public static final boolean isLooted(@Nullable ItemStack stack, @Nullable String modid) {
        if (modid != null) {
            return isFlagged(stack, "Looted", modid);
        } else return getFlag(stack, "Looted");
    }

    // COMMON CODE

    public static final boolean isFlagged(@Nullable ItemStack stack, String nbt_flag,
                                          @Nullable String modid) {
        boolean is = false;
        CompoundTag nbt_instr = get(stack);
        if (nbt_instr != null) {
            // With a null modid the flag is read without any mod id check.
            if (modid == null || isModid(nbt_instr, modid)) {
                is = getFlag(stack, nbt_flag);
            }
        }
        return is;
    }

    // PRIVate helper methods

    private static final boolean isModid(CompoundTag nbt_instr, String modid) {
        return (Strings.isAllValue(modid,false) || modid.equals(nbt_instr.m_128461_("ModId")));
    }

    // NORMALIZATION operations

    /**
     * Removes empty server and common data buckets from the stack.
     * Returns {@code true} if a normalization was ACTUALLY performed;
     * no change made otherwise.
     */
    public static final boolean normalizeData(@Nonnull ItemStack stack) {
        boolean changed = false;
        // Each bucket is checked on its own. A bucket is removed only when it exists and is empty,
        // and buckets with content are left alone.
        CompoundTag nbt_instr = getraw(stack);
        if (nbt_instr != null) {
            if (nbt_instr.m_128456_()) {
                stack.m_41749_(SharedGlue.BlockDataSelector.SERVER.nbtKey());
                changed = true;
            }
        }
        nbt_instr = getcommon(stack);
        if (nbt_instr != null) {
            if (nbt_instr.m_128456_()) {
                stack.m_41749_(SharedGlue.BlockDataSelector.COMMON.nbtKey());
                changed = true;
            }
        }
        return changed;
    }

    // REMOVAL

    public static final void remove(@Nonnull ItemStack stack, @Nonnull SharedGlue.BlockDataSelector selector) {
        if (stack != null) {
            stack.m_41749_(selector.nbtKey());
        }
    }

    // This removes the whole SERVER bucket, not just one key.
    public static final void remove(@Nonnull ItemStack stack) {
        remove(stack, SharedGlue.BlockDataSelector.SERVER);
    }

    // This removes the whole COMMON bucket.
    public static final void removecommon(@Nonnull ItemStack stack) {
        remove(stack, SharedGlue.BlockDataSelector.COMMON);
    }

    /**
     * Removes {@code child} from the selected bucket inside the given tag; if
     * {@code normalize} is set an emptied bucket is removed as well.
     */
    public static final void remove(@Nullable CompoundTag inside, @Nonnull SharedGlue.BlockDataSelector selector,
                                    @Nonnull String child, boolean normalize) {
        // Nothing happens when inside is null. With normalize set, the bucket itself is dropped
        // once its last child is removed.
        CompoundTag nbt_instr = inside != null ? inside.m_128469_(selector.nbtKey()) : null;
        if (nbt_instr != null) {
            nbt_instr.m_128473_(child);
            if (normalize && nbt_instr.m_128456_()) {
                inside.m_128473_(selector.nbtKey());
            }
        }
    }

    public static final void remove(@Nullable CompoundTag inside, @Nonnull String child, boolean normalize) {
        remove(inside, SharedGlue.BlockDataSelector.SERVER, child, normalize);
    }

    public static final void removecommon(@Nullable CompoundTag inside, @Nonnull String child, boolean normalize) {
        remove(inside, SharedGlue.BlockDataSelector.COMMON, child, normalize);
    }

    public static final void remove(Player player, @Nonnull String moddata) {
        // The removal goes through the SERVER selector of the persisted data with normalize on, so
        // an emptied bucket is dropped too.
        remove(SharedGlue.getEntityPersistedDataIfPresent(player), moddata, true);
    }

    /**
     * Removes {@code field} from the player's {@code moddata} tag and drops
     * the tag once it is empty.
     */
    public static final void remove(Player player, @Nonnull String moddata, @Nonnull String field) {
        // The moddata tag is dropped only once it ends up empty. A null field just leads to that
        // check.
        CompoundTag nbt_mod = get(player, moddata);
        if (nbt_mod != null) {
            if (field != null) {
                nbt_mod.m_128473_(field);
            }
            if (nbt_mod.m_128456_()) {
                remove(player, moddata);
            }
        }
    }

    // QUICK CHECKS AND FETCHERS

    /**
     * Returns {@code true} if the instructions hold {@code key} of the given type.
     *
     * @see #get(ItemStack)
     */
    public static final boolean has(@Nonnull ItemStack stack, String key, int type) {
        // The key must be present with exactly the given type.
        CompoundTag nbt_instr = get(stack);
        return nbt_instr != null && nbt_instr.m_128425_(key, type);
    }

    public static final boolean has(@Nonnull ItemStack stack, String key) {
        // Any value type under the key counts.
        CompoundTag nbt_instr = get(stack);
        return nbt_instr != null && nbt_instr.m_128441_(key);
    }

    /**
     * Replaces the instructions of {@code to} with a copy of those of {@code from}.
     *
     * @return {@code true} if instructions were copied
     */
    public static final boolean copyinit(@Nonnull ItemStack from, @Nonnull ItemStack to) {
        boolean changed = false;
        CompoundTag nbt_instr = get(from);
        // The target's root tag is removed first, so a donor without instructions leaves the
        // target with none.
        to.m_41749_("carrots:root");
        if (nbt_instr != null) {
            // Copying keeps later edits on one stack from showing on the other.
            CompoundTag cpy_instr = nbt_instr.m_6426_();
            to.m_41700_("carrots:root", cpy_instr);
            changed = true;
        }
        return changed;
    }

    // The target always ends up with a versioned tag, so this returns true whenever it returns
    // normally.
    public static final boolean copyinit(@Nonnull ItemStack from, @Nonnull ItemStack to, int currentVersion) {
        boolean changed = copyinit(from, to);
        // The version is validated only on the copy path; on the other path create performs the
        // same check. A copied Version is always overwritten with currentVersion.
        if (changed) {
            Validate.isTrue((currentVersion > 0) && (currentVersion < 128), "Invalid version");
            get(to).m_128344_("Version", (byte) currentVersion);
        } else {
            // force creation of a versioned instruction tag if none existed on donor
            create(to, currentVersion);
            changed = true;
        }
        return changed;
    }

}
