/*
 * An icon item that also carries the IFake marker; both constructors forward unchanged to
 * IconItem.
 */
package org.oblevik.mcmods.lib.impl.item;

import javax.annotation.Nonnull;

import org.oblevik.mcmods.lib.api.IFake;

public final class FakeItem extends IconItem implements IFake {

    public FakeItem(@Nonnull String oid){
        super(oid);
    }
    
    public FakeItem(@Nonnull String modid, @Nonnull String oid) {
        super(modid,oid);
    }
    
}
