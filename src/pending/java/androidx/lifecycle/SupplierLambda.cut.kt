// Lines cut from SupplierLambda.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import android.database.sqlite.SQLiteOpenHelper
import androidx.navigation.fragment.NavHostFragment
import java.math.BigInteger
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import app.core.l4_2
import app.core.s5_2
class SupplierLambda(@JvmField val y: Int, @JvmField val z: Any?) : Lambda<Any?>(0), yp.a_2<Any?> {
     * pair throws ClassCastException. Branches that return Unit run their side effect in b()
            0-> {
                return Unit
            1-> {
                val owner = z as f2_2
                return fn.f_2.m(owner)
            2-> {
                val navController = z as j1.y_2
                val context: Context = navController.a
                return j1.p0_2(context, navController.u)
            3-> {
                val navHostFragment = z as NavHostFragment
                val context = navHostFragment.s()
                // Fails with IllegalStateException while s() returns null, so this body may only
                // run once the fragment has a context.
                checkNotNull(context) { "NavController cannot be created before the fragment is attached" }
                val navHostController: j1.y_2 = j1.o0_2(context)
                // Moves the controller's lifecycle observer to the fragment.
                if (navHostFragment != navHostController.n) {
                    // Reached only when the owner changes, so the observer is never added to the
                    // same lifecycle twice.
                    val previousOwner: l0_2? = navHostController.n
                    val observer = navHostController.r
                    previousOwner?.lifecycle?.b(observer)
                    navHostController.n = navHostFragment
                    navHostFragment.m0_3.a(observer)
                val viewModelStore: e2_2 = navHostFragment.p()
                val currentViewModel = navHostController.o
                val factory = j1.z_2.C
                // The controller keeps its j1.z_2 only if it equals the one in the fragment's
                // store; otherwise it is replaced.
                if (currentViewModel != v2.x_2(viewModelStore, factory, 0).q(j1.z_2::class.java) as j1.z_2) {
                    // Replacing it once g has entries throws IllegalStateException, so this must
                    // happen before any graph is set.
                    check(navHostController.g.isEmpty()) { "ViewModelStore should be set before setGraph call" }
                    navHostController.o = v2.x_2(viewModelStore, factory, 0).q(j1.z_2::class.java) as j1.z_2
                navHostController.u.a(l1.d_2(navHostFragment.d0(), navHostFragment.r()))
                // The container id falls back to R.id.nav_host_fragment_container when U is 0 or
                // -1. For example, U = 0 uses that default, and any other id is kept.
                navHostController.u.a(
                    l1.j_2(
                        navHostFragment.d0(),
                        navHostFragment.r(),
                        if (navHostFragment.U != 0 && navHostFragment.U != -1) navHostFragment.U else R.id.nav_host_fragment_container
                    )
                // Restores the controller state saved by the fragment.
                val savedState = navHostFragment.q0.b.a("android-support-nav:fragment:navControllerState")
                if (savedState != null) {
                    // The class loader is set before any parcelable is read, so app-defined
                    // classes in the bundle can be unmarshalled.
                    savedState.classLoader = navHostController.a.classLoader
                    navHostController.d = savedState.getBundle("android-support-nav:controller:navigatorState")
                    navHostController.e = savedState.getParcelableArray("android-support-nav:controller:backStack")
                    val backStackStates = navHostController.m
                    // Cleared first so entries from an earlier state never mix with the restored
                    // ones.
                    backStackStates.clear()
                    val destIds = savedState.getIntArray("android-support-nav:controller:backStackDestIds")
                    val backStackIds = savedState.getStringArrayList("android-support-nav:controller:backStackIds")
                    // Ids are paired by position and restored only when both lists exist.
                    // backStackIds must be at least as long as destIds, or get(index) throws.
                    if (destIds != null && backStackIds != null) {
                        var index = 0
                        for (destId in destIds) {
                            navHostController.l.put(destId, backStackIds.get(index))
                            index++
                        }
                    val stateIds = savedState.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (stateIds != null) {
                        for (id in stateIds) {
                            // Each state array sits under the prefix plus its id, so id "x" reads
                            // "android-support-nav:controller:backStackStates:x". Ids without an
                            // array are skipped.
                            val states = savedState.getParcelableArray("android-support-nav:controller:backStackStates:" + id)
                            if (states != null) {
                                val entries = ArrayDeque<j1.o_2>(states.size)
                                for (parcelable in states) {
                                    // Every element must be a j1.o_2; any other Parcelable throws
                                    // ClassCastException.
                                    entries.addLast(parcelable as j1.o_2)
                                }
                                backStackStates.put(id, entries)
                            }
                        }
                    }
                    navHostController.f = savedState.getBoolean("android-support-nav:controller:deepLinkHandled")
                // Uses the same key that was read above, so the state that is restored and the
                // state that is written back stay paired.
                navHostFragment.q0.b.c(
                    "android-support-nav:fragment:navControllerState",
                    androidx.activity.d_2(3, navHostController)
                val graphState = navHostFragment.q0.b.a("android-support-nav:fragment:graphId")
                if (graphState != null) {
                    navHostFragment.x0 = graphState.getInt("android-support-nav:fragment:graphId")
                }
                navHostFragment.q0.b.c(
                    "android-support-nav:fragment:graphId",
                    androidx.activity.d_2(4, navHostFragment)
                )
                // A graph id from saved state wins over the fragment arguments; 0 means none.
                val graphId = navHostFragment.x0
                if (graphId != 0) {
                    navHostController.w(graphId)
                    val args = navHostFragment.D
                    // getInt yields 0 for a missing key, and null arguments also give 0, so no
                    // graph is set in either case.
                    val startGraphId = args?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startArgs: Bundle? = args?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (startGraphId != 0) {
                        navHostController.x(
                            (navHostController.B.value as j1.p0_2).b(startGraphId),
                            startArgs
                        )
                    }
                }
                return navHostController
            4-> {
                val widget = z as l4_2
                return widget.b.y
            5-> {
                return Unit
            6-> {
                return Unit
            7-> {
                return Unit
            8-> {
                return Unit
            9-> {
                return (z as androidx.appcompat.view.menu.e_2).n()
            10-> {
                val openHelper = z as y1.h_2
                // The file goes under the no-backup directory only when a name is set and B is
                // true. Otherwise the name is passed unchanged, including null.
                val factory: SQLiteOpenHelper = if (openHelper.z != null && openHelper.B) {
                    val target = File(openHelper.y.getNoBackupFilesDir(), openHelper.z)
                    y1.g_2(
                        openHelper.y,
                        target.getAbsolutePath(),
                        d.r0_2(21, null),
                        openHelper.A, openHelper.C
                    )
                } else {
                    y1.g_2(openHelper.y, openHelper.z, d.r0_2(21, null), openHelper.A, openHelper.C)
                }
                // E is applied whichever branch built the helper.
                factory.setWriteAheadLoggingEnabled(openHelper.E)
                return factory
            11-> {
                val version = z as l2.f_2
                // Packs three ints as y<<64 | z<<32 | A. For y=1, z=2, A=3 the result is
                // 18446744082299486211. Comparing results orders by y, then z, then A, as long as
                // each part is non-negative; a negative Int sign-extends and overwrites the higher
                // fields.
                val result = BigInteger.valueOf(version.y.toLong()).shiftLeft(32)
                return result.or(BigInteger.valueOf(version.z.toLong()))
                    .shiftLeft(32).or(BigInteger.valueOf(version.A.toLong()))
                return Unit
                return Unit
                return Unit
                val context = (z as MessagesThreadFragment).d0()
                return n2.a0_2.d(context)
                b()
                return Unit
                b()
                return Unit
                    }
                }
                }
                return ep.b_2.r(packageName, ".fileprovider")
                b()
                return Unit
                b()
                return Unit
                b()
                return Unit
            0 -> {
                (z as CoroutineLiveData).m = null
            }
            5 -> {
                val pagingSource = z as m1.t1_2
                val invalidation: l4_2 = pagingSource.c
                val callback = m1.r1_2(pagingSource, 1)
                // Unregisters the callback under the tracker's lock, then invalidates.
                val tracker = invalidation.b
                // Unlocked in finally so a failing remove never leaves the lock held.
                // pagingSource.c.a() runs only after the lock is released.
                val lock: Lock = tracker.B as ReentrantLock
                lock.lock()
                try {
                    (tracker.C as MutableList<Any?>).remove(callback)
                } finally {
                    lock.unlock()
                }
                pagingSource.c.a()
            }
            6 -> {
                val receiver = z as m1.w1_2
                receiver.l(true)
            }
            7 -> {
                (z as ms.k1_2).f(null)
            }
            8 -> {
                (z as m1.n_2).l.f(Unit)
            }
            }
            }
                pickerButton.setError(loginPhoneFragment.y(R.string.invalid_phone_number))
            }
            }
            }
                (documentsBottomSheetDialog.G0)?.dismiss()
            }
            }
            }
    fun a(): s5_2 {
                val classId = ((repository.classesRepository.currentClass.value as v7.Resource<*>).data as cd.Classroom).id
                val query = y6.w_2.y(1, "select * from chats where class_id = ? ORDER BY last_message_send_at DESC")
                    query.F(1)
                } else {
                    query.t(1, classId)
                }
                )
            }
                val query = y6.w_2.y(
                    1,
                    "SELECT * FROM MessageEntity WHERE chat_thread_id == ? ORDER BY status ASC, created_at DESC "
                )
                query.t(1, chatThreadId)
                )
            }
                val filters = if (!filterIds.isEmpty()) filterIds.joinToString(",", "[", "]") else ""
            }
                factory.latestSource.l(pagingSource)
            }
