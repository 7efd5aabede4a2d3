/*
 * Callback for an activity's request code, result code and returned intent.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;

public interface ActivityResultListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
