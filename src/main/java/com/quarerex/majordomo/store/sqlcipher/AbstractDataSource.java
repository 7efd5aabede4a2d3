/*
 * Backs the DataSource interface with a SQLCipher database and a folder of encrypted json files.
 * Subclasses set dbHelper in their constructor, assign db in open() and supply the key through
 * getEncryptionKey(). Database methods are synchronized and call checkOpen() first, then hand db
 * to dbHelper and wrap SQLiteException in AccountException where they catch it. The string methods
 * skip the database and work on files named by the md5 of the given name. Each file is encrypted
 * with the source's key together with the device key from EncryptionKeys.
 */
package com.quarerex.majordomo.store.sqlcipher;

import android.content.Context;

import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.crypto.EncryptionKeys;
import com.quarerex.majordomo.core.crypto.Encryptor;
import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.core.files.FileCache;
import com.quarerex.majordomo.store.manager.DataSource;
import com.quarerex.majordomo.database.BaseDbHelper;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.support.WebUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.json.JSONObject;

/**
 * This class represents a database that is stored on the device, together with
 * the encrypted json files kept beside it.
 */
public abstract class AbstractDataSource implements DataSource {

    /**
     * This is the root folder for all json files; each source writes under its own subfolder, but
     * delete() and clearAll() remove the whole root, so they clear the json files of every source.
     */
    public static final String JSON_DIR = "jsonDir";
    private static final String TAG = PublicDataSource.class.getSimpleName();
    /**
     * Set by the subclass constructor and used both to open db and for every query, so it must be
     * non-null before any other method runs.
     */
    protected BaseDbHelper dbHelper;
    /**
     * Stays null until a subclass open() succeeds; close() does not reset it.
     */
    protected SQLiteDatabase db;

    // This method will throw an exception if there is no database.
    private synchronized void checkOpen() throws AccountException {
        // Every database method depends on db having been set by the subclass open(), which is
        // what assigns it here.
        if (db == null) {
            // This is thrown before any helper call, so callers get an AccountException rather
            // than a failure inside dbHelper.
            throw new AccountException(TAG, "Invalid public database", DataErrorCode.INVALID_DATA_SOURCE);
        }
    }

    @Override
    public synchronized long insertWithId(long parentId, Entity node) throws AccountException {
        this.checkOpen();
        return -1;
    }

    @Override
    public synchronized long insert(Entity node) throws AccountException {
        checkOpen();
        // The helper's result is passed back unchanged as the insert result.
        return dbHelper.insertIfAbsent(db, node);
    }

    @Override
    public synchronized Entity find(Class cls, long id) throws AccountException {
        this.checkOpen();
        return dbHelper.getById(db, cls, id);
    }

    /*
     * Each data source provides the encryption key used for its json files.
     */
    abstract String getEncryptionKey();

    /*
     * Each kind of data source keeps its json files in a folder of its own under JSON_DIR, so the
     * public config does not replace the one stored for the user.
     */
    private String jsonDir() {
        // For a PrivateDataSource on Android this gives "jsonDir/PrivateDataSource".
        return JSON_DIR + File.separator + getClass().getSimpleName();
    }


