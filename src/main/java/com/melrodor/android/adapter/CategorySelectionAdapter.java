package com.melrodor.android.adapter;

import android.content.Context;

import com.melrodor.android.model.CategoryData;
import com.melrodor.android.model.StateCityData;

import java.util.List;

/**
 * The category pickers' list: GamAdapter's name rows, reporting (name, id) of the tapped
 * category.
 */
public class CategorySelectionAdapter extends GamAdapter {

    public interface OnItemClickListener extends GamAdapter.OnItemClickListener {
    }

    @SuppressWarnings("unchecked")
    public CategorySelectionAdapter(Context context, List<CategoryData> items) {
        super(context, (List<StateCityData>) (List<? extends StateCityData>) items);
    }
}
