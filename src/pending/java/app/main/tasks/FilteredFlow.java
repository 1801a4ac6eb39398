/*
 * A Flow that wraps an upstream flow. On collect, it feeds the upstream through a
 * FilteredFlowCollector built from the downstream collector, the view model and a variant number.
 * $r8$classId picks that number: 0 passes 0, and any other value passes 1. collect returns the
 * suspension marker when the upstream collect suspends, and Unit once it finishes.
 */
package app.main.tasks;

import com.branelor.app.main.activity.MainActivityViewModel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FilteredFlow implements Flow {
    public final int $r8$classId;
    public final Flow upstream;
    public final MainActivityViewModel model;

    public FilteredFlow(Flow flow, MainActivityViewModel mainActivityViewModel, int classId) {
        this.$r8$classId = classId;
        this.upstream = flow;
        this.model = mainActivityViewModel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object unit = Unit.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.$r8$classId) {
            case 0: {
                Object collected = this.upstream.collect(new FilteredFlowCollector(flowCollector, this.model, 0), continuation);
                return collected == suspended ? collected : unit;
            }
            default: {
                Object collected = this.upstream.collect(new FilteredFlowCollector(flowCollector, this.model, 1), continuation);
                return collected == suspended ? collected : unit;
            }
        }
    }
}
