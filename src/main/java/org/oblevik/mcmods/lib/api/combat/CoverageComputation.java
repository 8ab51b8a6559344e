package org.oblevik.mcmods.lib.api.combat;

/**
 * Virtual function prototypes for use by mods that need to figure out the collective chance
 * of per-part armour coverage being applied towards an entity. Each &quot;part&quot;
 * value at runtime represents the chance (0.0 to 1.0) of a mod-defined damage chunk
 * being diverted to the armour.
 */
@FunctionalInterface
public interface CoverageComputation {
    /**
     * Compute the coverage chance for the worn pieces vs relevant projectile sources. If nothing
     * is worn this value must be 0.0.
     * 
     * @param headsum cumulative chance(0.0 to 1.0) a headgear piece will be struck by the projectile
     * @param chessum cumulative chance(0.0 to 1.0) a robe-type piece will be struck by the projectile
     * @param leggosum cumulative chance(0.0 to 1.0) a greaves piece will be struck by the projectile
     * @param sneakerssum cumulative chance(0.0 to 1.0) a feet piece will be struck by the projectile
     * @param holdables surprise/unofficial/hybrid armour tagged item chance of 0.0 if none 
     * @param special an additive/scaled sport item chance
     * @param mainhand main hand chance
     * @param otherhand other hand chance
     * @param scale scaling factor
     * @return armour-type projectile coverage chance from 0 to 1.0
     */
    float run(float headsum, float chessum, float leggosum, float sneakerssum, float holdables, float special, 
            float mainhand, float otherhand, float scale);

    /**
     * Compute default coverage stats where each part counts as present if its value is above zero.
     * 
     * @see #run_default_present(boolean, boolean, boolean, boolean, boolean, boolean, boolean)
     */
    default float run_default_present(float head, float chest, float legs, float feet, float mainhand, float offhand, float other) {
        // Only the sign matters. Zero, negative and NaN values count as absent, and magnitudes are
        // dropped.
        return run_default_present(head>0, chest>0, legs>0, feet>0, mainhand>0, offhand>0, other>0);
    }

    /**
     * Compute simple presence-based coverage of the given worn pieces vs relevant projectile sources.
     * Head and feet weigh 0.03125, chest and legs 0.375 each and other 0.01; the main and off hand
     * are not counted.
     * 
     * @param head true iff a headgear piece is worn
     * @param chest true iff a robe-type piece is worn
     * @param legs true iff a greaves piece is worn
     * @param feet true iff feet piece is worn
     * @param mainhand unused
     * @param offhand unused
     * @param other true iff some other piece is worn or held
     * @return armour-type projectile coverage chance from 0 to 1.0
     * 
     * @see #run_default_present(float, float, float, float, float, float, float)
     */
    default float run_default_present(boolean head, boolean chest, boolean legs, boolean feet, boolean mainhand, boolean offhand, boolean other) {
        // With head, chest, legs and feet all worn, the four armour slots sum to 0.8125
        // (0.03125+0.375+0.375+0.03125). The last three arguments get other's 0.01 or 0, a fixed
        // 0.125 and a fixed 0.03125 scale, whatever mainhand and offhand say.
        return run((head)? 0.03125f : 0, (chest)? 0.375f : 0, (legs)? 0.375f : 0, (feet)? 0.03125f : 0,
                0, 0, (other)? 0.01f : 0, 0.125f, 0.03125f);
    }
}
