/*
 * Maps Passenger objects to and from the SQLite table PASSENGER for greenDAO's AbstractDao, which
 * calls these overrides. createTable and dropTable build and remove the table, and bindValues
 * writes an entity into a statement. readEntity and readKey turn a cursor row back into an entity
 * or key. The column order _id, USER_NAME, ID_CARD, DATE is shared by the Properties ordinals, the
 * CREATE TABLE text, the bind positions and the cursor offsets, so all four must change together.
 */
package com.melverex.busticket.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// greenDAO 2.1.0 DAO, in the style of its generated code.

/**
 * DAO for table "PASSENGER".
 */
public class PassengerDao extends AbstractDao<Passenger, Long> {

    public static final String TABLENAME = "PASSENGER";

    /**
     * Properties of entity Passenger.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 is the primary key; readKey and getKey work on this column alone.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property IdCard = new Property(2, String.class, "idCard", false, "ID_CARD");
        /**
         * The Date property sits in an INTEGER column as epoch milliseconds, not as text.
         */
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
    };


    public PassengerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, a table that is already present is left as is instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so an insert with no id bound
        // lets SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"PASSENGER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"ID_CARD\" TEXT," + // 2: idCard
                "\"DATE\" INTEGER);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PASSENGER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Passenger entity) {
        // Null fields are skipped below, so without this reset a null field would keep the value
        // bound for the previous entity; with it the column gets NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one more than each property's ordinal.
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(3, idCard);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; every column is read at
        // offset plus its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Passenger readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field rather than 0 or an empty string, mirroring the null
        // skips in bindValues.
        Passenger entity = new Passenger( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idCard
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // date
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Passenger entity, int offset) {
        // Fills an existing object in place, with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdCard(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Passenger entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes find the
        // row by that id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Passenger entity) {
        // A null entity has no key and yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on existing PASSENGER rows.
        return true;
    }

}
