/*
 * Describes an object by an id and an optional namespace, and derives a namespaced id and
 * ResourceLocation from them; WrapForName builds one from a text name, defaulting the namespace to
 * minecraft.
 */
package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.RID;

public interface Oidable {
    @Nonnull
    String oid();
    @Nonnull
    default String oid(ItemStack placeholder) { return oid(); }
    @Nonnull
    default String modid() { return ""; }
    @Nonnull
    default String resourceid() { return modid().isEmpty() ? oid() : (modid()+":"+oid()); }
    @Nonnull
    default ResourceLocation resource() throws ResourceLocationException { return new ResourceLocation(resourceid()); }
    @Nullable
    default ResourceLocation resourceOrNull() {
        ResourceLocation r = ResourceLocation.m_135820_(resourceid());
        // Null when ResourceLocation.m_135820_ yields something RID.isPlaceholder accepts, so
        // callers must check before use.
        return (RID.isPlaceholder(r) ? null : r);
    }

    final class WrapForName implements Oidable {

        @Override
        @Nonnull
        public String modid() { return _modid; }
        @Override
        @Nonnull
        public String oid() { return _name; }
        @Override
        @Nonnull
        public String oid(ItemStack placeholder) { return oid(); }
        @Override
        @Nonnull
        public String resourceid() { return _rid; }

        @Override
        @Nonnull
        public String toString() { return resourceid(); }

        public WrapForName(String text) {
            // Null or whitespace-only text throws before any field is set.
            if (text==null||text.isBlank()) throw new IllegalArgumentException("name");
            // Splits at the first colon only: foo:bar:baz gives modid foo and name bar:baz, while
            // plain stone gives minecraft:stone.
            int sep = text.indexOf(':');
            if (sep<0) {
                _name=text;
                _modid="minecraft";
            } else {
                _name=text.substring(sep+1);
                _modid=text.substring(0,sep);
            }
            _rid=_modid+":"+_name;
        }
        /** Will be combined as {@code modid:suffix} */
        public WrapForName(String modid, String suffix) {
            this(modid+":"+suffix);
        }

        private final String _name;
        private final String _modid;
        private final String _rid;
    }
}
