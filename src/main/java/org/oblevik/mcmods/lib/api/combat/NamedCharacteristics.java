/*
 * Builds a fixed set of named combat characteristics at class load and records each one by id in a
 * shared concurrent map, so no id can be registered twice. Both factories funnel into register(),
 * which picks the NamedCharacteristic constructor by whether a tag supplier is given and then
 * claims the id with putIfAbsent. Each public constant is created and registered as its static
 * initializer runs, in declaration order. Subclasses can add more through the protected factories.
 */
package org.oblevik.mcmods.lib.api.combat;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.LibInfo;

/** Central registry of canonical and common combat trait ids.
 *
 */
public class NamedCharacteristics {

    /**
     * Must stay declared above the constants: static initializers run top to bottom, so the map
     * has to exist before the first register() call or registration fails. It is sized at 111,
     * above the forty-one constants declared here.
     */
    private static final ConcurrentHashMap<String,NamedCharacteristic> _OURS = new ConcurrentHashMap<>(111);

    /**
     * Registration is first-come. For a reused id, putIfAbsent returns the earlier entry, and
     * Validate.validState then throws IllegalStateException naming the id, so a second
     * register("lucky",...) fails instead of replacing the first. A null tag selects the
     * two-argument constructor.
     */
    protected static final NamedCharacteristic register(String id, boolean meta, Supplier<String> tag) {
        final NamedCharacteristic c = (tag!=null ? new NamedCharacteristic(id,meta,tag) : new NamedCharacteristic(id,meta));
        Validate.validState(_OURS.putIfAbsent(id,c)==null,"duplicate named characteristic: %s",id);
        return c;
    }

    /**
     * Plain trait: meta flag off and no tag supplier.
     */
    protected static final NamedCharacteristic simple(String id) { return register(id,false,null); }

    /**
     * Attaches a supplier rather than a string, so LibInfo.rstring is only called when the tag is
     * asked for; for "frost_walker" it looks up "nc/frost_walker".
     */
    protected static final NamedCharacteristic simple(String id, boolean enchantment_too) { return register(id,false,() -> LibInfo.rstring("nc/"+id)); }

    //
    //-- Canonical
    //

    public static final NamedCharacteristic NC_AIR_SUPPLY = simple("air_supply");
    public static final NamedCharacteristic NC_BEE_TAMER = simple("bee_tamer");
    public static final NamedCharacteristic NC_BLAST_RESISTANT = simple("blast_resistant", true);
    public static final NamedCharacteristic NC_BODY_TEMPERATURE_TUNER = simple("body_temperature_tuner");
    public static final NamedCharacteristic NC_CONTAINER = simple("container");
    /**
     * One of three constants here registered with the meta flag set, alongside doolittle and
     * water_affinity.
     */
    public static final NamedCharacteristic NC_CLEANSING = register("cleansing",true,null);
    public static final NamedCharacteristic NC_CLOAKING = simple("cloaking");
    public static final NamedCharacteristic NC_MUFFLING = simple("muffling");
    public static final NamedCharacteristic NC_COOLING = simple("cooling");
    public static final NamedCharacteristic NC_DEFENCE = simple("defence");
    public static final NamedCharacteristic NC_DEPTH_STRIDER = simple("depth_striding", true);
    public static final NamedCharacteristic NC_DOOLITTLE = register("doolittle",true,null);
    public static final NamedCharacteristic NC_FALL_RESISTANT = simple("fall_resistant");
    public static final NamedCharacteristic NC_FEEDING = simple("feeding");
    public static final NamedCharacteristic NC_FIRE_RESISTANT = simple("fire_resistant");
    public static final NamedCharacteristic NC_FORTUNATE = simple("fortunate");
    public static final NamedCharacteristic NC_FREELOADER = simple("freeloader");
    public static final NamedCharacteristic NC_FROST_WALKER = simple("frost_walker", true);
    public static final NamedCharacteristic NC_GOLDEN = simple("golden");
    public static final NamedCharacteristic NC_HAGGLING = simple("haggling");
    public static final NamedCharacteristic NC_INSULATOR = simple("insulator");
    public static final NamedCharacteristic NC_LUCKY = simple("lucky");
    public static final NamedCharacteristic NC_LAVA_WALKER = simple("lava_walker");
    public static final NamedCharacteristic NC_PIERCING_DEFENCE = simple("piercing_defence");
    public static final NamedCharacteristic NC_PRICKLIES_SHIELD = simple("pricklies_shield");
    public static final NamedCharacteristic NC_REINFORCING = simple("reinforcing");
    public static final NamedCharacteristic NC_REPAIRING = simple("repairing");
    public static final NamedCharacteristic NC_RESPIRATOR = simple("respirator");
    public static final NamedCharacteristic NC_SENTIENT = simple("sentient");
    public static final NamedCharacteristic NC_SLIME_WRANGLER = simple("slime_wrangler");
    public static final NamedCharacteristic NC_SNEAKING = simple("sneaking");
    public static final NamedCharacteristic NC_SNOW_WALKER = simple("snow_walker");
    public static final NamedCharacteristic NC_SPEEDY = simple("speedy");
    /**
     * The registered id is "knockback_resistant", not the field name; duplicate checks go by this
     * id.
     */
    public static final NamedCharacteristic NC_STAND_FIRM = simple("knockback_resistant");
    public static final NamedCharacteristic NC_FLUID_STRIDER = simple("fluid_striding");
    public static final NamedCharacteristic NC_TOGGLEABLE = simple("toggleable");
    public static final NamedCharacteristic NC_TOUGHNESS = simple("toughness");
    public static final NamedCharacteristic NC_UNDYING = simple("undying");
    public static final NamedCharacteristic NC_WARMING = simple("warming");
    public static final NamedCharacteristic NC_WATER_AFFINITY = register("water_affinity",true,null);
    public static final NamedCharacteristic NC_WATER_WALKER = simple("water_walker");

    protected NamedCharacteristics() { }

}
