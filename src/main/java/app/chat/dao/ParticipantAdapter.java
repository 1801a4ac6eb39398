/*
 * Builds Room's update or delete statement for ParticipantEntity rows, keyed by userId; kind 0
 * gives the update, any other kind the delete, and bind fills the placeholders to match.
 */
package app.chat.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entities.ParticipantEntity;

/** Participants by key: kind 0 updates a stored participant, kind 1 deletes it. */
public final class ParticipantAdapter extends EntityDeletionOrUpdateAdapter<ParticipantEntity> {
    private final int kind;

    public ParticipantAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its changes if a constraint fails.
        if (kind == 0) {
            return "UPDATE OR ABORT `ParticipantEntity` SET `userId` = ?,`participantId` = ?,`first_name` = ?,`last_name` = ?,`email` = ?,`avatar_url` = ?,`type` = ?,`wards` = ? WHERE `userId` = ?";
        }
        return "DELETE FROM `ParticipantEntity` WHERE `userId` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ParticipantEntity entity) {
        // Position 1 is the delete's only key but the update's new userId; the update finds its
        // row through position 9, bound to the same userId.
        statement.bindString(1, entity.getUserId());
        if (kind == 0) {
            EntityLoader.bindText(statement, 2, entity.getParticipantId());
            EntityLoader.bindText(statement, 3, entity.getFirstName());
            EntityLoader.bindText(statement, 4, entity.getLastName());
            EntityLoader.bindText(statement, 5, entity.getEmail());
            EntityLoader.bindText(statement, 6, entity.getAvatarUrl());
            EntityLoader.bindText(statement, 7, entity.getType());
            EntityLoader.bindText(statement, 8, entity.getWards());
            statement.bindString(9, entity.getUserId());
        }
    }
}
