/*
 * Once the installation save completes, subscribes to push on the AppConfig.appSlug channel with
 * MainActivity as the target, whether or not the save reported an error.
 */
package com.quarerex.majordomo;

import com.parse.PushService;
import com.parse.ParseException;
import com.parse.SaveCallback;

class PushSubscribeCallback extends SaveCallback {
    final MajordomoApplication application;

    PushSubscribeCallback(MajordomoApplication application) {
        this.application = application;
    }

    @Override
    public void done(ParseException error) {
        PushService.subscribe(application, com.quarerex.majordomo.core.AppConfig.appSlug, MainActivity.class);
    }
}
