package com.quarerex.majordomo.customlayout;

import android.widget.TextView;

/**
 * Scales text in a {@link TextView}.
 */
public interface TextScaler {

    /**
     * Scales text in the given {@link TextView} for the given size.
     */
    void scale(TextView view, float width, float height);
}
