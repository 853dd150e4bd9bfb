// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private LivingEntity lastHurtByMob;
    public boolean f_20911_;
    public InteractionHand f_20912_;
    public int f_20913_;
    public int f_20916_;
    public int f_20919_;
    public float f_20921_;
    protected int f_20922_;
    protected float f_20898_;
    // xxa and zza: the sideways and forward movement input of the AI step.
    public float f_20900_;
    public float f_20902_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private boolean usingItem;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        createAttributes(attributes);
        health = m_21233_();
    }

    // The default attributes vanilla's DefaultAttributes gives this kind of entity.
    protected void createAttributes(AttributeMap map) {
        map.add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_).add(Attributes.f_22284_).add(Attributes.f_22285_);
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_() && ++f_20919_ >= 20 && !m_9236_().m_5776_()) m_146870_();
        tickEffects();
        // Finishes use without the Forge tick and finish events that the game posts each tick and
        // on completion.
        if (usingItem && --f_20936_ <= 0 && !m_9236_().m_5776_()) {
            m_21008_(usedHand, f_20935_.m_41671_(m_9236_(), this));
            m_5810_();
        }
        // Swaps equipment attribute modifiers but, unlike the game, posts no Forge
        // equipment-change event.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (!ItemStack.m_41728_(last, now)) {
                if (!last.m_41619_()) attributes.m_22161_(last.m_41638_(slot));
                if (!now.m_41619_()) attributes.m_22178_(now.m_41638_(slot));
                lastEquipment.put(slot, now.m_41777_());
            }
        }
        m_8107_();
    }

    /** aiStep: the swing's progress, then the entity's own AI step (which sets its movement input). */
    public void m_8107_() {
        m_6140_();
        // Uses a fixed six-tick swing, while the game lengthens or shortens it with haste and
        // mining fatigue.
        if (f_20911_ && ++f_20913_ >= 6) {
            f_20913_ = 0;
            f_20911_ = false;
        } else if (!f_20911_) {
            f_20913_ = 0;
        }
        f_20921_ = f_20913_ / 6.0F;
    }

    // serverAiStep
    protected void m_6140_() {
    }

    /**
     * Removes expired effects, on the client too, without the cancellable Forge expiry event the
     * game posts.
     */
    private void tickEffects() {
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance effect = it.next();
            if (!effect.m_19552_(this, null)) {
                it.remove();
                if (!m_9236_().m_5776_()) effect.m_19544_().m_6386_(this, attributes, effect.m_19564_());
            }
        }
    }

    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) return;
        if (health > 0.0F) m_21153_(health + event.getAmount());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_9236_().m_5776_() || m_21224_()) return false;
        boolean blocked = false;
        // After a block the attacker is not pushed back and no axe disables the shield, unlike the
        // game.
        if (amount > 0.0F && m_21275_(source)) {
            ShieldBlockEvent event = new ShieldBlockEvent(this, source, amount);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shieldTakesDamage()) m_7909_(amount);
                amount -= event.getBlockedDamage();
                blocked = amount <= 0.0F;
            }
        }
        boolean fresh = true;
        // The cooldown applies even to sources the game tags to bypass it.
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fresh = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) lastHurtByMob = living;
        if (fresh && attacker != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
            double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
            if (dx * dx + dz * dz < 1.0E-4) {
                dx = (Math.random() - Math.random()) * 0.01;
                dz = (Math.random() - Math.random()) * 0.01;
            }
            m_147240_(0.4F, dx, dz);
        }
        // Dies with no totem check, while the game lets a held totem of undying save the entity
        // first.
        if (m_21224_()) m_6667_(source);
        return !blocked || amount > 0.0F;
    }

    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return;
        // Absorption hearts never soak up damage here, unlike the game.
        amount = m_6515_(source, m_21161_(source, hurt.getAmount()));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() == 0.0F) return;
        m_21153_(health - damage.getAmount());
    }

    protected float m_21161_(DamageSource source, float amount) {
        if (!source.m_269533_(DamageTypeTags.f_268490_)) {
            m_6472_(source, amount);
            amount = CombatRules.m_19272_(amount, (float) Math.floor(m_21133_(Attributes.f_22284_)), (float) m_21133_(Attributes.f_22285_));
        }
        return amount;
    }

    protected float m_6515_(DamageSource source, float amount) {
        // Resistance applies to every source and protection enchantments never count, while the
        // game exempts sources tagged to bypass it and then subtracts protection.
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        return amount;
    }

    protected void m_6472_(DamageSource source, float amount) {
    }

    protected void m_7909_(float amount) {
    }

    public boolean m_21275_(DamageSource source) {
        boolean piercing = source.m_7640_() instanceof AbstractArrow arrow && arrow.m_36796_() > 0;
        if (!source.m_269533_(DamageTypeTags.f_276146_) && m_21254_() && !piercing) {
            Vec3 from = source.m_7270_();
            if (from != null) {
                Vec3 dir = from.m_82505_(m_20182_()).m_82541_();
                return new Vec3(dir.f_82479_, 0.0, dir.f_82481_).m_82526_(m_20252_(1.0F)) < 0.0;
            }
        }
        return false;
    }

    public void m_6667_(DamageSource source) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
    }

    public LivingEntity m_21188_() { return lastHurtByMob; }

    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength() * (1.0 - m_21133_(Attributes.f_22278_));
        if (strength > 0.0) {
            Vec3 motion = m_20184_();
            Vec3 push = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).m_82541_().m_82490_(strength);
            m_20334_(motion.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_, motion.f_82481_ / 2.0 - push.f_82481_);
        }
    }

    @Override
    public void m_269138_(DamageSource source) {
        f_19802_ = 20;
        f_20916_ = 10;
    }

    @Override
    public void m_6053_(float yaw) {
        f_20916_ = 10;
    }

    /**
     * Has no immunity check and posts no Forge applicable or added event, both of which the game
     * does first.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            if (!m_9236_().m_5776_()) effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
            return true;
        }
        if (!old.m_19558_(effect)) return false;
        if (!m_9236_().m_5776_()) {
            old.m_19544_().m_6386_(this, attributes, old.m_19564_());
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        }
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /**
     * Skips the cancellable Forge remove event the game posts first.
     */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null && !m_9236_().m_5776_()) effect.m_6386_(this, attributes, removed.m_19564_());
        return removed != null;
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void m_21166_(EquipmentSlot slot) {
        m_9236_().m_7605_(this, new byte[] {47, 48, 52, 51, 50, 49}[slot.ordinal()]);
    }

    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    public MobType m_6336_() { return MobType.f_21640_; }
    public boolean m_6147_() { return false; }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || usingItem) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        f_20935_ = stack;
        f_20936_ = event.getDuration();
        usingItem = true;
        usedHand = hand;
    }

    public boolean m_6117_() { return usingItem; }
    public InteractionHand m_7655_() { return usedHand; }
    public ItemStack m_21211_() { return f_20935_; }
    public int m_21212_() { return f_20936_; }

    public void m_21253_() {
        // Skips the cancellable Forge stop event the game posts first.
        if (!f_20935_.m_41619_()) f_20935_.m_41674_(m_9236_(), this, f_20936_);
        m_5810_();
    }

    public void m_5810_() {
        usingItem = false;
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    public boolean m_21254_() {
        return usingItem && !f_20935_.m_41619_() && f_20935_.canPerformAction(ToolActions.SHIELD_BLOCK)
                && f_20935_.m_41720_().m_8105_(f_20935_) - f_20936_ >= 5;
    }

    // swing
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // Never broadcasts the swing to watching players and ignores updateSelf, whereas the game
        // sends it from the server.
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }
}
