package com.melrodor.android.adapter.NewsAdapter;

import android.content.Context;

import com.melrodor.android.pojoGujaratiNews.NewsHeadline;

import java.util.List;

/**
 * Divya Bhaskar rows: the date as the feed gives it, the short description as the short text.
 */
public class NewsDBAdapter extends NewsRowsAdapter<NewsHeadline> {

    public NewsDBAdapter(Context ctx, List<NewsHeadline> items) {
        super(ctx, items, "Divya Bhaskar");
    }

    @Override
    String[] fields(NewsHeadline item) {
        return new String[]{item.getTitle(), item.getPubDate(), item.getShortDescription(), item.getDescription()};
    }
}
