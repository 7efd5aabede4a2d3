package com.quarerex.majordomo.store.manager;

import android.content.Context;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.imagecache.ImageCacheManager;
import com.quarerex.majordomo.store.sqlcipher.PrivateDataSource;
import com.quarerex.majordomo.support.Logger;

/**
 * Process-wide holder of the current data source; the singleton is created lazily and is not
 * synchronized.
 */
public class DataSourceManager {

    private static DataSourceManager instance = null;
    private final String tag = DataSourceManager.class.getSimpleName();
    private DataSource dataSource = null;
    private Context appContext = null;

    /**
     * Get an instance of the data source manager
     *
     * @param appContext
     *            The application context reference
     * @return instance of the DataSourceManager
     */
    public static DataSourceManager getInstance(final Context appContext) {
        if (instance == null) {
            instance = new DataSourceManager();
            // The first instance always starts on the public data source.
            instance.dataSource = DataSourceFactory.create(appContext, null);
            ImageCacheManager.getInstance(appContext);
        }
        // Replaced on every call, so the manager uses the context passed most recently.
        instance.appContext = appContext;
        return instance;
    }

    /**
     * Clear the private database and the image cache
     */
    public static void release(final Context appContext) {
        // Static cleanup; it acts on the private database and image cache and leaves the current
        // dataSource reference unchanged.
        PrivateDataSource.deleteUserDatabase(appContext);
        ImageCacheManager.clearCache(appContext);
    }

    /**
     * Get an instance of a data source
     *
     * @return Instance of a data source implementation
     */
    public DataSource getDataSource() {
        return instance.dataSource;
    }

    /**
     * Change the data source
     *
     * @param dataSourceTag Tag to identify data source
     */
    public void switchDataSource(String dataSourceTag) {
        // The old source is closed only when it is open.
        if (instance.dataSource != null && instance.dataSource.isOpen()) {
            try {
                instance.dataSource.close();
            } catch (AccountException e) {
                // A failed close is only logged; the switch still happens.
                Logger.debug(tag, "Couldn't close data source");
            }
        }
        instance.dataSource = DataSourceFactory.create(appContext, dataSourceTag);
        // Keeps cached images in a directory matching the selected data source tag.
        ImageCacheManager.getInstance(appContext).setDirectory(dataSourceTag);
    }
}
