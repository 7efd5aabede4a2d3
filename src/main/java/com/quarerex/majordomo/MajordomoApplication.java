/*
 * On process start, deletes the cached property files for versions 1 to 3. Each file is named by
 * the MD5 hash of its request URL. When AppConfig.sslEnabled is set, it also initialises Parse
 * push.
 */
package com.quarerex.majordomo;

import android.app.Application;

import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.support.WebUtils;
import com.parse.PushService;
import com.parse.Parse;
import com.parse.ParseInstallation;

/**
 * Application lifetime class
 *
 */
public class MajordomoApplication extends Application {

    static final String TAG = MajordomoApplication.class.getSimpleName();

    private void initParse() {
        Parse.initialize(this,
                "YOUR_PARSE_APPLICATION_ID",
                "YOUR_PARSE_CLIENT_KEY");
        PushService.setDefaultPushCallback(this, MainActivity.class);

        // PushSubscribeCallback subscribes to the app channel once this background save completes.
        ParseInstallation.getCurrentInstallation().saveInBackground(new PushSubscribeCallback(this));
    }

    private void clearFileCache() {
        for (int version = 1; version <= 3; version++) {
            String url = "https://" + AppConfig.API_HOST + "/v4/app/getV4FullProperty?" + AppConfig.DEVICE_QUERY + "&version=" + version + "&slugline=" + AppConfig.appSlug;
            String fileName = WebUtils.md5(url);

            // A null hash ends the loop, so the remaining versions are not tried.
            if (fileName == null) {
                break;
            }

            // deleteFile returns false when no such file exists, so only real deletions are
            // logged.
            if (this.deleteFile(fileName)) {
                Logger.info(TAG, "Deleted file cache");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        clearFileCache();

        if (com.quarerex.majordomo.core.AppConfig.sslEnabled) {
            initParse();
        }
    }
}
