/*
 * Criterion trigger whose instances complete when a reported advancement id equals the configured
 * one and the player's progress on that advancement is done. Instances are read from the
 * "advancement" member of a criterion's conditions through AdvancementPredicate. They are written
 * back by adding that member onto the base instance JSON. Callers report an earned advancement
 * through doApply, which goes to the single INSTANCE, and the trigger tests the player's listening
 * instances against that id.
 */
package org.oblevik.mcmods.lib.advancements;

import com.google.gson.JsonObject;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.oblevik.mcmods.lib.LibInfo;

public final class AdvancementTrigger extends SimpleCriterionTrigger<AdvancementTrigger.Instance> {

    public static final @Nonnull ResourceLocation NAME = LibInfo.r("player_advanced");
    /**
     * The constructor is private, so this is the only instance: the object registered with the
     * game and the one doApply reaches.
     */
    public static final @Nonnull AdvancementTrigger INSTANCE = new AdvancementTrigger();

    @Override
    public ResourceLocation m_7295_() {
        return NAME;
    }

    @Override
    protected Instance m_7214_(@Nonnull JsonObject json, @Nonnull EntityPredicate.Composite pp,
                               @Nonnull DeserializationContext ca) {
        // get() throws when the conditions lack an "advancement" member, so that member is
        // required for this trigger.
        return new Instance(pp, AdvancementPredicate.deserialize_outof(json).get());
    }

    public static final class Instance extends AbstractCriterionTriggerInstance {
        public Instance(EntityPredicate.Composite pp, @Nonnull AdvancementPredicate advancement) {
            super(NAME, pp);
            _advancement = Objects.requireNonNull(advancement);
        }
        public boolean test(Player player) {
            return _advancement.test(player);
        }
        public boolean test(Player player, @Nullable ResourceLocation advancement_id) {
            return _advancement.test(player, advancement_id);
        }
        @Override
        public JsonObject m_7683_(SerializationContext ca) {
            // The base JSON, which already holds the player conditions, gets the advancement
            // member added and is returned.
            return _advancement.serialize_into(super.m_7683_(ca));
        }
        private final AdvancementPredicate _advancement;
    }

    private AdvancementTrigger() {}

    public final void trigger(ServerPlayer player, @Nullable ResourceLocation advancement_id) {
        this.m_66234_(player, (trigger) -> {
            // Both the id match and the player's completed progress must hold, so a null id
            // matches no instance.
            return trigger.test(player, advancement_id);
        });
    }

    /** Discovers and notifies all valid and matching instances that an advancement has been reached. */
    public static final void doApply(ServerPlayer player, ResourceLocation advancement_id) {
        INSTANCE.trigger(player, advancement_id);
    }
}
