/*
 * Picks a cell converter by the JSON item's "type" string and lets it build the cell, returning
 * the converter's Pair as is. The shared instance is built on the first getInstance call, which
 * registers four converters. Later registerCell calls add entries to the same map or replace them.
 */
package com.quarerex.majordomo.converter;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quarerex.majordomo.converter.cell.Cell;
import com.quarerex.majordomo.converter.cell.EmptyCellConverter;
import com.quarerex.majordomo.converter.cell.FontCellConverter;
import com.quarerex.majordomo.converter.cell.StaffCellConverter;
import com.quarerex.majordomo.converter.cell.TwitterCellConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellFactory {
    /**
     * Raw map from type string to Cell. Registering a key again replaces the earlier converter.
     */
    private Map cellCreators;
    private static CellFactory instance = null;

    final private static String SIMPLE_CELL = "simpleCell";
    final private static String STAFF_CELL = "staffCell";
    final private static String FACEBOOK_CELL = "facebookCell";
    final private static String TWITTER_CELL = "twitterCell";



    private CellFactory() {
        cellCreators = new HashMap();
    }

    public static CellFactory getInstance() {
        if (instance == null) {
            instance = new CellFactory();
            instance.registerCell(STAFF_CELL, new StaffCellConverter());
            instance.registerCell(SIMPLE_CELL, new FontCellConverter());
            // FACEBOOK_CELL has no dedicated converter and is served by EmptyCellConverter.
            instance.registerCell(FACEBOOK_CELL, new EmptyCellConverter());
            instance.registerCell(TWITTER_CELL, new TwitterCellConverter());

        }
        return instance;
    }

    /**
     * Returns null in two cases: a missing "type" (getString throws JSONException, which is
     * printed) or a type with no converter. The inflater, parent, width flag, fragment manager and
     * container id go to the converter unchanged.
     */
    public Pair createCell(JSONObject item, LayoutInflater inflater, ViewGroup listview, boolean fullWidth, FragmentManager fm, int containerId) {

        Pair pair = null;
        try {
            String type = item.getString("type");
            // An unregistered type gets null from the map and no cell.
            Cell cell = (Cell) cellCreators.get(type);
            if (cell != null) {
                pair = cell.createCell(item, inflater, listview, fullWidth, fm, containerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return pair;
    }

    /**
     * Public, so callers can add types beyond the four defaults.
     */
    public void registerCell(String type, Cell cellConverter) {
        this.cellCreators.put(type, cellConverter);
    }
}
