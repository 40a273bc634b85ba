/*
 * Maps ModelCache entities to the MODEL_CACHE table, which has four columns: _id, UID, TIMESTAMP
 * and JSON. greenDAO's AbstractDao drives it: it calls bindValues to fill insert and update
 * statements, readKey and readEntity to turn cursor rows back into entities, and
 * updateKeyAfterInsert to give a new entity its row id. The column order must be the same in four
 * places: Properties, createTable, the bind indexes and the cursor offsets.
 */
package com.valtetor.dm78.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.valtetor.dm78.cache.ModelCache;

// Written by hand in the form greenDAO 3.2.2 generates, for the entity com.valtetor.dm78.cache.ModelCache.
/** 
 * DAO for table "MODEL_CACHE".
*/
public class ModelCacheDao extends AbstractDao<ModelCache, Long> {

    public static final String TABLENAME = "MODEL_CACHE";

    /**
     * Properties of entity ModelCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 3 are the cursor offsets used by readEntity, and the same numbers plus
         * one are the bind indexes in bindValues, so reordering a column means changing all of
         * these together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Timestamp = new Property(2, String.class, "timestamp", false, "TIMESTAMP");
        public final static Property Json = new Property(3, String.class, "json", false, "JSON");
    }


    public ModelCacheDao(DaoConfig config) {
        super(config);
    }
    
    public ModelCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when the
        // inserted value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MODEL_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"TIMESTAMP\" TEXT," + // 2: timestamp
                "\"JSON\" TEXT);"); // 3: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODEL_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ModelCache entity) {
        // Null fields are skipped rather than bound, so clearing first makes each skipped
        // parameter NULL instead of a value left over from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so an insert gets a fresh row id from SQLite.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(3, timestamp);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ModelCache entity) {
        // Wraps the platform statement so both overloads share the single binding path above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets an entity start part-way along a cursor row; with offset 4, the id is
        // read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ModelCache readEntity(Cursor cursor, int offset) {
        ModelCache entity = new ModelCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // json
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ModelCache entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ModelCache entity, long rowId) {
        // Stores the new row id on the entity, so a later update or delete finds the row by _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ModelCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModelCache entity) {
        // An entity with a null id has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
