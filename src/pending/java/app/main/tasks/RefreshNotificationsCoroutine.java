/*
 * Coroutine body that reacts to a Result carrying a list of categories. On success with a valid
 * school id, it finds the category whose id equals that school id and, inside it, the first
 * NOTIFICATIONS item. It then selects that school and section in the sections repository, closes
 * the drawer, and, if notifications are enabled, launches UpdateButtonStateTask in the view model
 * scope. An AuthResultFailure posts the splash-screen error message, and any other result opens
 * the drawer.
 */
package app.main.tasks;

import com.branelor.app.main.activity.MainActivityViewModel;
import com.branelor.wmrhsd.R;
import ec.Category;
import ec.CategoryItem;
import ec.SectionType;
import app.sections.SectionsRepository;
import androidx.lifecycle.ViewModelKt;
import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import v7.AuthResultFailure;
import v7.BooleanUtils;
import v7.ResourceSuccess;
import v7.Result;
import kotlin.jvm.functions.Function2;

public final class RefreshNotificationsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MainActivityViewModel this$0;
    /**
     * Captured when the lambda is built and copied into every fresh instance by create.
     */
    public final boolean $notificationsEnabled;

    public RefreshNotificationsCoroutine(MainActivityViewModel mainActivityViewModel, boolean notificationsEnabled, Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivityViewModel;
        this.$notificationsEnabled = notificationsEnabled;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RefreshNotificationsCoroutine refreshNotificationsCoroutine = new RefreshNotificationsCoroutine(this.this$0, this.$notificationsEnabled, continuation);
        refreshNotificationsCoroutine.L$0 = obj;
        return refreshNotificationsCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshNotificationsCoroutine refreshNotificationsCoroutine = (RefreshNotificationsCoroutine) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        refreshNotificationsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.L$0;
        boolean isSuccess = result instanceof ResourceSuccess;
        MainActivityViewModel mainActivityViewModel = this.this$0;
        if (isSuccess) {
            Iterable categories = (List) result.getData();
            long schoolId = mainActivityViewModel.schoolId;
            if (BooleanUtils.isValid(new Long(schoolId))) {
                Category category = null;
                Iterator iterator = categories.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    // The first match wins: with school id 7 and categories 3, 7, 7, the first
                    // id-7 category is taken, and no match leaves category null.
                    if (((Category) next).id == mainActivityViewModel.schoolId) {
                        category = (Category) next;
                        break;
                    }
                }
                Iterable items;
                CategoryItem categoryItem = null;
                // A missing category or null item list leaves categoryItem null, so orDefault then
                // receives null instead of a boxed item id.
                if (category != null && (items = category.items) != null) {
                    Iterator itemIterator = items.iterator();
                    while (itemIterator.hasNext()) {
                        Object next = itemIterator.next();
                        if (((CategoryItem) next).type == SectionType.NOTIFICATIONS) {
                            categoryItem = (CategoryItem) next;
                            break;
                        }
                    }
                }
                long selectedSchoolId = mainActivityViewModel.schoolId;
                mainActivityViewModel.sectionsRepository.selectSchool(selectedSchoolId);
                SectionsRepository.selectSection(mainActivityViewModel.sectionsRepository, BooleanUtils.orDefault(categoryItem != null ? new Long(categoryItem.id) : null), null, null, 6);
            }
            // Runs on every success, even when the school id is not valid and no selection was
            // made.
            mainActivityViewModel.setDrawerOpen(false);
            if (this.$notificationsEnabled) {
                // Launched as a separate job, so this body does not wait for it and still returns
                // Unit at once.
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(mainActivityViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateButtonStateTask(mainActivityViewModel, null));
            }
        }
        boolean isFailure = result instanceof AuthResultFailure;
        // Only the error message is posted; the drawer state is left as it was.
        if (isFailure) {
            Object data = result.getData();
            AuthResultFailure failure = (AuthResultFailure) result;
            List list = (List) data;
            mainActivityViewModel.errorMessage.post(R.string.error_splashscreen);
        }
        // Any other Result subtype opens the drawer.
        if (!isFailure && !isSuccess) {
            List list = (List) result.getData();
            mainActivityViewModel.setDrawerOpen(true);
        }
        return Unit.INSTANCE;
    }
}
