package org.oblevik.mcmods.lib;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.scores.Team;

/**
 * Association between a portable item and some asset of interest, identified
 * by a unique id and an optional display name.
 * <p>
 * If no display name is available, callers may fall back to showing the
 * unique id itself.
 */
public final class Association
    implements java.lang.Comparable<Association>,
               java.lang.Cloneable,
               java.util.function.Supplier<String> {

  /**
   * Keys are compared by ID alone; NAME and TIP play no part in ordering.
   */
  public static final class NBTKey 
    implements java.lang.Comparable<NBTKey> {
    
    public final String ID;
    public final String NAME;
    public final String TIP;

    public NBTKey(String id, String name, String tip) { ID = id; NAME = name; TIP = tip; }
    
    private NBTKey() { this(null,null,null); }
    
    /**
     * Special case for "no key"; <code>id</code> will be null.
     */
    public static final NBTKey BLANK = new NBTKey();
    
    /**
     * NBT keys for an owning entity.
     */
    public static final NBTKey OWNER = new NBTKey("OwnerUUID","OwnerName","owner");
    
    /**
     * NBT keys for an associated team.
     */
    public static final NBTKey TEAM = new NBTKey("TeamID","TeamName","team");
    
    /**
     * NBT keys for a creator.
     */
    public static final NBTKey CREATOR = new NBTKey("MakerUUID","MakerName","creator");
    
    /**
     * NBT keys for a vendor.
     */
    public static final NBTKey VENDOR = new NBTKey("VendorUUID","VendorName","vendor");
    
    /**
     * NBT keys for a classification.
     */
    public static final NBTKey CLASS = new NBTKey("ClassID","ClassName","class");
    
    /**
     * NBT keys for a guild.
     */
    public static final NBTKey GUILD = new NBTKey("GuildID","GuildName","guild");
    
    /**
     * Returns TRUE if NBT key has no id tag.
     */
    public static final boolean isEmpty(NBTKey key) {
      // A null key, BLANK, or any key whose ID is null or empty all count as empty.
      return key == null || key==BLANK || (key.ID == null || key.ID.isEmpty());
    }

    @Override
    public int compareTo(NBTKey other) {
      if (other == null)
        throw new NullPointerException("NBTKey");
      if (other == this)
        return 0;
      // Compares IDs only, so a key with a null ID, such as BLANK, cannot be compared against
      // another key.
      return this.ID.compareTo(other.ID);
    }
  }

  /**
   * Null-OK unique id for this association.
   */
  public String id;
  
  /**
   * Optional 'human-friendly' label describing associate.
   */
  @Nullable
  public Component name;

  /**
   * Leaves both id and name null; get() then returns "" and displayName() returns "".
   */
  Association() {}

  public Association(@Nonnull LivingEntity living) {
    this.reassign(living);
  }
  
  public Association(@Nonnull BlockEntity machine) {
    final StringBuilder b = new StringBuilder(100);
    // Machine ids have the form "m||<RID text>||<position value>". isMachine() relies on the
    // second "||" separator.
    b.append("m||").append(RID.of(machine.m_58903_())).append("||");
    BlockPos p = machine.m_58899_();
    b.append(p.m_121878_());
    this.id = b.toString();
    // Block entities that are not Nameable keep a null name, so displayName() returns "".
    if (machine instanceof Nameable) {
      Nameable m = (Nameable)machine;
      if (m.m_8077_())
        this.name = m.m_7770_();
      else
        this.name = m.m_5446_();
    }
  }

  public Association(@Nonnull LivingEntity living, 
      @Nullable Component display) {
    // Same id as reassign(), but the caller's display value is used as given and may be null.
    this.id = living.m_20149_();
    this.name = display;
  }

  /**
   * For building associations to Minecraft scoreboard teams. Unlike other
   * associations the ID is built from the team's name and some of its
   * settings rather than a UUID, so changing those settings changes the ID.
   * <p>
   * 
   * @param team Required instance of Team we want relationship with.
   */
  public Association(@Nonnull Team team) {
    final StringBuilder b = new StringBuilder(100);
    // Spaces become underscores. For a team "Red Team" with m_6260_() true and both settings null,
    // the id is "t||Red_Team||F--".
    b.append("t||").append(team.m_5758_().replace(' ','_')).append("||");
    b.append(team.m_6260_() ? 'F':'f');
    // A null setting writes "-" so the id keeps one placeholder per setting.
    b.append(team.m_7468_()!=null ? team.m_7468_().ordinal() : "-");
    b.append(team.m_7156_()!=null ? team.m_7156_().ordinal() : "-");
    this.id = b.toString();
    this.name = Strings.text(team.m_5758_());
  }

  public final void reassign(@Nonnull LivingEntity living) {
    this.id = living.m_20149_();
    // Players take their name from the player object. Other entities use the branches below.
    if (SharedGlue.isaPlayer(living))
      this.name = SharedGlue.getPlayerOrNull(living).m_7755_();
    else {
      // When m_5647_() is non-null, the name is its m_5758_() text, a space, then m_5446_().
      if (living.m_8077_())
        this.name = living.m_7770_();
      else if (living.m_5647_() != null)
        this.name = Strings.text(living.m_5647_().m_5758_()).m_130946_(" ").m_7220_(living.m_5446_());
      else
        this.name = living.m_5446_();
    }
  }

  /**
   * Retrieve the <b>UN-translated</b> private association id.
   * 
   * @return Always non-null (might be empty though).
   */
  @Override
  public @Nonnull String get() {
    // A null id and an empty id look the same through this accessor.
    return (id == null) ? "" : id;
  }

  /**
   * Retrieve the current display name of this association; if none is
   * available will return empty string.
   */
  public final @Nonnull String displayName() {
    return (name != null) ? name.getString() : "";
  }

  /**
   * Tests if this is an association to a block entity somewhere in the world.
   */
  public final boolean isMachine() {
    // "m||" already puts a "||" at index 1, so lastIndexOf > 1 means a second separator follows
    // the prefix.
    return (id != null && id.startsWith("m||") && id.lastIndexOf("||") > 1);
  }

  /**
   * Tests if this is an association to a minecraft scoreboard team.
   * <p>
   * 
   * @see #Association(Team)
   */
  public final boolean isTeam() {
    // The "t||" prefix is not enough: the id must also be shorter than 23
    // characters. With one-character settings the fixed part is 8 characters, so the team name
    // must be under 15.
    return (id != null && id.startsWith("t||") && id.length() < 23);
  }

  @Override
  public boolean equals(Object other) {
    // Equality uses the id only and requires the exact class. Two associations with the same id
    // but different names are equal, matching hashCode().
    if (other == null)
      return false;
    if (other == this)
      return true;
    if (other.getClass() == Association.class)
      return java.util.Objects.equals(this.id, ((Association) other).id);
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(this.id);
  }

  @Override
  public int compareTo(Association other) {
    if (other == null)
      throw new NullPointerException("association");
    if (other == this)
      return 0;
    // Null ids sort before every non-null id, and two null ids compare equal, which agrees with
    // equals().
    if (other.id == null)
      return this.id == null ? 0 : 1;
    if (this.id == null)
      return other.id == null ? 0 : -1;
    return this.id.compareTo(other.id);
  }

  @Override
  public Object clone() {
    try {
      // Shallow copy: the clone shares the same name Component reference.
      return super.clone();
    } catch (java.lang.CloneNotSupportedException cnse) {
      // This class implements Cloneable, so this branch is not reached.
      throw new InternalError("nagah happin");
    }
  }
}
