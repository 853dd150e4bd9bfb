/*
 * Decides, for each integration mixin, whether Mixin should apply it. It maps the end of the
 * mixin's class name to the mod id that mixin needs, then looks that id up in Forge's loading mod
 * list. shouldApplyMixin is the only hook with logic. The other hooks do nothing or return null,
 * so the config's own refmap and mixin list stand.
 */
package com.telrivio.improved_combat.compat;

import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Per-mixin conditional loading for the optional integrations: every integration
 * mixin is gated behind its owning mod being installed, checked via
 * {@link LoadingModList#getModFileById}.
 */
public class IntegrationMixinPlugin implements IMixinConfigPlugin {

    /** The modid that must be present for the given mixin to apply, or null for "always". */
    private static String requiredModFor(String mixinClassName) {
        // Matching uses endsWith, so the package is ignored and only the simple-name suffix
        // counts. Checks run top to bottom and the first match wins; for example, any name ending
        // in ThrowAttackGoalMixin or ThrowAttackTickMixin needs mutantmonsters.
        if (mixinClassName.endsWith("LifeStealerItemMixin")) return "dungeonnowloading";
        if (mixinClassName.endsWith("PrimitiveClubItemMixin")) return "alexscaves";
        if (mixinClassName.endsWith("TankMeleeAttackMixin")) return "majruszsdifficulty";
        if (mixinClassName.endsWith("ThrowAttackGoalMixin")) return "mutantmonsters";
        if (mixinClassName.endsWith("ThrowAttackTickMixin")) return "mutantmonsters";
        if (mixinClassName.endsWith("DodgeHandlerMixin")) return "elenaidodge2";
        if (mixinClassName.endsWith("FastRunMixin")) return "parcool";
        // A name matching none of the suffixes needs no mod, so that mixin always applies.
        return null;
    }

    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        String required = requiredModFor(mixinClassName);
        // The null check short-circuits, so ungated mixins never trigger the lookup. A gated mixin
        // applies only when getModFileById returns a non-null file for the required id.
        boolean apply = required == null || LoadingModList.get().getModFileById(required) != null;
        // One line is printed to standard out for every decision, both applied and skipped, naming
        // the target and the required mod.
        System.out.println("[improved_combat] Integration mixin " + mixinClassName
                + " (target " + targetClassName + ", requires "
                + (required == null ? "nothing" : required) + ") -> "
                + (apply ? "APPLYING" : "SKIPPED (mod not present)"));
        return apply;
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
