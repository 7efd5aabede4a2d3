package com.quarerex.majordomo.store.manager;

import android.content.Context;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.Entity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Storage contract combining entity persistence, key-value strings and JSON, table maintenance and
 * search and RSS table upkeep. Every method except deleteString and isOpen may throw AccountException.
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
    public ArrayList search(long moduleId, String searchText, String path) throws AccountException;
    public ArrayList listAll(Class aggregateType) throws AccountException;
    public void delete(Context appContext) throws AccountException;
    public void putString(String key, String value) throws AccountException;
    public void putJson(String key, JSONObject value) throws AccountException;
    public long findOrInsert(Entity o) throws AccountException;
    public void deleteString(String key);
    public boolean isOpen();
    /**
     * Returns the number of rows that match the entity.
     */
    public long countMatching(Entity o) throws AccountException;
    public void open() throws AccountException;
    public boolean isFeedRead(String feedId) throws AccountException;
    public void close() throws AccountException;
    public void markRead(String feedId) throws AccountException;
    public ArrayList getItemsByFeedUrl(String feedUrl) throws AccountException;
    /**
     * Deletes the json files of every data source and empties every table.
     */
    public void clearAll() throws AccountException;
    public void resetSearchTables() throws AccountException;
    public long countUnreadItems() throws AccountException;
    public void resetRssTables() throws AccountException;
}
