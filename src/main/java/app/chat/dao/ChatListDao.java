/*
 * Reads and writes chat data in a Room-backed SQLite database. It looks up one participant by user
 * id, fills caller-supplied maps with participants or read receipts keyed by user id or chat
 * thread id, loads a message through a coroutine, and stores a message inside a transaction. The
 * three fill methods share one pattern: return on an empty key set, split more than 999 keys into
 * recursive batches, bind every key into an IN (...) list, then walk the cursor and write into the
 * caller's map. The constructor creates the loaders and adapters once and keeps them as fields.
 */
package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import adapters.ParticipantInserter;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.branelor.chat.provider.repository.local.MessagesListDB;

import entities.ParticipantEntity;
import entities.ReadReceiptCache;
import entities.ReadReceiptEntity;

import database.MessageEntity;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

import app.json.GsonStringListParser;

import kotlin.coroutines.Continuation;


public final class ChatListDao {

    public final RoomDatabase database;
    public final ReadReceiptCache responseCache = new ReadReceiptCache();
    public final GsonStringListParser typeCache = new GsonStringListParser();
    public final EntityLoader readReceiptsLoader;
    public final EntityLoader userParticipantsLoader;
    public final EntityLoader threadParticipantsLoader;
    public final ParticipantAdapter participantInsertAdapter;
    public final ParticipantAdapter participantDeleteAdapter;
    public final EntityLoader messagesLoader;
    public final ParticipantInserter participantInserter;

    /**
     * Each EntityLoader gets this DAO, the database and its own selector from 0 to 3. The inserter
     * gets selector 1 and the two ParticipantAdapters get 0 and 1. saveMessage uses
     * messagesLoader.
     */
    public ChatListDao(MessagesListDB _db) {
        this.database = _db;
        this.userParticipantsLoader = new EntityLoader(this, _db, 0);
        this.threadParticipantsLoader = new EntityLoader(this, _db, 1);
        this.readReceiptsLoader = new EntityLoader(this, _db, 2);
        this.messagesLoader = new EntityLoader(this, _db, 3);
        this.participantInserter = new ParticipantInserter(this, _db, 1);
        this.participantInsertAdapter = new ParticipantAdapter(_db, 0);
        this.participantDeleteAdapter = new ParticipantAdapter(_db, 1);
    }

