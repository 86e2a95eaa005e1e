package com.melrodor.android.adapter;

import android.content.Context;

import com.melrodor.android.model.FilterSearchData;
import com.melrodor.android.model.StateCityData;

import java.util.List;

/**
 * The filter dialog's list (layout_forfilter): GamAdapter's name rows over the caller's own list;
 * a tap reports the entry's name and id.
 */
public class FilterSearchAdapterNew extends GamAdapter {

    public interface OnItemClickListener extends GamAdapter.OnItemClickListener {
    }

    @SuppressWarnings("unchecked")
    public FilterSearchAdapterNew(Context context, List<FilterSearchData> items, String filterType) {
        super(context, (List<StateCityData>) (List<?>) items);
    }
}
