/*
 * Carries the tint, lifetime and mirror flag for a claw slash particle, and moves them between
 * codec, command text and network forms. The particle type is never serialized: every path
 * receives it from outside and hands it back to the constructor. The network writer m_7711_ and
 * the buffer reader in DESERIALIZER share one order: colour int, lifetime int, then the flag.
 */
package com.telrivio.improved_combat.claws;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;

public class ClawSlashParticleOptions implements ParticleOptions {
    /**
     * This is a function rather than a plain codec because each codec must close over the particle
     * type it is built for. The three named fields map one-to-one onto the public fields.
     */
    public static final Function<ParticleType<ClawSlashParticleOptions>, Codec<ClawSlashParticleOptions>> CODEC = particleType -> RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("color").forGetter(options -> options.color),
            Codec.INT.fieldOf("lifetime").forGetter(options -> options.lifetime),
            Codec.BOOL.fieldOf("flipped").forGetter(options -> options.flipped)
    ).apply(instance, (color, lifetime, flipped) -> new ClawSlashParticleOptions(particleType, color, lifetime, flipped)));

    public static final Deserializer<ClawSlashParticleOptions> DESERIALIZER = new Deserializer<>() {

        @Override
        public ClawSlashParticleOptions m_5739_(ParticleType<ClawSlashParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            // Each value must be preceded by exactly one space. The text after the particle id
            // must therefore read like " 16744448 10 true", or readInt and readBoolean throw
            // CommandSyntaxException.
            reader.expect(' ');
            int color = reader.readInt();
            reader.expect(' ');
            int lifetime = reader.readInt();
            reader.expect(' ');
            boolean flipped = reader.readBoolean();
            return new ClawSlashParticleOptions(type, color, lifetime, flipped);
        }

        @Override
        public ClawSlashParticleOptions m_6507_(ParticleType<ClawSlashParticleOptions> type, FriendlyByteBuf buffer) {
            // This read order must mirror m_7711_ exactly; swapping either side shifts every later
            // value in the buffer.
            int color = buffer.readInt();
            int lifetime = buffer.readInt();
            boolean flipped = buffer.readBoolean();
            return new ClawSlashParticleOptions(type, color, lifetime, flipped);
        }
    };

    private final ParticleType<ClawSlashParticleOptions> type;
    public final int color;
    public final int lifetime;
    public final boolean flipped;

    public ClawSlashParticleOptions(ParticleType<ClawSlashParticleOptions> type, int color, int lifetime, boolean flipped) {
        this.type = type;
        this.color = color;
        this.lifetime = lifetime;
        this.flipped = flipped;
    }

    @Override
    public ParticleType<ClawSlashParticleOptions> m_6012_() {
        return this.type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeInt(this.color);
        buffer.writeInt(this.lifetime);
        buffer.writeBoolean(this.flipped);
    }

    @Override
    public String m_5942_() {
        // This produces text such as "16744448 10 true", the same value layout the string reader
        // above expects after its leading space.
        return this.color + " " + this.lifetime + " " + this.flipped;
    }
}