    /**
     * Runs a one-parameter query on the calling thread and maps the first matching row to a
     * ParticipantEntity. It returns null when no row matches, and it ignores any rows after the
     * first.
     */
    public final ParticipantEntity findParticipantByUserId(String userId) {
        String sqlQuery = "SELECT * FROM ParticipantEntity WHERE userId == ?";
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sqlQuery, 1);
        // A null id is bound as SQL NULL. An equality test against NULL is never true, so no row
        // comes back and the method returns null.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userId);
        }
        // Room's guard against running this blocking query from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false);
        try {
            // The query is SELECT *, so the indices are looked up by name. A column missing from
            // the table makes getColumnIndexOrThrow throw instead of reading the wrong slot.
            int cUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int cParticipantId = CursorUtil.getColumnIndexOrThrow(cursor, "participantId");
            int cFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            int cLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            int cEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int cAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_url");
            int cType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int cWards = CursorUtil.getColumnIndexOrThrow(cursor, "wards");
            ParticipantEntity result = null;
            // On an empty cursor moveToFirst is false and result stays null. Each column is read
            // as a string, or null when the stored value is NULL.
            if (cursor.moveToFirst()) {
                String participantUserId = cursor.isNull(cUserId) ? null : cursor.getString(cUserId);
                String participantPkId;
                if (cursor.isNull(cParticipantId)) {
                    participantPkId = null;
                } else {
                    participantPkId = cursor.getString(cParticipantId);
                }
                String firstName;
                if (cursor.isNull(cFirstName)) {
                    firstName = null;
                } else {
                    firstName = cursor.getString(cFirstName);
                }
                String lastName;
                if (cursor.isNull(cLastName)) {
                    lastName = null;
                } else {
                    lastName = cursor.getString(cLastName);
                }
                String email;
                if (cursor.isNull(cEmail)) {
                    email = null;
                } else {
                    email = cursor.getString(cEmail);
                }
                String avatarUrl;
                if (cursor.isNull(cAvatarUrl)) {
                    avatarUrl = null;
                } else {
                    avatarUrl = cursor.getString(cAvatarUrl);
                }
                String type;
                if (cursor.isNull(cType)) {
                    type = null;
                } else {
                    type = cursor.getString(cType);
                }
                String wards;
                if (cursor.isNull(cWards)) {
                    wards = null;
                } else {
                    wards = cursor.getString(cWards);
                }
                // The arguments go in the order userId, participantId, first_name, last_name,
                // email, avatar_url, type, wards, which must match the ParticipantEntity
                // constructor.
                result = new ParticipantEntity(participantUserId, participantPkId, firstName, lastName, email, avatarUrl, type, wards);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Fills arrayMap in place. Every key whose userId has a row gets that ParticipantEntity as its
     * value, and keys with no row keep their previous value.
     */
    public final void fillParticipantsByUserId(ArrayMap arrayMap) {
        Set keys = arrayMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // Split large key sets into batches of 999.
        if (arrayMap.size() > 999) {
            // 999 keeps each IN list within SQLite's classic limit of 999 bound parameters. For
            // example, 2500 keys run as batches of 999, 999 and 502.
            ArrayMap tempMap = new ArrayMap(999);
            int size = arrayMap.size();
            int i = 0;
            int batchIndex = 0;
            while (i < size) {
                String key = (String) arrayMap.keyAt(i);
                // The key goes in with a null value. The recursive call then overwrites it with
                // the loaded participant.
                tempMap.put(key, null);
                i++;
                batchIndex++;
                if (batchIndex == 999) {
                    fillParticipantsByUserId(tempMap);
                    // The recursive call wrote into tempMap, so its results are copied back here.
                    // Every key already exists in arrayMap, so putAll only overwrites values and
                    // leaves the size and indices used by this loop unchanged.
                    arrayMap.putAll((java.util.Map) tempMap);
                    tempMap = new ArrayMap(999);
                    batchIndex = 0;
                }
            }
            // Flushes the last, partial batch, such as the 502 keys in the 2500-key example.
            if (batchIndex > 0) {
                fillParticipantsByUserId(tempMap);
                arrayMap.putAll((java.util.Map) tempMap);
            }
            return;
        }
        // The eight columns are listed in ParticipantEntity constructor order, so the loop below
        // can read them by position 0 to 7.
        StringBuilder fetchQuery = StringUtil.newStringBuilder().append("SELECT `userId`,`participantId`,`first_name`,`last_name`,`email`,`avatar_url`,`type`,`wards` FROM `ParticipantEntity` WHERE `userId` IN (");
        // Adds one comma-separated placeholder per key; for example, 3 keys give "?,?,?".
        StringUtil.appendPlaceholders(fetchQuery, keys.size());
        fetchQuery.append(")");
        String clientSQL = fetchQuery.toString();
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        // The argument count must equal the placeholder count. Parameters are 1-based, so binding
        // below starts at index 1.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(clientSQL, 0 + keys.size());
        int paramIndex = 1;
        for (String key : (Iterable<String>) keys) {
            if (key == null) {
                statement.bindNull(paramIndex);
            } else {
                statement.bindString(paramIndex, key);
            }
            paramIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, statement, false);
        try {
            // getColumnIndex returns -1 when the column is absent. The method then returns without
            // touching the map.
            int keyColumnIndex = CursorUtil.getColumnIndex(cursor, "userId");
            if (keyColumnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Rows whose userId is NULL are skipped. They could not match a key anyway,
                // because IN never matches NULL.
                if (!cursor.isNull(keyColumnIndex)) {
                    String mapKey = cursor.getString(keyColumnIndex);
                    // Only keys the caller asked for are written. If several rows share a userId,
                    // the last row read wins.
                    if (arrayMap.containsKey(mapKey)) {
                        String p0;
                        String p1;
                        String p2;
                        String p3;
                        String p4;
                        String p5;
                        String p6;
                        if (cursor.isNull(0)) {
                            p0 = null;
                        } else {
                            p0 = cursor.getString(0);
                        }
                        if (cursor.isNull(1)) {
                            p1 = null;
                        } else {
                            p1 = cursor.getString(1);
                        }
                        if (cursor.isNull(2)) {
                            p2 = null;
                        } else {
                            p2 = cursor.getString(2);
                        }
                        if (cursor.isNull(3)) {
                            p3 = null;
                        } else {
                            p3 = cursor.getString(3);
                        }
                        if (cursor.isNull(4)) {
                            p4 = null;
                        } else {
                            p4 = cursor.getString(4);
                        }
                        if (cursor.isNull(5)) {
                            p5 = null;
                        } else {
                            p5 = cursor.getString(5);
                        }
                        if (cursor.isNull(6)) {
                            p6 = null;
                        } else {
                            p6 = cursor.getString(6);
                        }
                        String p7;
                        if (cursor.isNull(7)) {
                            p7 = null;
                        } else {
                            p7 = cursor.getString(7);
                        }
                        arrayMap.put(mapKey, new ParticipantEntity(p0, p1, p2, p3, p4, p5, p6, p7));
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Appends to the list stored under each chat thread id every participant linked to that thread
     * through ParticipantChatThreadCrossRef. The caller must supply a list for each key; a thread
     * mapped to null receives nothing.
     */
    public final void fillThreadParticipants(ArrayMap arrayMap) {
        Set keys = arrayMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // Split large key sets into batches of 999.
        if (arrayMap.size() > 999) {
            ArrayMap tempMap = new ArrayMap(999);
            int size = arrayMap.size();
            int i = 0;
            int batchIndex = 0;
            while (i < size) {
                String key = (String) arrayMap.keyAt(i);
                // Each batch carries the caller's own list objects, so recursive calls append
                // straight into them and, unlike the user-id fill, no putAll is needed. For
                // example, 1000 threads run as batches of 999 and 1.
                ArrayList elements = (ArrayList) arrayMap.valueAt(i);
                tempMap.put(key, elements);
                i++;
                batchIndex++;
                if (batchIndex == 999) {
                    fillThreadParticipants(tempMap);
                    tempMap = new ArrayMap(999);
                    batchIndex = 0;
                }
            }
            if (batchIndex > 0) {
                fillThreadParticipants(tempMap);
            }
            return;
        }
        // Columns 0 to 7 are the participant fields in constructor order, and column 8 is the
        // junction's thread id. The inner join drops cross-reference rows that have no matching
        // participant.
        StringBuilder fetchQuery = StringUtil.newStringBuilder().append("SELECT `ParticipantEntity`.`userId` AS `userId`,`ParticipantEntity`.`participantId` AS `participantId`,`ParticipantEntity`.`first_name` AS `first_name`,`ParticipantEntity`.`last_name` AS `last_name`,`ParticipantEntity`.`email` AS `email`,`ParticipantEntity`.`avatar_url` AS `avatar_url`,`ParticipantEntity`.`type` AS `type`,`ParticipantEntity`.`wards` AS `wards`,_junction.`chatThreadId` FROM `ParticipantChatThreadCrossRef` AS _junction INNER JOIN `ParticipantEntity` ON (_junction.`userId` = `ParticipantEntity`.`userId`) WHERE _junction.`chatThreadId` IN (");
        StringUtil.appendPlaceholders(fetchQuery, keys.size());
        fetchQuery.append(")");
        String clientSQL = fetchQuery.toString();
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(clientSQL, 0 + keys.size());
        int paramIndex = 1;
        for (String key : (Iterable<String>) keys) {
            if (key == null) {
                statement.bindNull(paramIndex);
            } else {
                statement.bindString(paramIndex, key);
            }
            paramIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, statement, false);
        try {
            while (cursor.moveToNext()) {
                // Column 8 is the junction's chatThreadId.
                String groupKey = cursor.getString(8);
                // Returns null for a thread id that is not in the map, so such rows are skipped.
                ArrayList participantList = (ArrayList) arrayMap.getOrDefault(groupKey, null);
                if (participantList != null) {
                    // l0 to l6 step through indices 1 to 7, so t0 comes from column 0 and t7 from
                    // column 7.
                    int l0 = 0 + 1;
                    String t0 = cursor.isNull(0) ? null : cursor.getString(0);
                    int l1 = l0 + 1;
                    String t1 = cursor.isNull(l0) ? null : cursor.getString(l0);
                    int l2 = l1 + 1;
                    String t2 = cursor.isNull(l1) ? null : cursor.getString(l1);
                    int l3 = l2 + 1;
                    String t3 = cursor.isNull(l2) ? null : cursor.getString(l2);
                    int l4 = l3 + 1;
                    String t4 = cursor.isNull(l3) ? null : cursor.getString(l3);
                    int l5 = l4 + 1;
                    String t5 = cursor.isNull(l4) ? null : cursor.getString(l4);
                    int l6 = l5 + 1;
                    String t6 = cursor.isNull(l5) ? null : cursor.getString(l5);
                    String t7 = cursor.isNull(l6) ? null : cursor.getString(l6);
                    // A participant linked to several requested threads is added, as a separate
                    // new entity, to each thread's list.
                    participantList.add(new ParticipantEntity(t0, t1, t2, t3, t4, t5, t6, t7));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Appends to the list stored under each thread id every ReadReceiptEntity whose thread_id
     * matches. As in fillThreadParticipants, the caller must supply the lists, and the batches
     * share them.
     */
    public final void fillReadReceipts(ArrayMap arrayMap) {
        Set keys = arrayMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // Split large key sets into batches of 999.
        if (arrayMap.size() > 999) {
            ArrayMap tempMap = new ArrayMap(999);
            int size = arrayMap.size();
            int i = 0;
            int batchIndex = 0;
            while (i < size) {
                String key = (String) arrayMap.keyAt(i);
                // The batch copy holds the same list objects, so recursive calls fill the caller's
                // lists directly.
                ArrayList elements = (ArrayList) arrayMap.valueAt(i);
                tempMap.put(key, elements);
                i++;
                batchIndex++;
                if (batchIndex == 999) {
                    fillReadReceipts(tempMap);
                    tempMap = new ArrayMap(999);
                    batchIndex = 0;
                }
            }
            if (batchIndex > 0) {
                fillReadReceipts(tempMap);
            }
            return;
        }
        // Columns 0 to 3 are thread_id, message_id, user_id and read_at_timestamp, and they are
        // read by position below.
        StringBuilder fetchQuery = StringUtil.newStringBuilder().append("SELECT `thread_id`,`message_id`,`user_id`,`read_at_timestamp` FROM `ReadReceiptEntity` WHERE `thread_id` IN (");
        StringUtil.appendPlaceholders(fetchQuery, keys.size());
        fetchQuery.append(")");
        String clientSQL = fetchQuery.toString();
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(clientSQL, 0 + keys.size());
        int paramIndex = 1;
        for (String key : (Iterable<String>) keys) {
            if (key == null) {
                statement.bindNull(paramIndex);
            } else {
                statement.bindString(paramIndex, key);
            }
            paramIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, statement, false);
        try {
            // A missing thread_id column makes getColumnIndex return -1, and the method returns
            // with the lists unchanged.
            int groupColumnIndex = CursorUtil.getColumnIndex(cursor, "thread_id");
            if (groupColumnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                if (!cursor.isNull(groupColumnIndex)) {
                    String groupKey = cursor.getString(groupColumnIndex);
                    ArrayList receiptList = (ArrayList) arrayMap.getOrDefault(groupKey, null);
                    if (receiptList != null) {
                        // l0 is 1 and l1 is 2, so s0, s1 and s2 come from columns 0, 1 and 2, and
                        // the timestamp comes from column l1 + 1, which is 3.
                        int l0 = 0 + 1;
                        String s0 = cursor.isNull(0) ? null : cursor.getString(0);
                        int l1 = l0 + 1;
                        String s1 = cursor.isNull(l0) ? null : cursor.getString(l0);
                        String s2 = cursor.isNull(l1) ? null : cursor.getString(l1);
                        // The constructor takes the long timestamp first, then thread id, message
                        // id and user id.
                        receiptList.add(new ReadReceiptEntity(cursor.getLong(l1 + 1), s0, s1, s2));
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns Object under the Kotlin suspend-function convention: either the result or the
     * suspension marker, with the result later delivered through continuation. The true argument
     * asks Room to run the callable inside a transaction.
     */
    public final Object findMessageById(String messageId, Continuation continuation) {
        String sqlQuery = "SELECT * FROM MessageEntity WHERE message_id = ? ";
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sqlQuery, 1);
        if (messageId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, messageId);
        }
        // CoroutinesRoom uses this signal to cancel the running query when the calling coroutine
        // is cancelled.
        CancellationSignal interruptionSignal = new CancellationSignal();
        FindMessageCallable callable = new FindMessageCallable(this, statement, 0);
        return CoroutinesRoom.execute(this.database, true, interruptionSignal, callable, continuation);
    }

    /** Stores [message], replacing the stored one with the same message_id. */
    public final void saveMessage(MessageEntity message) {
        // Room's guard against a blocking write from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.messagesLoader.insert(message);
            // Without this call, endTransaction rolls back the insert. If insert throws, this line
            // is skipped and the finally block rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

}
