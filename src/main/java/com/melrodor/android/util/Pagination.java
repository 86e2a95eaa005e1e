/*
 * Splits a text into pages using one StaticLayout of the whole text at the given width. A page
 * closes before the first line whose bottom, measured from the page's top, passes the height. The
 * pages are kept as slices of the original text, in order.
 */
package com.melrodor.android.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a text into pages that each fit a box of the given width and height, laid out with the
 * given paint and line spacing.
 */
public class Pagination {

    /**
     * Filled once by the constructor and never changed after it.
     */
    private final List<CharSequence> pages = new ArrayList<>();

    public Pagination(CharSequence text, int width, int height, TextPaint paint, float spacingMult,
                      float spacingAdd, boolean includePad) {
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                spacingMult, spacingAdd, includePad);
        int lines = layout.getLineCount();
        int pageStart = 0;
        int pageTop = 0;
        for (int line = 0; line < lines; line++) {
            if (layout.getLineBottom(line) - pageTop > height && line > 0
                    && layout.getLineStart(line) > pageStart) {
                int end = layout.getLineStart(line);
                pages.add(text.subSequence(pageStart, end));
                pageStart = end;
                pageTop = layout.getLineTop(line);
            }
        }
        // The text after the last break becomes the final page. An empty text yields zero pages.
        if (pageStart < text.length()) {
            pages.add(text.subSequence(pageStart, text.length()));
        }
    }

    public int size() {
        return pages.size();
    }

    public CharSequence get(int index) {
        return pages.get(index);
    }
}
