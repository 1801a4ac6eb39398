// Lines cut from s_2.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import adapter.PageDiffer
import adapter.PageUpdate
import adapter.ProducerChannel
import channels.SignalSender
import channels.ValueSender
import common.ViewUtils
import core.DataResult
import core.Failure
import core.Success
import core.hasText
import core.orFalse
import logging.Logger
import menu.MenuStates
    constructor(channel: ProducerChannel) : this(1, channel)
            0 -> {
                // Notifies the still-referenced binding of the change, or unregisters the listener once it is gone
                val listener = (z as v_2).c
                // When get() returns null, b() is called on the listener and nothing is notified;
                // otherwise n() is called and b() is not.
                val binding = listener.get() as r_2?
                if (binding == null) {
                    listener.b()
                if (binding != null) {
                    val current = (z as v_2).c
                    binding.n(current.b, 0, current.c)
            1 -> (z as ValueSender).send(value)
            2 -> (z as SignalSender).send(value as Unit)
            3 -> {
                val update = value as PageUpdate
                val differ = z as PageDiffer
                // withContext suspends emit until apply returns on the differ's main context, so
                // the next update is not collected before this one is applied.
                withContext(differ.mainContext) {
                    differ.apply(update)
                Logger.tree.log(null, message, arrayOf<Any>(wrappedArgs))
                    MenuStates.SHOW_CLASSES_MENU -> {
                    MenuStates.SHOW_SCHOOLS_MENU -> {
                    MenuStates.HIDE_SCHOOLS_MENU -> {
                    MenuStates.HIDE_ALL_MENUS -> {
                        dialog.s0(
                        ViewUtils.showSnackbarRes(
                            false,
                            12
                        messageFailedBottomSheetDialog.s0(
                        ViewUtils.showSnackbar(
                            true,
                            12
                        ViewUtils.showSnackbar(
                            true,
                            12
                    members.k(filteredParticipants)
                    liveData.k(recipients)
                            "${ViewUtils.formatDate(date, true)} at ${ViewUtils.formatTime(date)}"
                    history.i(submissionHistory)
                }
                }
            }
                }
            }
