/*
 * Runs a prepared message query and maps its first row to a MessageEntity, or returns null when no
 * row matches. call reads through DBUtil.query, then closes the cursor and releases the statement
 * in every case, so an instance serves a single call. readMessage is static so that other cursor
 * readers share the same column mapping.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import database.MessageEntity;

/** Reads the one message row of {@link ChatListDao#findMessageById} (kind 0), or null. */
public final class FindMessageCallable implements Callable<MessageEntity> {
    private final ChatListDao dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public FindMessageCallable(ChatListDao dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public MessageEntity call() {
        // No cursor copy and no cancellation signal: the row is read on the calling thread before
        // the cursor closes.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            return cursor.moveToFirst() ? readMessage(cursor) : null;
        } finally {
            cursor.close();
            // Releasing hands the statement back to Room's pool, so it is not used again after
            // this.
            statement.release();
        }
    }

    /** The message at the cursor's row (columns found by name). */
    public static MessageEntity readMessage(Cursor cursor) {
        // Arguments follow MessageEntity's constructor order; a missing column makes
        // getColumnIndexOrThrow throw, and the integer flags become true when non-zero.
        return new MessageEntity(
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "message_id")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "delivery_id")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "chat_thread_id")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "created_at")),
                text(cursor, "created_by"),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "content")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "status")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "attachments")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_flagged")) != 0,
                text(cursor, "flag_details"),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "translation_text")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "translation_language")),
                text(cursor, "message_type"),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "mark_as_read")) != 0,
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "visibility")) != 0,
                text(cursor, "association"));
    }

    /**
     * Keeps SQL NULL as null for the nullable columns rather than relying on what getString
     * returns for a null field.
     */
    private static String text(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
