/*
 * Coroutine body that routes the main activity to a NavigationTarget. create stores the target in
 * L$0, and invoke runs a fresh instance at once. With no target nothing happens, and without
 * confirmed access the login button is clicked instead; otherwise the target's class picks the
 * screen. For the three class target types it first enters rooms, selects the target's route,
 * clears the current content and room selection, then navigates. Any other target only enters
 * rooms and opens the streams fragment.
 */
package app.main.tasks;

import android.os.Bundle;

import com.branelor.app.main.activity.MainActivity;
import com.branelor.app.main.activity.MainActivityViewModel;
import com.branelor.wmrhsd.R;
import app.classes.RoomFlags;
import g4.MainBinding;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import v7.BooleanUtils;
import v7.FlagValue;
import v7.Result;
import kotlin.jvm.functions.Function2;

public final class NavigateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MainActivity this$0;

    public NavigateCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NavigateCoroutine navigateCoroutine = new NavigateCoroutine(this.this$0, continuation);
        navigateCoroutine.L$0 = obj;
        return navigateCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NavigateCoroutine navigateCoroutine = (NavigateCoroutine) create((NavigationTarget) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        navigateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        NavigationTarget navigationTarget = (NavigationTarget) this.L$0;
        if (navigationTarget != null) {
            int stable = MainActivity.$stable;
            MainActivity mainActivity = this.this$0;
            Result accessResult = (Result) mainActivity.getViewModel().accessState.getValue();
            // A missing access result passes null to isTrue. Navigation goes ahead only when
            // isTrue accepts the data; otherwise the login button is clicked and no target branch
            // runs.
            if (!BooleanUtils.isTrue(accessResult != null ? (Boolean) accessResult.getData() : null)) {
                ((MainBinding) mainActivity.getBinding()).loginButton.performClick();
            } else if (navigationTarget instanceof ClassIdIdentity) {
                // Entering rooms and selecting the route come before the reset and the navigate
                // call, so the view model already holds the new room when navigation starts.
                mainActivity.getViewModel().setInRooms(true);
                mainActivity.getViewModel().selectRoom(navigationTarget.getRoute());
                MainActivityViewModel mainActivityViewModel = mainActivity.getViewModel();
                // Resets content and content type to empty strings and the room selection to null,
                // the same reset done for each class target type.
                mainActivityViewModel.currentContent = "";
                mainActivityViewModel.currentContentType = "";
                FlagValue emptyFlag = RoomFlags.EMPTY;
                mainActivityViewModel.roomsStore.selection.update(null);
                MainActivity.navigate(mainActivity, new Integer(R.id.streams_nav_graph), null, 6);
            } else if (navigationTarget instanceof ClassIdKey) {
                mainActivity.getViewModel().setInRooms(true);
                mainActivity.getViewModel().selectRoom(navigationTarget.getRoute());
                MainActivityViewModel mainActivityViewModel = mainActivity.getViewModel();
                mainActivityViewModel.currentContent = "";
                mainActivityViewModel.currentContentType = "";
                FlagValue emptyFlag = RoomFlags.EMPTY;
                mainActivityViewModel.roomsStore.selection.update(null);
                MainActivity.navigate(mainActivity, new Integer(R.id.classwork_list_nav_graph), null, 6);
            } else if (navigationTarget instanceof ClassThreadIdentity) {
                mainActivity.getViewModel().setInRooms(true);
                mainActivity.getViewModel().selectRoom(navigationTarget.getRoute());
                MainActivityViewModel mainActivityViewModel = mainActivity.getViewModel();
                mainActivityViewModel.currentContent = "";
                mainActivityViewModel.currentContentType = "";
                FlagValue emptyFlag = RoomFlags.EMPTY;
                mainActivityViewModel.roomsStore.selection.update(null);
                Integer num = new Integer(R.id.messages_nav_graph);
                Bundle bundle = new Bundle();
                // The thread id travels under the chatThreadId key; a null id is stored as a null
                // string.
                bundle.putString("chatThreadId", ((ClassThreadIdentity) navigationTarget).chatThreadId);
                MainActivity.navigate(mainActivity, num, bundle, 4);
            } else {
                mainActivity.getViewModel().setInRooms(true);
                // Fallback for any other target type: no route is selected and no content or
                // selection is cleared.
                MainActivity.navigate(mainActivity, new Integer(R.id.streams_fragment), null, 6);
            }
        }
        return Unit.INSTANCE;
    }
}
