package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

/**
 * Lets a module ask its host to display a fragment with a given transition type.
 */
public interface FragmentCallback {
    public void showFragment(Fragment f, int transitionType);
}
