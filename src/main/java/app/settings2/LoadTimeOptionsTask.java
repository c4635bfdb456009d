package app.settings2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import U5.ActionResult;

import V.ArrayIterator;

import V5.IterableUtils;

import V5.ListFactory;

import Y5.Continuation;

import a6.SuspendLambda;

import b6.EntryList;

import g5.DayNightOption;

import g5.TimeOption;

import h6.ObservableValue;

import i6.ObjectRef;

import j4.AppUtils;

import r6.CoroutineScope;

/**
 * Coroutine body that builds preview titles for TimeOption into entries and for DayNightOption
 * into values.
 */
public final class LoadTimeOptionsTask extends SuspendLambda implements ObservableValue {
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
    public final Continuation create(Continuation completion, Object value) {
        return new LoadTimeOptionsTask(completion, this.$entries, this.$values, this.this$0);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadTimeOptionsTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        // Fixed sample date used to preview each format
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.MONTH, 0);
        instance.set(Calendar.HOUR_OF_DAY, 16);
        instance.set(Calendar.MINUTE, 30);
        instance.set(Calendar.SECOND, 45);
        Date time = instance.getTime();
        EntryList timeOptions = TimeOption.ENTRIES;
        ArrayList arrayList = new ArrayList<>(IterableUtils.collectionSizeOrDefault(timeOptions));
        ArrayIterator iterator = new ArrayIterator(timeOptions, 1);
        int i = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int i2 = i + 1;
            // The index can only go negative after int overflow, and overflow is reported instead
            // of passing a negative position.
            if (i < 0) {
                ListFactory.throwIndexOverflow();
                throw null;
            }
            // Each title also takes its index, so the array order matches the option order.
            arrayList.add(SettingsFragment.buildTitle(this.this$0, ((TimeOption) next).label, i, time, false, true));
            i = i2;
        }
        this.$entries.element = arrayList.toArray(new String[0]);
        EntryList dayNightOptions = DayNightOption.ENTRIES;
        arrayList = new ArrayList<>(IterableUtils.collectionSizeOrDefault(dayNightOptions));
        ArrayIterator iterator2 = new ArrayIterator(dayNightOptions, 1);
        i = 0;
        while (iterator2.hasNext()) {
            Object next2 = iterator2.next();
            int i3 = i + 1;
            if (i < 0) {
                ListFactory.throwIndexOverflow();
                throw null;
            }
            // The boolean flags are swapped compared with the time titles.
            arrayList.add(SettingsFragment.buildTitle(this.this$0, ((DayNightOption) next2).label, i, time, true, false));
            i = i3;
        }
        this.$values.element = arrayList.toArray(new String[0]);
        return ActionResult.INSTANCE;
    }
}
