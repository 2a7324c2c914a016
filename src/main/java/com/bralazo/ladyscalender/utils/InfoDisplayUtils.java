/*
 * Maps the app's entry enums to what the UI shows for them: category colours and labels,
 * fertility-level labels, per-item icons and labels, the items offered under each category, and
 * titles for cycle day types. Every method reads resources through the given Context and keeps no
 * state between calls, so calls can come in any order. Callers typically ask getSubtypesForType
 * for a category's items and then pass each one to getSubtypeIcon and getSubtypeText. Each enum
 * value maps to exactly one resource or fixed value.
 */
package com.bralazo.ladyscalender.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.services.CycleDayType;
import com.bralazo.ladyscalender.services.FertilityLevel;

import java.util.List;

/**
 * Stateless holder reached through INSTANCE; the private constructor below keeps that the only
 * instance.
 */
public final class InfoDisplayUtils {

    /**
     * Shared singleton, built once when the class is first loaded.
     */
    public static final InfoDisplayUtils INSTANCE = new InfoDisplayUtils();

    private InfoDisplayUtils() {

    }

    /**
     * Resolves a category to a colour int through ContextCompat. The null checks run first, so a
     * null argument fails there rather than inside the switch.
     */
    public final int getTypeColor(Context context, @NotNull InfoCategory type) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(type, "type");

