package com.quarerex.majordomo.store.manager;

import android.content.Context;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.Entity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Storage contract combining entity persistence, key-value strings and JSON, table maintenance and
 * transactions. Every method except deleteTable and isOpen may throw AccountException.
 */
public interface DataSource {
    /**
     * Stores the entity under the given id rather than letting the store choose one.
     */
    public long insertWithId(long id, Entity o) throws AccountException;
    public long insert(Entity o) throws AccountException;
    public Entity find(Class aggregateType, long id) throws AccountException;
    public String getString(String key) throws AccountException;
    /**
     * Returns a raw list; callers must cast elements to the expected entity type.
     */
    public ArrayList listByParent(long parentId) throws AccountException;
    public ArrayList queryWhere(long parentId, String columnName, String columnValue) throws AccountException;
    public ArrayList listAll(Class aggregateType) throws AccountException;
    public void open(Context appContext) throws AccountException;
    public void putString(String key, String value) throws AccountException;
    public void putJson(String key, JSONObject value) throws AccountException;
    public long update(Entity o) throws AccountException;
    public void deleteTable(String tablename);
    public boolean isOpen();
    /**
     * Returns a long, like insert and update, rather than the entity.
     */
    public long insertOrUpdate(Entity o) throws AccountException;
    public void close() throws AccountException;
    public boolean hasKey(String key) throws AccountException;
    public void flush() throws AccountException;
    public void clearTable(String table) throws AccountException;
    public ArrayList listTable(String table) throws AccountException;
    /**
     * Pair with beginTransaction; endTransaction ends a transaction that beginTransaction started.
     */
    public void endTransaction() throws AccountException;
    public void beginTransaction() throws AccountException;
    public long count() throws AccountException;
    public void vacuum() throws AccountException;
}
