/*
 * Holds one package-visible label TextView and has no behaviour.
 */
package com.quarerex.majordomo.converter.modules;

import android.widget.TextView;

public class ViewHolder {
    TextView  label;
}