        switch (type) {
            case FLOW:
                return ContextCompat.getColor(context, R.color.period);
            case SYMPTOMS:
                return ContextCompat.getColor(context, R.color.symptoms);
            case SEX:
                return ContextCompat.getColor(context, R.color.sex);
            case OVULATION:
                return ContextCompat.getColor(context, R.color.ovulation_test);
            case MOOD:
                // MOOD resolves to the transparent colour resource, so a mood category gets no
                // visible tint.
                return ContextCompat.getColor(context, R.color.transparent);
            // NONE shares the period colour with FLOW, so these two cannot be told apart by colour
            // alone.
            case NONE:
                return ContextCompat.getColor(context, R.color.period);
            // Reached only if InfoCategory gains a constant that this switch does not list; the
            // same holds for the other NoWhenBranchMatchedException defaults below.
            default: throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the editor label for a category; NONE gives an empty string instead of a resource
     * lookup.
     */
    public final String getTypeText(Context context,
            @NotNull InfoCategory type) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(type, "type");

        switch (type) {
            case FLOW:
                return context.getString(R.string.info_editor_period_flow);
            case SYMPTOMS:
                return context.getString(R.string.info_editor_symptoms);
            case SEX:
                return context.getString(R.string.info_editor_sex);
            case OVULATION:
                return context.getString(R.string.ovulation_test);
            case MOOD:
                return context.getString(R.string.info_editor_mood);
            case NONE:
                return "";
            default: throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Maps a fertility level to its label. NONE yields an empty string, so callers can show the
     * result without checking for the no-chance case.
     */
    public final String getPregnancyChanceText(Context context,
            @NotNull FertilityLevel pregnancyChance) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(pregnancyChance, "pregnancyChance");

        switch (pregnancyChance) {
            case NONE: return "";
            case LOW: return context.getString(R.string.pregnancy_low);
            case MEDIUM: return context.getString(R.string.pregnancy_medium);
            case HIGH: return context.getString(R.string.pregnancy_high);
            default: throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Loads the drawable for a single item. The lookup can end with no drawable, and the check
     * after the switch turns that into an exception, so the returned value is never null.
     */
    public final Drawable getSubtypeIcon(Context context,
            @NotNull InfoItem subtype) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(subtype, "subtype");

        // Starts as null so that any branch that sets nothing falls through to the check below.
        Drawable icon = null;

        switch (subtype) {
            // NONE sets no icon. For example, getSubtypeIcon(ctx, InfoItem.NONE) leaves icon null
            // and throws "No icon for NONE", so callers must filter out NONE before asking for an
            // icon.
            case NONE: break;
            case FLOW_LIGHT:
                icon = ContextCompat.getDrawable(context, R.drawable.period_light);
                break;
            case FLOW_MEDIUM:
                icon = ContextCompat.getDrawable(context, R.drawable.period_medium);
                break;
            case FLOW_HEAVY:
                icon = ContextCompat.getDrawable(context, R.drawable.period_heavy);
                break;
            case HAPPY:
                icon = ContextCompat.getDrawable(context, R.drawable.mood_happy);
                break;
            case SAD:
                icon = ContextCompat.getDrawable(context, R.drawable.mood_sad);
                break;
            case CALM:
                icon = ContextCompat.getDrawable(context, R.drawable.mood_calm);
                break;
            case ALL_FINE:
                icon = ContextCompat.getDrawable(context, R.drawable.symptoms_good);
                break;
            case HEADACHE:
                icon = ContextCompat.getDrawable(context, R.drawable.symptoms_headache);
                break;
            case CRAMPS:
                icon = ContextCompat.getDrawable(context, R.drawable.symptoms_cramps);
                break;
            case TENDER_BREASTS:
                icon = ContextCompat.getDrawable(context, R.drawable.symptoms_breast);
                break;
            case ACNE:
                icon = ContextCompat.getDrawable(context, R.drawable.symptoms_acne);
                break;
            case BLOATING:
                icon = ContextCompat.getDrawable(context, R.drawable.symptoms_bloating);
                break;
            case NO_SEX:
                icon = ContextCompat.getDrawable(context, R.drawable.sex_no);
                break;
            case PROTECTED_SEX:
                icon = ContextCompat.getDrawable(context, R.drawable.sex_protected);
                break;
            case UNPROTECTED_SEX:
                icon = ContextCompat.getDrawable(context, R.drawable.sex_unprotected);
                break;
            case OVULATION:
                icon = ContextCompat.getDrawable(context, R.drawable.ovulation_yes);
                break;
            case NO_OVULATION:
                icon = ContextCompat.getDrawable(context, R.drawable.ovulation_no);
                break;
            default: throw new NoWhenBranchMatchedException();
        }

        // Also catches a branch whose ContextCompat.getDrawable call returns null, turning it into
        // an IllegalArgumentException that names the item.
        if (icon == null)
            throw new IllegalArgumentException("No icon for " + subtype);

        return icon;
    }

    /**
     * Text counterpart of getSubtypeIcon, with the same branch layout. NONE behaves differently
     * here: it returns an empty string instead of throwing.
     */
    public final String getSubtypeText(Context context, @NotNull InfoItem subtype) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(subtype, "subtype");

        // Kept null until a branch assigns it; the guard after the switch relies on that starting
        // value.
        String text = null;

        switch (subtype) {
            case NONE:
                // NONE returns an empty string, so a null text after the switch means a branch
                // produced no string.
                text = "";
                break;
            case FLOW_LIGHT:
                text = context.getString(R.string.info_editor_period_light);
                break;
            case FLOW_MEDIUM:
                text = context.getString(R.string.info_editor_period_medium);
                break;
            case FLOW_HEAVY:
                text = context.getString(R.string.info_editor_period_heavy);
                break;
            case HAPPY:
                text = context.getString(R.string.info_editor_mood_happy);
                break;
            case SAD:
                text = context.getString(R.string.info_editor_mood_sad);
                break;
            case CALM:
                text = context.getString(R.string.info_editor_mood_calm);
                break;
            case ALL_FINE:
                text = context.getString(R.string.info_editor_symptoms_fine);
                break;
            case HEADACHE:
                text = context.getString(R.string.info_editor_symptoms_headache);
                break;
            case CRAMPS:
                text = context.getString(R.string.info_editor_symptoms_cramps);
                break;
            case TENDER_BREASTS:
                text = context.getString(R.string.info_editor_symptoms_breast);
                break;
            case ACNE:
                text = context.getString(R.string.info_editor_symptoms_acne);
                break;
            case BLOATING:
                text = context.getString(R.string.info_editor_symptoms_bloating);
                break;
            case NO_SEX:
                text = context.getString(R.string.info_editor_sex_no);
                break;
            case PROTECTED_SEX:
                text = context.getString(R.string.info_editor_sex_protected);
                break;
            case UNPROTECTED_SEX:
                text = context.getString(R.string.info_editor_sex_unprotected);
                break;
            case OVULATION:
                text = context.getString(R.string.ovulation_positive);
                break;
            case NO_OVULATION:
                text = context.getString(R.string.ovulation_negative);
                break;
            default: throw new NoWhenBranchMatchedException();
        }

        // Guards against a null result so that callers always receive a non-null String.
        if (text == null)
            throw new IllegalArgumentException("No text for " + subtype);

        return text;
    }

    /**
     * Lists the selectable items for each category in the order they should be shown. Each list
     * matches the prefix groups handled in getSubtypeIcon and getSubtypeText, so every item
     * returned here has an icon and a label.
     */
    public final List<InfoItem> getSubtypesForType(@NotNull InfoCategory type) {
        Intrinsics.checkParameterIsNotNull(type, "type");

        switch (type) {
            case FLOW:
                // Each returned list comes from CollectionsKt.listOf and should be treated as
                // read-only; callers that need a different order or contents must copy it.
                return CollectionsKt.listOf(InfoItem.FLOW_LIGHT, InfoItem.FLOW_MEDIUM, InfoItem.FLOW_HEAVY);
            case SEX:
                return CollectionsKt.listOf(InfoItem.NO_SEX, InfoItem.PROTECTED_SEX, InfoItem.UNPROTECTED_SEX);
            case MOOD:
                return CollectionsKt.listOf(InfoItem.HAPPY, InfoItem.SAD, InfoItem.CALM);
            case SYMPTOMS:
                // SYMPTOMS offers six items and OVULATION two; the other real categories offer
                // three each.
                return CollectionsKt.listOf(InfoItem.ALL_FINE, InfoItem.HEADACHE, InfoItem.CRAMPS,
                        InfoItem.TENDER_BREASTS, InfoItem.ACNE, InfoItem.BLOATING);
            case OVULATION:
                return CollectionsKt.listOf(InfoItem.OVULATION, InfoItem.NO_OVULATION);
            case NONE:
                // NONE offers no items, so a loop over its list does nothing and no icon or text
                // is ever requested for it.
                return CollectionsKt.emptyList();
            default: throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Gives a display title for the cycle day types listed below.
     */
    public final String getEventTitle(Context context, @NotNull CycleDayType type) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(type, "type");

        switch(type) {
            case PERIOD: return context.getString(R.string.info_period);
            case PROJECTED_PERIOD: return context.getString(R.string.info_period_projected);
            case OVULATION: return context.getString(R.string.info_ovulation);
            case FERTILE: return context.getString(R.string.info_fertility);
            // Any CycleDayType not listed above ends here with an IllegalStateException naming the
            // type, so callers must only pass types that have a title.
            default: throw new IllegalStateException("No title for " + type);
        }
    }
}
