// Lines cut from PostedRunnable.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import android.app.Activity
import android.os.Build
import android.util.Log
import androidx.fragment.app.b0_2
import androidx.fragment.app.f1_2
import androidx.fragment.app.ToolbarMenuItemClickListener
import androidx.lifecycle.d1_2
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.material.sidesheet.SideSheetBehavior
import d.o0_2
import ms.z_2
import n2.a0_2
    /**
     * Runs with holder.m as the lock, so resetting g, calling i.d() and closing h happen as one
     * step relative to any other code that synchronizes on the same object.
     */
    private fun releaseResources() {
        val holder = this.target as p1.u_2
        synchronized(holder.m) {
            holder.g = false
            holder.i.d()
            val closeable = holder.h
            // h may be null; it is closed only when set, and is not cleared here afterwards.
            if (closeable != null) {
                closeable.close()
    // Walks a chain of checks on the ConstraintTrackingWorker. Each failed check completes
    // worker.F with m2.o_2(). Constraints that are unmet at the check, or that are flagged through
    // E after the delegate throws, complete F with m2.p_2() instead, as the retry log lines say.
    // When the delegate starts, F is left for the listener attached to its start future.
    private fun runDelegatedWork() {
        val worker = this.target as ConstraintTrackingWorker
        // The whole method does nothing when F's y is already an x2.a_2, so F is never completed
        // twice through this path.
        if (worker.F.y !is x2.a_2) {
            val className = worker.z.b.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
            val logger = m2.t_2.d()
            // A missing or empty class-name argument ends at the same o_2 result as a factory that
            // returns null below.
            if (className == null || className.length == 0) {
                logger.b(
                    z2.a_2.a,
                    "No worker to delegate to.",
                val future = worker.F
                future.i(m2.o_2())
            } else {
                // The delegate comes from worker.z.e.b with the context, the class name and
                // worker.C. A null result means no worker could be built, so F completes with o_2.
                worker.G = worker.z.e.b(worker.y, className, worker.C)
                if (worker.G == null) {
                    logger.a(
                        z2.a_2.a,
                        "No worker to delegate to.",
                    )
                    val future = worker.F
                    future.i(m2.o_2())
                } else {
                    // The work spec is looked up by the worker's own id (z.a). If no spec is
                    // stored for that id, the method completes with o_2 rather than starting the
                    // delegate.
                    val workManager = a0_2.d(worker.y)
                    val workSpecDao = workManager.c.w()
                    val workId = worker.z.a.toString()
                    val workSpec = workSpecDao.k(workId)
                    if (workSpec == null) {
                        val future = worker.F
                        future.i(m2.o_2())
                    } else {
                        val trackers = workManager.j
                        // The tracker is built from the manager's j and this worker, then fed the
                        // single spec wrapped by z_2.H. a(id) is the check that selects between
                        // starting the delegate and the retry branch.
                        val constraintsTracker = r2.c_2(trackers, worker)
                        constraintsTracker.c(z_2.H(workSpec))
                        val id = worker.z.a.toString()
                        if (constraintsTracker.a(id)) {
                            logger.a(
                                z2.a_2.a,
                                "Constraints met for delegate $className",
                            )
                            try {
                                val delegate = worker.G!!
                                val startFuture = delegate.e()
                                // The start future gets o0_2(13, worker, startFuture) together
                                // with worker.z.c. From here F is settled by that listener, not by
                                // this method.
                                startFuture.a(o0_2(13, worker, startFuture), worker.z.c)
                            } catch (th: Throwable) {
                                val tag = z2.a_2.a
                                val message = a4.a_2.g("Delegated worker ", className, " threw exception in startWork.")
                                // The value 3 equals android.util.Log.DEBUG, so the stack trace is
                                // logged only when the logger's level is DEBUG or lower.
                                if (logger.a <= 3) {
                                    Log.d(tag, message, th)
                                }
                                // E is read while holding worker.D, so a concurrent writer of E
                                // under the same lock decides between p_2 (retry) and o_2.
                                synchronized(worker.D) {
                                    if (worker.E) {
                                        logger.a(
                                            tag,
                                            "Constraints were unmet, Retrying."
                                        )
                                        val future = worker.F
                                        future.i(m2.p_2())
                                    } else {
                                        val future = worker.F
                                        future.i(m2.o_2())
                                    }
                                }
                            }
                        } else {
                            // Unmet constraints complete F with p_2, the same result as the E
                            // branch in the exception handler.
                            logger.a(
                                z2.a_2.a,
                                "Constraints not met for delegate $className. Requesting retry.",
                            )
                            val future = worker.F
                            future.i(m2.p_2())
        }
    }
     * Kinds 3, 4, 26 and any other unlisted value fall to the else branch, which requires target
     * to be an fm.i_2.
            0 -> {
                (this.target as m_2).invalidateOptionsMenu()
            // z runs at most once per setting, because it is cleared right after it runs. A second
            // kind-1 post finds null and does nothing.
            1 -> {
                val holder = this.target as l_2
                val pending = holder.z
                if (pending != null) {
                    pending.run()
                    holder.z = null
            2 -> {
                n_2.c(this.target as n_2)
            5 -> {
                val activity = this.target as Activity
                if (!activity.isFinishing) {
                    var recreated = false
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28 the platform recreate() is used directly and no reflection is
                    // attempted.
                    if (sdkInt >= 28) {
                        activity.recreate()
                        recreated = true
                    } else {
                        // Below API 28 recreation goes through reflection; recreate() is the fallback
                        val isApi26Or27 = sdkInt == 26 || sdkInt == 27
                        val reflectedMethod = b0.j_2.f
                        // Reflection is skipped when API 26/27 lacks method f, or when both e and
                        // d are missing. recreated then stays false, so recreate() runs below.
                        if (!(isApi26Or27 && reflectedMethod == null || b0.j_2.e == null && b0.j_2.d == null)) {
                            try {
                                // Both reflected reads must return non-null. If either is null,
                                // nothing is registered or posted and the fallback recreate() is
                                // used.
                                val token = b0.j_2.c.get(activity)
                                if (token != null) {
                                    val activityThread = b0.j_2.b.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = b0.i_2(activity)
                                        // The callbacks are registered and the first post queued
                                        // before the restart call, so they are already in place
                                        // when the activity goes away.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = b0.j_2.g
                                        handler.post(v.p_2(callbacks, token, 1))
                                        try {
                                            if (isApi26Or27) {
                                                // Only API 26/27 call the reflected method, with the
                                                // token and fixed arguments. Other versions below 28
                                                // still call recreate(), but inside the
                                                // registered-callback window.
                                                reflectedMethod.invoke(
                                                    activityThread,
                                                    token,
                                                    null,
                                                    null,
                                                    0,
                                                    false,
                                                    null,
                                                    null,
                                                    false,
                                                    false,
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // This second post is in finally, so it is queued even
                                            // when invoke or recreate() throws.
                                            handler.post(v.p_2(application, callbacks, 2))
                                        }
                                        // This is reached only without an exception. Any throwable
                                        // is swallowed by the empty catch, leaving recreated
                                        // false.
                                        recreated = true
                                    }
                                }
                            } catch (th: Throwable) {
                            }
                        }
                    }
                    // This is the single fallback for every path that did not finish the
                    // reflective route, including finishing checks that failed and exceptions that
                    // were swallowed.
                    if (!recreated) {
                        activity.recreate()
                    }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val transitioningViews = this.target as ArrayList<View>
                f1_2.a(transitioningViews, 4)
            7 -> {
                val fragment = this.target as b0_2
                val childManager = fragment.n0_3
                val state = fragment.B
                childManager.D.b(state)
                // B is cleared after being handed to childManager.D.b, so a later run of kind 7
                // passes null rather than the same state again.
                fragment.B = null
            8 -> {
                val owner = this.target as d1_2
                val registry = owner.z
                // y is set before ON_PAUSE and re-read afterwards, so ON_STOP follows only if
                // nothing run during the ON_PAUSE dispatch set y back to false.
                owner.y = true
                registry.e(androidx.lifecycle.b0_2.ON_PAUSE)
                if (owner.y) {
                    registry.e(androidx.lifecycle.b0_2.ON_STOP)
                }
            9 -> {
                releaseResources()
            }
            10 -> {
                val worker = this.target as CoroutineWorker
                // C.f(null) is called only while D's y is an x2.a_2; otherwise kind 10 does
                // nothing.
                if (worker.D.y is x2.a_2) {
                    worker.C.f(null)
                }
            }
            11 -> {
                runDelegatedWork()
            }
                animator.setInterpolator(f1.c_2())
            }
                }
                }
            }
                recyclerView.e0(0)
            }
                        }
                    }
                }
            }
            16 -> {
                (this.target as e2.f_2).start()
            }
            }
            }
            }
                )
            }
                val dialog = this.target as SelectionBottomSheetDialog
            }
            22 -> {
                (this.target as uf.d_2).u()
            }
            23 -> {
                val handler = this.target as tg.a_2
                val directory = handler.G
                val logger = handler.D
                // Files are read only when e_2.J accepts the directory. A null file list or a
                // nameless file is skipped, and names other than the four below are ignored.
                if (com.bumptech.glide.e_2.J(directory, logger)) {
                    try {
                        val files = com.bumptech.glide.e_2.r0(directory, logger)
                        if (files != null) {
                            for (file in files) {
                                val name: String? = file.name
                                if (name == null) {
                                    continue
                                }
                                val fileReader = handler.F
                                when (name) {
                                    "network_information" -> {
                                        val bytes = fileReader.a(file)
                                        // An empty file is treated as absent: the field is set to
                                        // null instead of parsing an empty string. Non-empty bytes
                                        // are decoded with ks.a_2.a.
                                        val text = if (bytes.isEmpty()) null else String(bytes, ks.a_2.a)
                                        handler.J = if (text != null) handler.B.a(text) as qf.e_2? else null
                                    }
                                    "last_view_event" -> {
                                        // Unlike the other three names, this one is read through
                                        // handler.d with E rather than through F or e_2.I0.
                                        val text = handler.d(file, handler.E)
                                        handler.H = if (text != null) handler.A.a(text) as com.google.gson.o_2? else null
                                    }
                                    "user_information" -> {
                                        val bytes = fileReader.a(file)
                                        val text = if (bytes.isEmpty()) null else String(bytes, ks.a_2.a)
                                        handler.I = if (text != null) handler.C.a(text) as qf.h_2? else null
                                    }
                                    "crash_log" -> {
                                        val text = com.bumptech.glide.e_2.I0(file, logger)
                                        handler.K = if (text != null) handler.z.a(text) as tg.d_2? else null
                                    }
                                }
                            }
                        }
                    } catch (e: SecurityException) {
                        // Only a SecurityException is caught. It is reported at ERROR to both
                        // MAINTAINER and TELEMETRY, while other exceptions propagate after the
                        // finally block.
                        com.bumptech.glide.c_2.z0(
                            handler.D,
                            pf.b_2.ERROR,
                            z_2.I(arrayOf(pf.c_2.MAINTAINER, pf.c_2.TELEMETRY)),
                            kg.d_2.Q,
                            e,
                            16,
                        )
                    } finally {
                        // b() runs after every attempted read, whether the loop finishes, is
                        // stopped by a SecurityException or throws anything else.
                        handler.b()
                    }
                }
            }
            24 -> {
                (this.target as hh.b_2).n(eh.n_2())
            }
            25 -> {
                val controller = this.target as sj.k_2
                // The listener is created with kind 22 and this controller, then handed to
                // controller.d, which must be a tj.k_2.
                val callback = ToolbarMenuItemClickListener(22, controller)
                (controller.d as tj.k_2).R(callback)
            }
            27 -> {
                val tracker = this.target as ek.j_2
                // c is cleared before either branch runs, and stays cleared even when neither call
                // happens.
                tracker.c = false
                val dragHelper = (tracker.b as SideSheetBehavior).i
                // When the drag helper exists and h() returns true, tracker.a(d) is used.
                // Otherwise behavior.s(d) runs only if the behavior's h equals 2.
                if (dragHelper != null && dragHelper.h()) {
                    tracker.a(tracker.d)
                } else {
                    val behavior = tracker.b as SideSheetBehavior
                    if (behavior.h == 2) {
                        behavior.s(tracker.d)
                    }
                }
            }
            28 -> {
                (this.target as fm.c_2).t(true)
            }
            else -> {
                val delegate = this.target as fm.i_2
                // The popup state is read once, so the value passed to t() and the value stored in
                // m always match.
                val popupShowing = delegate.h.isPopupShowing
                delegate.t(popupShowing)
                delegate.m = popupShowing
            }
        }
    }
