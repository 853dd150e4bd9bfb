// Stand-in for ParCool's com.alrex.parcool.common.capability.IStamina: only what the mod's mixins use; not the real class.
package com.alrex.parcool.common.capability;

public interface IStamina {
    boolean isExhausted();
}
