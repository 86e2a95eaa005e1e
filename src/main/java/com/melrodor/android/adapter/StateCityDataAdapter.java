package com.melrodor.android.adapter;

import android.content.Context;

import com.melrodor.android.model.StateCityData;

import java.util.List;

/**
 * The state and city picker's list: GamAdapter's name rows, with the listener type its callers
 * name.
 */
public class StateCityDataAdapter extends GamAdapter {

    public interface OnItemClickListener extends GamAdapter.OnItemClickListener {
    }

    public StateCityDataAdapter(Context context, List<StateCityData> items) {
        super(context, items);
    }
}
