/*
 * Maps UserDevice objects to the USER_DEVICE table for greenDAO. Static methods create and drop
 * the table, bindValues writes an entity's fields into statement parameters 1 to 5, and readEntity
 * reads columns offset to offset+4 back into an entity. The order id, phone, remarks, mac, name is
 * shared by the Properties ordinals, the CREATE TABLE column list, the bind indices and the cursor
 * offsets, so all four must change together. After an insert, greenDAO passes the new row id to
 * updateKeyAfterInsert, which stores it on the entity.
 */
package com.jalrofen.yuema.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jalrofen.yuema.bean.UserDevice;

/**
 * DAO for table "USER_DEVICE".
 */
public class UserDeviceDao extends AbstractDao<UserDevice, Long> {

    public static final String TABLENAME = "USER_DEVICE";

    /**
     * Properties of entity UserDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets, the boolean marks the
         * primary key, and the last argument is the SQL column name, here _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Remarks = new Property(2, String.class, "remarks", false, "REMARKS");
        public final static Property Mac = new Property(3, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    }


    public UserDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing on an
        // existing table. When false, it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"REMARKS\" TEXT," + // 2: remarks
                "\"MAC\" TEXT," + // 3: mac
                "\"NAME\" TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDevice entity) {
        // Statements are reused, and null fields are skipped below. Clearing first makes a null
        // field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which SQLite reads as NULL, so the AUTOINCREMENT
        // key picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(3, remarks);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDevice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(3, remarks);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor, which need not be column
        // 0. The key is the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDevice readEntity(Cursor cursor, int offset) {
        UserDevice entity = new UserDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remarks
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDevice entity, int offset) {
        // Overwrites all five fields of an existing entity, so a column that is NULL in the row
        // sets its field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemarks(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserDevice entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDevice entity) {
        // A null entity yields a null key rather than a lookup.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDevice entity) {
        // greenDAO's save() uses this check to decide between updating a keyed entity and
        // inserting an unkeyed one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because UserDevice has setters, which lets readEntity(cursor, entity,
        // offset) and the key update write into existing objects.
        return true;
    }

}
