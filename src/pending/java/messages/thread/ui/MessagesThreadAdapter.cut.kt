// Lines cut from MessagesThreadAdapter.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import chat.ui.attachments.AttachmentPosition
import chat.ui.attachments.AttachmentSpacingDecoration
import chat.ui.attachments.MessagesAttachmentsAdapter
import q6.MessageType
import utils.resolveThemeColor
import x.ConstraintSetBuilder
                        // Received attachments use START alignment. The visibility of
                        // rvAttachments is set above, whether or not this block runs.
                        if (item.messageAttachments.any()) {
                            AttachmentSpacingDecoration().let { attachmentSpacingDecoration ->
                                MessagesAttachmentsAdapter(
                                    viewModel,
                                    AttachmentPosition.START,
                                    adapter.listener
                                ).let { attachmentsAdapter ->
                                    rvAttachments.run {
                                        addItemDecoration(attachmentSpacingDecoration)
                                        adapter = attachmentsAdapter
                                        attachmentsAdapter.submitList(item.messageAttachments)
                                background = com.bumptech.glide.e_2.T(context, R.drawable.card_broadcast)
                                    }
                                background = com.bumptech.glide.e_2.T(context, R.drawable.card_broadcast)
                            if (item.messageAttachments.any()) {
                                val attachmentSpacingDecoration = AttachmentSpacingDecoration()
                                val attachmentsAdapter = MessagesAttachmentsAdapter(
                                    holder.adapter.viewModel,
                                    item,
                                    AttachmentPosition.END,
                                    holder.adapter.listener
                                addItemDecoration(attachmentSpacingDecoration)
                                adapter = attachmentsAdapter
                                attachmentsAdapter.submitList(item.messageAttachments)
                            }
                                }
                            }
                                    item,
                                )
                        }
