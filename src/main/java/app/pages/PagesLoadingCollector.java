/*
 * Coroutine body run for each Result emitted while loading pages: create makes a fresh copy
 * holding the emitted value, and invokeSuspend pushes a loaded list or a failure into the
 * PagesViewModel's state and loading flags.
 */
package app.pages;

import com.branelor.media.pages.ui.PagesViewModel;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import java.util.List;

import mathutils.AuthResultFailure;
import mathutils.ResourceSuccess;
import mathutils.Result;

import kotlin.ResultKt;

public final class PagesLoadingCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final PagesViewModel viewModel;

    public PagesLoadingCollector(PagesViewModel pagesViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = pagesViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PagesLoadingCollector pagesLoadingCollector = new PagesLoadingCollector(this.viewModel, continuation);
        pagesLoadingCollector.state = obj;
        return pagesLoadingCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Emitted values must be Result instances; the copy runs to completion within this call,
        // and Unit is returned.
        PagesLoadingCollector pagesLoadingCollector = (PagesLoadingCollector) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pagesLoadingCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.state;
        boolean z10 = result instanceof ResourceSuccess;
        PagesViewModel pagesViewModel = this.viewModel;
        if (z10) {
            List list = (List) ((ResourceSuccess) result).getValue();
            pagesViewModel.mutableState.setValue(list);
            // The loading flag tracks emptiness: an empty list sets it true, while a list of 3
            // pages sets it false.
            pagesViewModel.mutableLoading.setValue(Boolean.valueOf(list.isEmpty()));
        }
        // An AuthResultFailure leaves the list state as it was and sets the loading flag true;
        // results of any other type change nothing.
        if (result instanceof AuthResultFailure) {
            List list2 = (List) result.getValue();
            pagesViewModel.mutableLoading.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
