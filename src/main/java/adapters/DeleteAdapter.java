/*
 * Room prepares the statement from createQuery and calls bind for each entity, so a row of the
 * chats table is deleted by matching its id alone.
 */
package adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.dao.ChatDaoBundle;
import app.chat.dao.ChatEntity;

/** Deletes threads of the list (table `chats`) by id; kind 2. */
public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<ChatEntity> {
    private final ChatDaoBundle bundle;
    private final int kind;

    public DeleteAdapter(ChatDaoBundle bundle, RoomDatabase database, int kind) {
        super(database);
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Only kind 2 has a query; any other kind fails when Room first prepares the statement.
        if (kind != 2) {
            throw new IllegalStateException("No delete for kind " + kind);
        }
        return "DELETE FROM `chats` WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ChatEntity chat) {
        // Index 1 fills the single placeholder; no other field of the entity is read.
        statement.bindString(1, chat.getId());
    }
}
