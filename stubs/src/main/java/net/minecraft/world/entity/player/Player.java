// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.player;

import java.util.UUID;
import me.lizardofoz.inventorio.player.PlayerInventoryAddon;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;

public abstract class Player extends LivingEntity {
    private final Inventory f_36093_ = new Inventory();
    private final Abilities f_36077_ = new Abilities();
    protected FoodData f_36097_ = new FoodData();
    private final ItemCooldowns f_36087_ = new ItemCooldowns();
    public AbstractContainerMenu f_36096_ = new InventoryMenu();
    // Inventorio's addition to the player, present while Inventorio is loaded.
    public final PlayerInventoryAddon inventorioAddon = ModList.get().isLoaded("inventorio") ? new PlayerInventoryAddon() : null;
    private Item lastMainHandItem = ItemStack.f_41583_.m_41720_();

    protected Player(Level level, UUID uuid) {
        super(EntityType.f_20532_, level);
        this.uuid = uuid;
    }

    @Override
    protected void createAttributes(AttributeMap map) {
        super.createAttributes(map);
        map.add(Attributes.f_22281_, 1.0).add(Attributes.f_22279_, 0.1).add(Attributes.f_22283_).add(Attributes.f_22286_)
                .add(ForgeMod.ENTITY_REACH.get());
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().m_5776_()) f_36097_.m_38710_(this);
        ++f_20922_;
        Item item = m_21205_().m_41720_();
        if (item != lastMainHandItem) {
            m_36334_();
            lastMainHandItem = item;
        }
        f_36087_.m_41518_();
        // Only crouching or standing is chosen here, with no room check; vanilla also picks the
        // swimming, fall-flying, sleeping and spin-attack poses.
        Pose pose = m_6144_() ? Pose.CROUCHING : Pose.STANDING;
        if (m_20089_() != pose) m_20124_(pose);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // attack: a target that can't be attacked is left alone.
    public void m_5706_(Entity target) {
        // Forge's own attack first posts an AttackEntityEvent and stops if it is cancelled; this
        // stub posts none and goes straight to the target check.
        if (!target.m_6097_()) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        float bonus = EnchantmentHelper.m_44833_(m_21205_(), target instanceof LivingEntity living ? living.m_6336_() : MobType.f_21640_);
        float scale = m_36403_(0.5F);
        damage *= 0.2F + scale * scale * 0.8F;
        bonus *= scale;
        m_36334_();
        if (damage <= 0.0F && bonus <= 0.0F) return;
        boolean strong = scale > 0.9F;
        boolean sprintHit = m_20142_() && strong;
        boolean crit = strong && f_19789_ > 0.0F && !m_20096_() && !m_6147_() && !m_20069_() && !m_21023_(MobEffects.f_19610_)
                && !m_20159_() && target instanceof LivingEntity;
        crit = crit && !m_20142_();
        CriticalHitEvent critEvent = new CriticalHitEvent(this, target, crit ? 1.5F : 1.0F, crit);
        MinecraftForge.EVENT_BUS.post(critEvent);
        crit = critEvent.getResult() == Event.Result.ALLOW || crit && critEvent.getResult() == Event.Result.DEFAULT;
        if (crit) damage *= critEvent.getDamageModifier();
        damage += bonus;
        double moved = Math.sqrt(m_20184_().f_82479_ * m_20184_().f_82479_ + m_20184_().f_82481_ * m_20184_().f_82481_);
        boolean sweep = strong && !crit && !sprintHit && m_20096_() && moved < m_21133_(Attributes.f_22279_)
                && m_21205_().canPerformAction(ToolActions.SWORD_SWEEP);
        if (!target.m_6469_(m_269291_().m_269075_(this), damage)) return;
        // Knockback comes only from a sprint hit, at a fixed 0.5; vanilla adds the Knockback
        // enchantment's level and applies knockback without sprinting too.
        if (sprintHit && target instanceof LivingEntity living) {
            living.m_147240_(0.5F, Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F)), -Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F)));
            m_20334_(m_20184_().f_82479_ * 0.6, m_20184_().f_82480_, m_20184_().f_82481_ * 0.6);
            m_6858_(false);
        }
        if (sweep) {
            float sweepDamage = 1.0F + EnchantmentHelper.m_44821_(this) * damage;
            double reach = m_21133_(ForgeMod.ENTITY_REACH.get());
            for (LivingEntity other : m_9236_().m_45976_(LivingEntity.class, target.m_20191_().m_82377_(1.0, 0.25, 1.0))) {
                if (other != this && other != target && !m_7307_(other) && (!(other instanceof ArmorStand stand) || !stand.m_31677_())
                        && m_20280_(other) < reach * reach) {
                    other.m_147240_(0.4F, Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F)), -Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F)));
                    other.m_6469_(m_269291_().m_269075_(this), sweepDamage);
                }
            }
            m_9236_().m_6263_((Player) null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12317_, m_5720_(), 1.0F, 1.0F);
            m_36346_();
        }
        if (!m_9236_().m_5776_() && target instanceof LivingEntity living) m_21205_().m_41640_(living, this);
        m_36399_(0.1F);
    }

    // hurt: a player takes no hit, and so no knockback, from zero damage (a thrown snowball or egg).
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike vanilla, creative invulnerability and difficulty scaling of mob damage are not
        // applied before the zero check.
        return amount != 0.0F && super.m_6469_(source, amount);
    }

    public void m_36346_() {
        double dx = -Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F));
        double dz = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
        if (m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123766_, m_20185_() + dx, m_20227_(0.5), m_20189_() + dz, 0, dx, 0.0, dz, 0.0);
        }
    }

    public float m_36403_(float adjustTicks) {
        return Mth.m_14036_(((float) f_20922_ + adjustTicks) / m_36333_(), 0.0F, 1.0F);
    }

    public float m_36333_() {
        return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0);
    }

    public void m_36334_() {
        f_20922_ = 0;
    }

    @Override
    protected void m_6472_(DamageSource source, float amount) {
        if (amount <= 0.0F) return;
        // Every armour slot's stack wears here; vanilla wears only armour items and spares
        // fire-resistant ones on fire damage.
        int wear = (int) Math.max(1.0F, amount / 4.0F);
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            m_6844_(slot).m_41622_(wear, this, p -> p.m_21166_(slot));
        }
    }

    @Override
    protected void m_7909_(float amount) {
        if (!f_20935_.canPerformAction(ToolActions.SHIELD_BLOCK) || amount < 3.0F) return;
        InteractionHand hand = m_7655_();
        f_20935_.m_41622_(1 + (int) Math.floor(amount), this, p -> p.m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND));
        if (f_20935_.m_41619_()) {
            m_21008_(hand, ItemStack.f_41583_);
            f_20935_ = ItemStack.f_41583_;
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Every pose but crouching gets the standing 1.8 height; vanilla gives swimming,
        // fall-flying and spin-attack a height of 0.6, and sleeping and dying 0.2 by 0.2.
        return EntityDimensions.m_20395_(0.6F, pose == Pose.CROUCHING ? 1.5F : 1.8F);
    }

    @Override
    public float m_20192_() {
        return m_6047_() ? 1.27F : 1.62F;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        // With Inventorio, the off hand holds the selected utility belt slot.
        if (slot == EquipmentSlot.OFFHAND && inventorioAddon != null) return inventorioAddon.utilityBelt.get(inventorioAddon.selectedUtility);
        return f_36093_.m_8020_(slotIndex(slot));
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        f_36093_.m_6836_(slotIndex(slot), stack);
    }

    private int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> f_36093_.f_35977_;
            case OFFHAND -> 40;
            default -> 36 + slot.m_20749_();
        };
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    public boolean m_36325_() {
        return m_21223_() > 0.0F && m_21223_() < m_21233_();
    }

    public void m_36399_(float exhaustion) {
        // Vanilla skips this for invulnerable players; here it is added whenever the level is not
        // a client.
        if (!m_9236_().m_5776_()) f_36097_.m_38703_(exhaustion);
    }

    public FoodData m_36324_() { return f_36097_; }
    public Inventory m_150109_() { return f_36093_; }
    public Abilities m_150110_() { return f_36077_; }
    public ItemCooldowns m_36335_() { return f_36087_; }
    public boolean m_7500_() { return f_36077_.f_35937_; }
}
