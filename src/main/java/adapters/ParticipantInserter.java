package adapters;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.chat.dao.ChatListDao;

/**
 * The shared statements of {@link ChatListDao}: kind 1 drops a thread's participant links
 * (argument: the thread id) before its participants are stored again.
 */
public final class ParticipantInserter extends SharedSQLiteStatement {
    private final ChatListDao dao;
    private final int kind;

    public ParticipantInserter(ChatListDao dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        if (kind == 1) {
            return "DELETE FROM ParticipantChatThreadCrossRef WHERE chatThreadId = ?";
        }
        throw new IllegalStateException("No statement for kind " + kind);
    }
}
