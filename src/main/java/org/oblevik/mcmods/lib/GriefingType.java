package org.oblevik.mcmods.lib;

/**
 * The different kinds of griefing a mod may guard against.
 */
public enum GriefingType {

    /** direct destruction of blocks or entities **/ 
    DAMAGE, 

    /** explosions **/
    EXPLOSION, 

    /** fire **/
    FIRE,
    
    /** trampling of plants **/
    PLANT_STOMPING,

    /** raiding of hives **/
    HIVE_RAIDING,

    /** taking of items **/
    THEFT,

    /** contamination **/
    CONTAMINATION

}
