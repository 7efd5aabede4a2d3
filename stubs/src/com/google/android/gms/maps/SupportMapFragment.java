/*
 * Stand-in for Google Maps' SupportMapFragment (a renderer, not served by any registry reached
 * here): a plain view in place of map tiles that marks where the markers are, holding one map
 * object that keeps what it is given.
 */
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /**
     * This is always the same map; Google Maps' getMap can give null while the map is not
     * available.
     */
    public GoogleMap getMap() {
        return map;
    }

    /** No tiles: each marker is a dot with its title, placed within the markers' extent. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity()) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                List<MarkerOptions> markers = map.getMarkers();
                double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
                for (MarkerOptions marker : markers) {
                    minLat = Math.min(minLat, marker.getPosition().latitude);
                    maxLat = Math.max(maxLat, marker.getPosition().latitude);
                    minLng = Math.min(minLng, marker.getPosition().longitude);
                    maxLng = Math.max(maxLng, marker.getPosition().longitude);
                }
                int pad = 48;
                paint.setTextSize(24);
                for (MarkerOptions marker : markers) {
                    float x = pad + (float) ((marker.getPosition().longitude - minLng) / Math.max(maxLng - minLng, 1e-9) * (getWidth() - 2 * pad));
                    float y = pad + (float) ((maxLat - marker.getPosition().latitude) / Math.max(maxLat - minLat, 1e-9) * (getHeight() - 2 * pad));
                    paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                    paint.setAlpha((int) (255 * marker.getAlpha()));
                    canvas.drawCircle(x, y, 12, paint);
                    paint.setColor(Color.BLACK);
                    paint.setAlpha((int) (255 * marker.getAlpha()));
                    canvas.drawText(String.valueOf(marker.getTitle()), x + 16, y + 8, paint);
                }
            }
        };
        view.setBackgroundColor(Color.rgb(0xCF, 0xE8, 0xC8));
        return view;
    }
}
