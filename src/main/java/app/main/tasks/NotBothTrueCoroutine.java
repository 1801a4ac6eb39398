/*
 * Coroutine body that combines two Boolean inputs. invoke copies them into the Z$0 and Z$1 fields
 * of a fresh instance, then invokeSuspend returns true unless both are true, without ever
 * suspending.
 */
package app.main.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class NotBothTrueCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean Z$0;
    public boolean Z$1;

    public NotBothTrueCoroutine(Continuation continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxing casts: a null argument throws NullPointerException, and a non-Boolean one
        // throws ClassCastException.
        boolean first = (Boolean) obj;
        boolean second = (Boolean) obj2;
        Continuation continuation = (Continuation) obj3;
        NotBothTrueCoroutine notBothTrueCoroutine = new NotBothTrueCoroutine(continuation);
        notBothTrueCoroutine.Z$0 = first;
        notBothTrueCoroutine.Z$1 = second;
        return notBothTrueCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        boolean first = this.Z$0;
        boolean second = this.Z$1;
        // For example, (true, true) gives false, while (true, false) and (false, false) give true.
        return !first || !second;
    }
}
