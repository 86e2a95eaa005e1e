package com.melrodor.android.adapter.NewsAdapter;

import android.content.Context;

import com.melrodor.android.pojo.Item;

import java.util.List;

/**
 * News Crab rows: the date without its time, the description as the short text.
 */
public class NewsGrabAdapter extends NewsRowsAdapter<Item> {

    public NewsGrabAdapter(Context ctx, List<Item> items) {
        super(ctx, items, "News Crab");
    }

    @Override
    String[] fields(Item item) {
        return new String[]{item.getTitle(), dayOf(item.getPubDate()), item.getDescription(), item.getDescription()};
    }
}
