package org.oblevik.mcmods.lib.impl.effects;

/**
* Well-Fed effect variant with its own stats profile.
*/
public final class PlentySatisfiedEffect extends WellFedEffect
{
    /**
     * Every value is below the matching entry in SupremelySatisfiedEffect's profile, and this
     * profile has no stomachs(...) call.
     */
    private static Profile _PROFILE = new Profile(0.15,0.15,0.03,0.075,0.075,0.2,1.5,0.25);

    PlentySatisfiedEffect(final String name, final int rank) { super(name,rank,0xFDD24C); }
    
    @Override
    protected final Profile stats() { return _PROFILE; }
}
