package com.melrodor.android.adapter.NewsAdapter;

import android.content.Context;

import com.melrodor.android.pojoGujaratiNews.Item;

import java.util.List;

/**
 * Gujarat Samachar rows: the date as the feed gives it, the description as the short text.
 */
public class NewsGSAdapter extends NewsRowsAdapter<Item> {

    public NewsGSAdapter(Context ctx, List<Item> items) {
        super(ctx, items, "Gujarat Samachar");
    }

    @Override
    String[] fields(Item item) {
        return new String[]{item.getTitle(), item.getPubDate(), item.getDescription(), item.getDescription()};
    }
}
