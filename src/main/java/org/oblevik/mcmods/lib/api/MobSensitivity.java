/*
 * Lists which kinds of mob a trigger responds to, each with a short id used for its string form
 * and for the translation key carrots.mobtrigger.<id>.
 */
package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.PressurePlateBlock;

import org.oblevik.mcmods.lib.Strings;

public enum MobSensitivity implements StringRepresentable {
    ANY("any")
    ,PLAYERS("player")
    ,TEAM("team")
    ,HOSTILES("hostile")
    ,NON_HOSTILES("non_hostile")
    ,NPCS("npc")
    ,VILLAGE_MEMBERS("village")
    ,NONE("off")
    ;

    @Override
    public String m_7912_() { return _oid; }
    public final @Nonnull MobSensitivity cycle() {
        // Steps ANY, PLAYERS, NON_HOSTILES, HOSTILES, NONE, NPCS, VILLAGE_MEMBERS and back to ANY
        // through the default branch; TEAM also steps to NON_HOSTILES, but no value steps to TEAM.
        switch (this) {
            case PLAYERS:
            case TEAM:
                return NON_HOSTILES;
            case NON_HOSTILES:
                return HOSTILES;
            case HOSTILES:
                return NONE;
            case NONE:
                return NPCS;
            case NPCS:
                return VILLAGE_MEMBERS;
            case ANY:
                return PLAYERS;
            default:
                return ANY;
        }
    }
    /** Player semantics */
    public final Component getDisplayName() { return Strings.translatable("carrots.mobtrigger."+m_7912_()); }

    public final @Nonnull PressurePlateBlock.Sensitivity pressurePlateFit() { //closest *ideal* semantic of player sensitivity scale
        // Returns EVERYTHING for every constant, whatever its own sensitivity.
        return PressurePlateBlock.Sensitivity.EVERYTHING;
    }

    private final String _oid;
    MobSensitivity(String id) { this._oid=id; }
}
