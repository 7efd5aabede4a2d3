/*
 * Picks a DataSource implementation from a tag: a null tag yields a PublicDataSource, and any
 * other tag, even an empty one, yields a PrivateDataSource bound to that tag.
 */
package com.quarerex.majordomo.store.manager;

import android.content.Context;

import com.quarerex.majordomo.store.sqlcipher.PrivateDataSource;
import com.quarerex.majordomo.store.sqlcipher.PublicDataSource;

public class DataSourceFactory {

    public static DataSource create(Context context, String dataSourceTag) {
        if(dataSourceTag == null){
            return new PublicDataSource(context);
        } else return new PrivateDataSource(context, dataSourceTag);
    }
}
