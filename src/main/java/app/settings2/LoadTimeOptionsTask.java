/*
 * Coroutine body that renders every TimeOption and every DateOption against one sample moment
 * through SettingsFragment.buildTitle, and stores the two results as String arrays in the caller's
 * ObjectRefs. Array order follows the order of the enum entries, and each option's position is
 * passed to buildTitle along with its label.
 */
package app.settings2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.enums.EnumEntries;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that builds preview titles for TimeOption into entries and for DateOption
 * into values.
 */
public final class LoadTimeOptionsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the TimeOption titles; its element is replaced when the body runs.
     */
    public final ObjectRef $entries;
    public final ObjectRef $values;
    public final SettingsFragment this$0;

    public LoadTimeOptionsTask(Continuation completion, ObjectRef entries, ObjectRef values, SettingsFragment settingsFragment) {
        super(2, completion);
        this.$entries = entries;
        this.$values = values;
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadTimeOptionsTask(completion, this.$entries, this.$values, this.this$0);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadTimeOptionsTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Fixed sample date used to preview each format
        Calendar instance = Calendar.getInstance();
        // Only day, month (0 is January in Calendar), hour, minute and second are fixed. Year and
        // milliseconds keep the current time's values, and the default time zone applies, so the
        // sample is 1 January of the current year at 16:30:45.
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.MONTH, 0);
        instance.set(Calendar.HOUR_OF_DAY, 16);
        instance.set(Calendar.MINUTE, 30);
        instance.set(Calendar.SECOND, 45);
        Date time = instance.getTime();
        EnumEntries timeOptions = TimeOption.getEntries();
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(timeOptions, 10));
        Iterator iterator = timeOptions.iterator();
        // Position counter. The negative check below catches int overflow after Integer.MAX_VALUE
        // entries, which throwIndexOverflow reports.
        int i = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Passes false then true for time options; the date loop below passes true then false
            // instead.
            arrayList.add(SettingsFragment.buildTitle(this.this$0, ((TimeOption) next).label, i, time, false, true));
            i = i2;
        }
        this.$entries.element = arrayList.toArray(new String[0]);
        EnumEntries dayNightOptions = DateOption.getEntries();
        // Reusing the variable is harmless, because toArray already copied the time titles into a
        // separate array.
        arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dayNightOptions, 10));
        Iterator iterator2 = dayNightOptions.iterator();
        i = 0;
        while (iterator2.hasNext()) {
            Object next2 = iterator2.next();
            int i3 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            arrayList.add(SettingsFragment.buildTitle(this.this$0, ((DateOption) next2).label, i, time, true, false));
            i = i3;
        }
        // Example: with n DateOption entries, values becomes an n-element array, and positions 0
        // to n-1 are passed to buildTitle.
        this.$values.element = arrayList.toArray(new String[0]);
        return Unit.INSTANCE;
    }
}
