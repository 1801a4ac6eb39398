/*
 * Room prepares the statement from createQuery once and calls bind for each entity. The n-th
 * placeholder takes the n-th listed column, so bind indexes 1 to 18 must follow the column list's
 * order.
 */
package adapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.dao.ChatDaoBundle;
import app.chat.dao.ChatEntity;

/** Stores threads of the list (table `chats`); kind 7 replaces a stored thread with the same id. */
public final class InsertAdapter extends EntityInsertionAdapter<ChatEntity> {
    private final ChatDaoBundle bundle;
    private final int kind;

    public InsertAdapter(ChatDaoBundle bundle, RoomDatabase database, int kind) {
        super(database);
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Only kind 7 has a query; any other kind fails when Room first prepares the statement.
        if (kind != 7) {
            throw new IllegalStateException("No insert for kind " + kind);
        }
        // On an id conflict, SQLite's REPLACE deletes the stored row and inserts the new one, so
        // every column is overwritten, including next_page_token.
        return "INSERT OR REPLACE INTO `chats` (`id`,`class_id`,`term_id`,`channel`,`title`,`attachment_count`,`content`,`created_at`,`participants_count`,`unread_messages`,`flagged_messages_count`,`is_last_message_flagged`,`student_detail`,`sender_name`,`last_message_read_at`,`thread_type`,`last_message_send_at`,`next_page_token`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ChatEntity chat) {
        // Each index names a column by its position in the list: 9 is participants_count and 17 is
        // last_message_send_at. Reordering either the list or these calls shifts values into the
        // wrong columns.
        statement.bindString(1, chat.getId());
        statement.bindString(2, chat.getClassId());
        statement.bindString(3, chat.getTermId());
        statement.bindString(4, chat.getChannel());
        statement.bindString(5, chat.getTitle());
        statement.bindString(6, chat.getAttachmentCount());
        statement.bindString(7, chat.getContent());
        statement.bindString(8, chat.getCreatedAt());
        statement.bindLong(9, chat.getParticipantsCount());
        // SQLite has no boolean type, so flags are stored as 1 or 0.
        statement.bindLong(10, chat.getUnreadMessages() ? 1 : 0);
        statement.bindLong(11, chat.getFlaggedMessagesCount());
        statement.bindLong(12, chat.isLastMessageFlagged() ? 1 : 0);
        statement.bindString(13, chat.getStudentDetail());
        statement.bindString(14, chat.getSenderName());
        statement.bindLong(15, chat.getLastMessageReadAt());
        statement.bindString(16, chat.getThreadType());
        statement.bindLong(17, chat.getLastMessageSendAt());
        // bindString rejects null, so a missing token is bound as SQL NULL instead.
        if (chat.getNextPageToken() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, chat.getNextPageToken());
        }
    }
}
