/*
 * Binds entities to Room insert statements for four tables, one table per instance. The kind fixed
 * at construction picks both the SQL that createQuery returns and the branch of bind that fills
 * its placeholders. EntityInsertionAdapter compiles that SQL and calls bind for each value handed
 * to insert. An instance therefore accepts only values of its kind's entity class; any other class
 * fails with a ClassCastException in bind.
 */
package app.chat.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.MessageEntity;
import entities.ParticipantChatThreadCrossRef;
import entities.ParticipantEntity;
import entities.ReadReceiptEntity;

/**
 * The insert adapters of {@link ChatListDao} (what Room generates for each entity): kind 0 stores
 * participants, 1 their thread links, 2 read receipts, 3 messages; a stored row with the same key
 * is replaced.
 */
public final class EntityLoader extends EntityInsertionAdapter<Object> {
    private final ChatListDao dao;
    /**
     * Chooses the table as 0, 1, 2 or 3; it is final, so the statement's SQL and its binding stay
     * in step.
     */
    private final int kind;

    public EntityLoader(ChatListDao dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    /**
     * Room asks for the SQL when it first needs the statement, before any bind, so an unknown kind
     * fails here rather than in bind.
     */
    @Override
    protected String createQuery() {
        switch (kind) {
            case 0:
                return "INSERT OR REPLACE INTO `ParticipantEntity` (`userId`,`participantId`,`first_name`,`last_name`,`email`,`avatar_url`,`type`,`wards`) VALUES (?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `ParticipantChatThreadCrossRef` (`userId`,`chatThreadId`) VALUES (?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `ReadReceiptEntity` (`read_at_timestamp`,`thread_id`,`message_id`,`user_id`) VALUES (?,?,?,?)";
            case 3:
                // Sixteen placeholders, in the order that the default branch of bind fills them.
                return "INSERT OR REPLACE INTO `MessageEntity` (`message_id`,`delivery_id`,`chat_thread_id`,`created_at`,`created_by`,`content`,`status`,`attachments`,`is_flagged`,`flag_details`,`translation_text`,`translation_language`,`message_type`,`mark_as_read`,`visibility`,`association`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                throw new IllegalStateException("No insert for kind " + kind);
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        // Placeholders are 1-based and follow the column order of the SQL in createQuery.
        switch (kind) {
            case 0: {
                ParticipantEntity entity = (ParticipantEntity) value;
                // userId goes through bindString and so must not be null; the other participant
                // columns go through bindText and may be null.
                statement.bindString(1, entity.getUserId());
                bindText(statement, 2, entity.getParticipantId());
                bindText(statement, 3, entity.getFirstName());
                bindText(statement, 4, entity.getLastName());
                bindText(statement, 5, entity.getEmail());
                bindText(statement, 6, entity.getAvatarUrl());
                bindText(statement, 7, entity.getType());
                bindText(statement, 8, entity.getWards());
                break;
            }
            case 1: {
                ParticipantChatThreadCrossRef entity = (ParticipantChatThreadCrossRef) value;
                statement.bindString(1, entity.getUserId());
                statement.bindString(2, entity.getChatThreadId());
                break;
            }
            case 2: {
                ReadReceiptEntity entity = (ReadReceiptEntity) value;
                statement.bindLong(1, entity.getReadAtTimestamp());
                statement.bindString(2, entity.getThreadId());
                statement.bindString(3, entity.getMessageId());
                statement.bindString(4, entity.getUserId());
                break;
            }
            // Reached for kind 3, the message columns; created_by, flag_details, message_type and
            // association may be null and use bindText.
            default: {
                MessageEntity entity = (MessageEntity) value;
                statement.bindString(1, entity.getMessageId());
                statement.bindString(2, entity.getDeliveryId());
                statement.bindString(3, entity.getChatThreadId());
                statement.bindString(4, entity.getCreatedAt());
                bindText(statement, 5, entity.getCreatedBy());
                statement.bindString(6, entity.getContent());
                statement.bindLong(7, entity.getStatus());
                statement.bindString(8, entity.getAttachments());
                // Booleans are stored as 1 or 0, which readMessage in FindMessageCallable turns
                // back into booleans by testing for non-zero.
                statement.bindLong(9, entity.isFlagged() ? 1 : 0);
                bindText(statement, 10, entity.getFlagDetails());
                statement.bindString(11, entity.getTranslationText());
                statement.bindString(12, entity.getTranslationLanguage());
                bindText(statement, 13, entity.getMessageType());
                statement.bindLong(14, entity.getMarkAsRead() ? 1 : 0);
                statement.bindLong(15, entity.getVisibility() ? 1 : 0);
                bindText(statement, 16, entity.getAssociation());
            }
        }
    }

    /**
     * Binds SQL NULL for a null value, since bindString does not take null; ParticipantAdapter
     * uses it too.
     */
    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
