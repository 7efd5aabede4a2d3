/*
 * After the background setup finishes, starts the network step that fetches the app configuration.
 */
package com.quarerex.majordomo;

class ConfigSetupTask extends SetupTask {
    ConfigSetupTask(MainActivity parent) {
        super(parent);
    }

    @Override
    public void onSetupComplete() {
        activity.setupNetwork();
    }
}
