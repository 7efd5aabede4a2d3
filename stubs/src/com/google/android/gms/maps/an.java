/*
 * Stand-in for Google Maps' SupportMapFragment (a renderer, not served by any registry reached
 * here): a plain view in place of map tiles, holding one map object that keeps what it is given.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class an extends Fragment {

    private final c map = new c();

    /** newInstance */
    public static an a() {
        return new an();
    }

    /** getMap */
    public c c() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(0xCF, 0xE8, 0xC8));
        return view;
    }
}
