// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private int id = ++nextId;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private float yRot, xRot;
    private boolean onGround, shiftKeyDown, sprinting, noGravity, removed;
    public boolean f_19798_;
    public float f_19789_;
    public int f_19802_;
    public boolean f_19864_;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        m_6034_(0, 0, 0);
    }

    /**
     * Does nothing, whereas the game's tick runs the base tick for fire, water and portal state.
     */
    public void m_8119_() {
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    // setId: a client-side copy of a server entity takes the server's id, as the spawn packet gives it.
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return new DamageSources(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Writes only the subclass data, unlike the game, which first stores position, motion,
     * rotation, UUID and other shared fields.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        m_7380_(tag);
        return tag;
    }

    protected void m_7380_(CompoundTag tag) {
    }

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    public double m_20227_(double scale) { return m_20186_() + m_20206_() * scale; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20186_() + m_20192_(), m_20189_()); }
    public Vec3 m_20299_(float partialTicks) { return m_146892_(); }
    /**
     * A flat 85% of the height for every kind and pose, while the game lets kinds such as players
     * set their own eye height.
     */
    public float m_20192_() { return dimensions.f_20378_ * 0.85F; }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = dimensions.f_20377_ / 2.0F;
        bb = new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }

    public AABB m_20191_() { return bb; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }

    public double m_20280_(Entity other) {
        double dx = m_20185_() - other.m_20185_(), dy = m_20186_() - other.m_20186_(), dz = m_20189_() - other.m_20189_();
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    /**
     * Ignores partialTicks and uses the current rotation, where the game blends it with the
     * previous tick's rotation.
     */
    public Vec3 m_20252_(float partialTicks) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double h = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20068_() { return noGravity; }
    public void m_183634_() { f_19789_ = 0.0F; }

    public void m_20124_(Pose pose) {
        this.pose = pose;
        m_6210_();
    }
    public Pose m_20089_() { return pose; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    public void m_6210_() {
        dimensions = m_6972_(pose);
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }

    public boolean m_20069_() { return f_19798_; }
    /**
     * Same as being in water here, while the game also counts standing in rain.
     */
    public boolean m_20071_() { return f_19798_; }
    public boolean m_20077_() { return false; }
    public boolean m_20159_() { return false; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    // isAttackable
    public boolean m_6097_() { return true; }
    public float m_6143_() { return 0.0F; }
    /**
     * Never allied, whereas the game checks team membership.
     */
    public boolean m_7307_(Entity other) { return false; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }
    public void m_146870_() { removed = true; }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_((Player) null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    public void m_269138_(DamageSource source) {
    }

    public void m_6053_(float yaw) {
    }
}
