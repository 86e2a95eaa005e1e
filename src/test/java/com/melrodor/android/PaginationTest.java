/*
 * Checks that Pagination cuts text into pages of whole lines by page height, measuring one line
 * with the same paint and spacing the pages use so that the heights line up exactly.
 */
package com.melrodor.android;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.melrodor.android.util.Pagination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The reader's page cuts: whole lines, as many as the page's height holds, nothing lost. */
@RunWith(RobolectricTestRunner.class)
public class PaginationTest {

    static final String TEN_LINES = "one\ntwo\nthree\nfour\nfive\nsix\nseven\neight\nnine\nten";

    final TextPaint paint = new TextPaint();
    final int lineHeight = new StaticLayout("x", paint, 1000, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineBottom(0);

    Pagination cut(String text, int height) {
        return new Pagination(text, 1000, height, paint, 1f, 0f, false);
    }

    @Test
    public void aPageHoldsTheWholeLinesThatFitItsHeightAndTheLastTakesTheRest() {
        Pagination pages = cut(TEN_LINES, 4 * lineHeight);
        assertEquals(3, pages.size());
        assertEquals("one\ntwo\nthree\nfour\n", pages.get(0).toString());
        assertEquals("five\nsix\nseven\neight\n", pages.get(1).toString());
        assertEquals("nine\nten", pages.get(2).toString());
    }

    @Test
    public void aLineThatDoesNotFitWholeGoesToTheNextPage() {
        // One pixel short of four lines leaves room for three, so ten lines split 3 + 3 + 3 + 1.
        Pagination pages = cut(TEN_LINES, 4 * lineHeight - 1);
        assertEquals(4, pages.size());
        assertEquals("one\ntwo\nthree\n", pages.get(0).toString());
        assertEquals("ten", pages.get(3).toString());
    }

    @Test
    public void aPageLowerThanOneLineStillShowsOneLineAndNoPageIsEmpty() {
        // Half a line's height still gives one line per page.
        Pagination pages = cut("one\ntwo\nthree", lineHeight / 2);
        assertEquals(3, pages.size());
        assertEquals("two\n", pages.get(1).toString());
    }

    @Test
    public void aTextThatFitsIsOnePage() {
        Pagination pages = cut(TEN_LINES, 10 * lineHeight);
        assertEquals(1, pages.size());
        assertEquals(TEN_LINES, pages.get(0).toString());
    }
}
