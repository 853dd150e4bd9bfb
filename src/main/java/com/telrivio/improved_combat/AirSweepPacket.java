/*
 * Handles a client message that carries no data, running on the server thread for the player who
 * sent it. It reads that player's charge through IPlayerCharge and, when the charge reaches a
 * threshold and the main-hand item has the sweeping enchantment or declares sweep hooks found by
 * reflection, plays a sound and particles and damages living entities in front of the player.
 * After that, whether or not a sweep happened, it calls player.m_36334_. If the player was
 * blocking with a shield, it sets the shield recovery ticks from the charge that remains.
 */
package com.telrivio.improved_combat;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class AirSweepPacket {
    public AirSweepPacket() {}
    /**
     * Reads nothing, to match encode, which writes nothing; everything the handler needs comes
     * from the sender on the server.
     */
    public AirSweepPacket(FriendlyByteBuf buf) {}
    public void encode(FriendlyByteBuf buf) {}
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // World and entity state are only touched inside this queued task, which runs later on the
        // main server thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // With no sending player the task does nothing.
            if (player != null) {
                // The cast needs the server player to implement IPlayerCharge; otherwise the
                // queued task throws here.
                float charge = ((IPlayerCharge) player).improvedCombat$getTrueCharge(0.0F);
                
                ItemStack mainHand = player.m_21205_();
                ItemStack offHand = player.m_21206_();
                // Either the ShieldItem class or the Forge SHIELD_BLOCK tool action counts as a
                // shield, so any item offering that action qualifies.
                boolean mainIsShield = mainHand.m_41720_() instanceof ShieldItem || mainHand.canPerformAction(net.minecraftforge.common.ToolActions.SHIELD_BLOCK);
                boolean offIsShield = offHand.m_41720_() instanceof ShieldItem || offHand.canPerformAction(net.minecraftforge.common.ToolActions.SHIELD_BLOCK);
                
                // Both blocking flags are taken before the sweep and used only at the end.
                boolean isCrouchBlocking = player.getPersistentData().m_128471_("CrouchBlocking");
                boolean isPhysicallyBlocking = player.m_6117_() && (mainIsShield || offIsShield);
                
                // Look up optional sweep hooks that the held item may declare
                Item item = mainHand.m_41720_();
                java.lang.reflect.Method customSweep = null;
                boolean overridesSweepSound = false;
                try {
                    // getMethod also finds inherited public methods; if there is none, the
                    // exception leaves the hook null.
                    java.lang.reflect.Method m = item.getClass().getMethod("onSweepAttack", Player.class, ItemStack.class);
                    if (m.getDeclaringClass() != SwordItem.class && m.getDeclaringClass() != Item.class) {
                        customSweep = m;
                        // Only a method declared on the item's own class turns off the default
                        // sound, so a subclass that inherits a hook still plays it.
                        if (m.getDeclaringClass() == item.getClass()) overridesSweepSound = true;
                    }
                } catch (Exception e) {}

                java.lang.reflect.Method customParticle = null;
                try {
                    java.lang.reflect.Method m = item.getClass().getMethod("getSweepParticle");
                    if (m.getDeclaringClass() != SwordItem.class && m.getDeclaringClass() != Item.class) customParticle = m;
                } catch (Exception e) {}

                java.lang.reflect.Method customCatch = null;
                try {
                    java.lang.reflect.Method m = item.getClass().getMethod("catchEntityFromSweep", Player.class, LivingEntity.class, ItemStack.class);
                    if (m.getDeclaringClass() != SwordItem.class && m.getDeclaringClass() != Item.class) customCatch = m;
                } catch (Exception e) {}

                boolean isCustom = customSweep != null || customParticle != null || customCatch != null;
                // Axes and pickaxes always need the sweeping enchantment, but any hooks they
                // declare still run once the sweep goes ahead.
                if (item instanceof AxeItem || item instanceof PickaxeItem) isCustom = false;

                boolean isAxe = item instanceof AxeItem;
                // For example, a charge of 1.87 sweeps with a sword but not with an axe.
                float requiredCharge = isAxe ? 1.9F : 1.85F;
                int sweepLevel = EnchantmentHelper.m_44843_(Enchantments.f_44983_, mainHand);

                if ((charge >= requiredCharge) && (isCustom || sweepLevel > 0)) {

                    if (customSweep != null) {
                        // An exception from a hook is swallowed, so that effect is skipped and the
                        // sweep carries on.
                        try { customSweep.invoke(item, player, mainHand); } catch (Exception e) {}
                    }

                    if (!overridesSweepSound) {
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, player.m_5720_(), 1.0F, 1.0F);
                    }

                    if (customParticle != null) {
                        try {
                            ParticleOptions particle = (ParticleOptions) customParticle.invoke(item);
                            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                                // Yaw is converted from degrees to radians, and the particle is
                                // placed at the (forwardX, forwardZ) offset from the player.
                                double forwardX = -Mth.m_14031_(player.m_146908_() * ((float)Math.PI / 180F));
                                // Example: yaw 0 gives (0, 1), one block toward +Z, and yaw 90
                                // gives (-1, 0).
                                double forwardZ = Mth.m_14089_(player.m_146908_() * ((float)Math.PI / 180F));
                                serverLevel.m_8767_(particle, player.m_20185_() + forwardX, player.m_20227_(0.5D), player.m_20189_() + forwardZ, 0, forwardX, 0.0D, forwardZ, 0.0D);
                            }
                        } catch (Exception e) {}
                    } else {
                        // Items without a particle hook fall back to this call.
                        player.m_36346_();
                    }

                    // AoE sweep damage
                    double weaponReach = player.m_21133_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get());
                    // Items that are not custom reach only 60 percent, so a reach of 3.0 becomes
                    // 1.8 blocks.
                    double airSweepReach = isCustom ? weaponReach : (weaponReach * 0.6);

                    float sweepRatio = EnchantmentHelper.m_44821_(player);
                    float baseDamage = (float) player.m_21133_(Attributes.f_22281_);
                    // Example: damage 8 with a ratio of 0.5 gives 2.0. A ratio of 0 is raised to
                    // the 1.0 floor.
                    float totalSweepDamage = baseDamage * sweepRatio / 2.0F;
                    if (totalSweepDamage < 1.0F) totalSweepDamage = 1.0F;

                    // The box is only a rough query, inflated by the reach sideways and by 1
                    // vertically; the loop narrows it with a test against the squared reach.
                    List<LivingEntity> targets = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82377_(airSweepReach, 1.0D, airSweepReach));
                    
                    Vec3 look = player.m_20154_();
                    
                    for (LivingEntity target : targets) {
                        // Skips the player, targets for which m_7307_ is true, and armor stands
                        // for which m_31677_ is true.
                        if (target != player && !player.m_7307_(target) && 
                            (!(target instanceof ArmorStand) || !((ArmorStand)target).m_31677_()) &&
                            player.m_20280_(target) < (airSweepReach * airSweepReach)) {
                            
                            // Only hit targets in front of the player
                            Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                            // A positive dot product keeps targets within 90 degrees of the look
                            // direction, pitch included. A target exactly beside the player, or at
                            // the same position, where the zero vector gives 0, is skipped.
                            if (look.m_82526_(toTarget) > 0.0) {
                                // Apply Knockback and Damage
                                target.m_147240_(0.4F, Mth.m_14031_(player.m_146908_() * ((float)Math.PI / 180F)), -Mth.m_14089_(player.m_146908_() * ((float)Math.PI / 180F)));
                                // Every target takes the same flat damage, and the catch hook runs
                                // after each hit.
                                target.m_6469_(player.m_269291_().m_269075_(player), totalSweepDamage);

                                if (customCatch != null) {
                                    try { customCatch.invoke(item, player, target, mainHand); } catch (Exception e) {}
                                }
                            }
                        }
                    }
                }

                // Runs even when the charge was too low or nothing was hit.
                player.m_36334_();
                
                if (isPhysicallyBlocking || (isCrouchBlocking && offIsShield)) {
                    float cap = isCrouchBlocking ? 1.4F : 1.8F;
                    // Read again rather than reusing charge, so the value comes after the sweep
                    // and m_36334_.
                    float currentCharge = ((IPlayerCharge) player).improvedCombat$getTrueCharge(0.0F);
                    // Example: cap 1.8, charge 0.3 and 20 from m_36333_ give ceil(1.5 * 20) = 30
                    // ticks. A charge at or above the cap gives zero or negative ticks.
                    int cooldownTicks = (int) Math.ceil((cap - currentCharge) * player.m_36333_());
                    ((IPlayerCharge) player).improvedCombat$setShieldRecoveryTicks(cooldownTicks);
                }
            }
        });
        // The message is marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
        return true;
    }
}
