package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

/**
 * Lets a module ask its host to display a fragment with the config of a given module.
 */
public interface FragmentCallback {
    public void showFragment(Fragment f, int module);
}
