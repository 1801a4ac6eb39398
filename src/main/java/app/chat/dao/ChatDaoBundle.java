/*
 * Pairs a Room database with one insert adapter and one delete adapter built on it; each adapter
 * gets this bundle, the database and its own integer selector.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;

import adapters.DeleteAdapter;
import adapters.InsertAdapter;

import com.branelor.chat.provider.repository.local.MessagesListDB;

public final class ChatDaoBundle {
    public final RoomDatabase database;
    public final InsertAdapter insertAdapter;
    public final DeleteAdapter deleteAdapter;

    public ChatDaoBundle(MessagesListDB database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(this, database, 7);
        this.deleteAdapter = new DeleteAdapter(this, database, 2);
    }
}
