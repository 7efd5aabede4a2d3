package com.quarerex.majordomo;

import com.parse.PushService;
import com.parse.fy;
import com.parse.tg;

/**
 * Subscribes the app to the channel named by appSlug when the subscribe callback fires.
 */
class PushSubscribeCallback extends tg {
    final MajordomoApplication application;

    PushSubscribeCallback(MajordomoApplication application) {
        this.application = application;
    }

    @Override
    public void a(fy error) {
        // Runs whether or not an error was reported.
        PushService.a(application, com.quarerex.majordomo.core.AppConfig.appSlug, MainActivity.class);
    }
}