    @Override
    public String getString(String name) throws AccountException {

        BufferedInputStream inputStream = null;
        String result = null;
        Context context = AppSession.getInstance().getContext();
        // The file name is the md5 of the given name, so the same name always maps to the same
        // file in this source's folder.
        File file = FileCache.getFile(context, jsonDir(), WebUtils.md5(name));

        String databaseKey = this.getEncryptionKey();
        // The buffer is sized from the file's current length; when the file is absent the length
        // is 0 and the FileInputStream below throws FileNotFoundException, which becomes an
        // AccountException.
        byte[] content = new byte[(int) file.length()];

        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            inputStream.read(content, 0, content.length);
            inputStream.close();
            // The source key and this device key must be the same pair putString used, or decrypt
            // cannot recover the text.
            String encryptionKey = EncryptionKeys.getKey(context);

            Encryptor encryptor = new Encryptor();
            byte[] decryptedFile = encryptor.decrypt(databaseKey, encryptionKey, content);
            // The default charset turns the bytes back into text, matching value.getBytes() in
            // putString.
            result = new String(decryptedFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new AccountException(TAG, "Json file not found");
        } catch (IOException e) {
            e.printStackTrace();
            throw new AccountException(TAG, "Cannot read the json file");
        } finally {
            // The stream may already be closed on the success path; closing it again has no
            // effect, and this call covers the paths where read threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    public synchronized ArrayList listByParent(long parentId) throws AccountException {
        this.checkOpen();
        return dbHelper.getChildIds(db, parentId);
    }

    @Override
    public synchronized ArrayList search(long moduleId, String searchText, String path) throws AccountException {
        this.checkOpen();
        ArrayList ids = new ArrayList();

        try {

            // A SQLiteException from the query is turned into an AccountException with GET_ERROR;
            // other exceptions pass through unchanged.
            ids = dbHelper.search(db, moduleId, searchText, path);

        } catch (SQLiteException e) {
            throw new AccountException(TAG, "Can't get search results.", DataErrorCode.GET_ERROR);
        }

        return ids;

    }

    @Override
    public synchronized ArrayList listAll(Class cls) throws AccountException {
        this.checkOpen();
        return dbHelper.getAll(db, cls);
    }

    @Override
    public synchronized void delete(Context context) throws AccountException {
        boolean success = true;
        // This does not require an open database, and only the database deletion result decides
        // whether the exception is thrown.
        success = success && context.deleteDatabase(dbHelper.databaseFile());
        // The json root is removed whatever the database result was, and its outcome does not
        // change the result.
        FileCache.deleteDirectory(context, JSON_DIR);

        if (!success) {
            throw new AccountException(TAG, "Can't delete the data base.", DataErrorCode.DATA_SOURCE_DELETE_ERROR);
        }

    }

    @Override
    public void putString(String name, String value) throws AccountException {

        // A null or empty value returns without writing, so any file already stored under this
        // name keeps its old content.
        if (value == null || value.isEmpty()) {
            return;
        }

        Context context = AppSession.getInstance().getContext();
        // The file comes from getFileForWriting, which makes its folder, unlike the getFile call
        // used when reading.
        File file = FileCache.getFileForWriting(context, jsonDir(), WebUtils.md5(name));

        FileOutputStream outputStream = null;

        try {
            // These are the same two keys getString reads with, in the same order.
            String encryptionKey = EncryptionKeys.getKey(context);
            String databaseKey = this.getEncryptionKey();
            byte[] contentToStore = value.getBytes();

            Encryptor encryptor = new Encryptor();
            byte[] encryptedJson = encryptor.encrypt(databaseKey, encryptionKey, contentToStore);

            // Opening the stream truncates an existing file, so a new value fully replaces the old
            // one.
            outputStream = new FileOutputStream(file);
            outputStream.write(encryptedJson);

        } catch (FileNotFoundException e) {
            Logger.debug(TAG, "File not found: " + e.getMessage());
            throw new AccountException(TAG, "Json file not found");
        } catch (IOException e) {
            Logger.debug(TAG, "Error accessing file: " + e.getMessage());
            throw new AccountException(TAG, "Cannot write the json file");
        } finally {

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void putJson(String name, JSONObject json) throws AccountException {
        // The JSON text goes through putString, so an empty string is skipped in the same way.
        this.putString(name, json.toString());
    }

    @Override
    public synchronized long findOrInsert(Entity node) throws AccountException {
        this.checkOpen();
        // The helper decides whether an existing row matches, and its id is returned either way.
        return dbHelper.findOrInsert(db, node);
    }

    @Override
    public void deleteString(String name) {
        // The same md5 name that putString used is passed here, so the stored file is removed
        // without any open check.
        FileCache.deleteFile(AppSession.getInstance().getContext(), jsonDir(), WebUtils.md5(name));
    }

    @Override
    public boolean isOpen() {
        // This returns false both before open() and after close(), since db keeps its reference
        // once closed.
        if (this.db != null) {
            return this.db.isOpen();
        }

        return false;
    }

    @Override
    public synchronized long countMatching(Entity node) throws AccountException {
        checkOpen();
        long count = 0;

        try {
            count = dbHelper.countMatching(db, node);
        } catch (SQLiteException e) {
            throw new AccountException(TAG, "Can't get object count.", DataErrorCode.GET_ERROR);
        }

        return count;
    }

    /**
     * The base version leaves db null, so every checkOpen() call fails until a subclass override
     * assigns it.
     */
    @Override
    public synchronized void open() throws AccountException {

    }

    @Override
    public synchronized boolean isFeedRead(String feedId) throws AccountException {
        this.checkOpen();
        boolean success = false;

        try {
            success = dbHelper.isFeedRead(db, feedId);
        } catch (SQLiteException e) {
            throw new AccountException(TAG, "Can't get RSS item read property.", DataErrorCode.GET_ERROR);
        }

        return success;
    }

    @Override
    public synchronized void close() throws AccountException {
        // After close() the field is still non-null, so later checkOpen() calls pass even though
        // the connection is closed.
        this.checkOpen();

        db.close();
    }


    @Override
    public synchronized void markRead(String feedId) throws AccountException {
        this.checkOpen();

        try {
            dbHelper.markRead(db, feedId);
        } catch (SQLiteException e) {
            throw new AccountException(TAG, "Can't mark rss item as read.", DataErrorCode.UPDATE_ERROR);
        }

    }

    @Override
    public synchronized ArrayList getItemsByFeedUrl(String feedUrl) throws AccountException {
        this.checkOpen();
        ArrayList items = new ArrayList();

        try {
            items = dbHelper.getItemsByFeedUrl(db, feedUrl);
        } catch (SQLiteException e) {
            throw new AccountException(TAG, "Can't get RSS feed items.", DataErrorCode.GET_ERROR);
        }

        return items;
    }


    @Override
    public void clearAll() throws AccountException {
        this.checkOpen();
        // The json files go first; the files of every source under JSON_DIR are removed, not only
        // this one's.
        FileCache.deleteDirectory(AppSession.getInstance().getContext(), JSON_DIR);
        dbHelper.resetAll(db);

    }

    @Override
    public synchronized void resetSearchTables() throws AccountException {
        this.checkOpen();
        dbHelper.resetSearchTables(db);
    }

    @Override
    public synchronized long countUnreadItems() throws AccountException {
        this.checkOpen();
        long count = 0;

        try {
            // The count of unread items is passed straight through.
            count = dbHelper.countUnreadItems(db);
        } catch (SQLiteException e) {
            throw new AccountException(TAG, "Can't get unread RSS items count.", DataErrorCode.GET_ERROR);
        }

        return count;
    }

    @Override
    public void resetRssTables() throws AccountException {
        this.checkOpen();
        // The call passes db straight to the helper and catches no SQLiteException, unlike the RSS
        // reads above.
        dbHelper.resetRssTables(db);
    }

}
