/*
 * Well-fed variant whose stats() returns one fixed profile, made of eight values plus
 * stomachs(0.25), built once when the class loads.
 */
package org.oblevik.mcmods.lib.impl.effects;

/**
* Well-Fed effect variant with its own stats profile.
*/
public final class SupremelySatisfiedEffect extends WellFedEffect
{
    private static Profile _PROFILE = new Profile(0.2,0.2,0.04,0.1,0.1,0.3,2.0,0.3).stomachs(0.25);

    SupremelySatisfiedEffect(final String name, final int rank) { super(name,rank,0xFDD24C); }
    
    @Override
    protected final Profile stats() { return _PROFILE; }
}
