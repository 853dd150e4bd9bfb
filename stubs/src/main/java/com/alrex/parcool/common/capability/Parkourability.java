// Stand-in for ParCool's com.alrex.parcool.common.capability.Parkourability (a player's parkour state): only its type; not the real class.
package com.alrex.parcool.common.capability;

public class Parkourability {
}
