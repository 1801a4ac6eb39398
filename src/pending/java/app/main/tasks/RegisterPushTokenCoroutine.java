/*
 * Coroutine body that reacts to the current UserInfo. A present but empty user id posts
 * missingUserEvent. Otherwise, when the user has no device token, it runs a TaskRunnable for the
 * FirebaseMessaging instance on that instance's executor f and attaches a main-thread listener
 * wrapping ModelCallback. When a token exists, it collects a flow from the notifications
 * repository and runs UserFlowCoroutine for each item in the view model scope.
 */
package app.main.tasks;

import bo.Store;
import bo.TaskRunnable;
import ce.UserInfo;
import com.branelor.app.main.activity.MainActivityViewModel;
import com.google.firebase.messaging.FirebaseMessaging;
import kotlin.ResultKt;
import app.core.FlowAdapter;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.Unit;
import ob.ChatFlowSource;
import ob.NotificationsRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.google.firebase.FirebaseApp;
import v7.BooleanUtils;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.functions.Function2;

public final class RegisterPushTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MainActivityViewModel this$0;

    public RegisterPushTokenCoroutine(MainActivityViewModel mainActivityViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivityViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RegisterPushTokenCoroutine registerPushTokenCoroutine = new RegisterPushTokenCoroutine(this.this$0, continuation);
        registerPushTokenCoroutine.L$0 = obj;
        return registerPushTokenCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RegisterPushTokenCoroutine registerPushTokenCoroutine = (RegisterPushTokenCoroutine) create((UserInfo) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        registerPushTokenCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        UserInfo user = (UserInfo) this.L$0;
        Boolean isUserIdEmpty;
        String userId;
        // isUserIdEmpty is true only for a present empty id and null when the user or id is
        // absent; orFalse then decides how that null is treated.
        if (user != null && (userId = user.userId) != null) {
            isUserIdEmpty = userId.length() == 0;
        } else {
            isUserIdEmpty = null;
        }
        boolean missingUser = BooleanUtils.orFalse(isUserIdEmpty);
        MainActivityViewModel mainActivityViewModel = this.this$0;
        if (missingUser) {
            mainActivityViewModel.missingUserEvent.post(new Object());
        } else {
            String deviceToken = user != null ? user.deviceToken : null;
            // A null user also lands here, since its token reads as null.
            if (deviceToken == null || deviceToken.length() == 0) {
                Store store = FirebaseMessaging.k;
                FirebaseMessaging firebaseMessaging;
                synchronized (FirebaseMessaging.class) {
                    firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
                }
                firebaseMessaging.getClass();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                TaskRunnable taskRunnable = new TaskRunnable(1, firebaseMessaging, taskCompletionSource);
                // The runnable is given the completion source, and task is that source's task, so
                // the listener below fires when the source is completed.
                firebaseMessaging.f.execute(taskRunnable);
                Task task = taskCompletionSource.task;
                ModelCallback callback = new ModelCallback(mainActivityViewModel, 1);
                CallbackListener listener = new CallbackListener(0, callback);
                task.getClass();
                // TaskExecutors.MAIN delivers the callback on the main thread, so ModelCallback
                // runs on the UI thread.
                task.addListener(TaskExecutors.MAIN, listener);
            } else {
                NotificationsRepository notificationsRepository = mainActivityViewModel.notificationsRepository;
                notificationsRepository.getClass();
                kotlinx.coroutines.flow.Flow flow = new ChatFlowSource(notificationsRepository).flow;
                FlowAdapter flowAdapter = new FlowAdapter(flow, 6);
                // Each flow item triggers UserFlowCoroutine with this user; launchIn starts
                // collection as a job in the view model's scope, so cancelling that scope stops
                // it.
                FlowKt.launchIn(FlowKt.onEach(flowAdapter, new UserFlowCoroutine(mainActivityViewModel, user, null)), mainActivityViewModel.scope);
            }
        }
        return Unit.INSTANCE;
    }
}
