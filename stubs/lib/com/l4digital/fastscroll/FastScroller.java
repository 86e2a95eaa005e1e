// Stand-in for the L4Digital fast-scroll bar, which no registry serves for the support library:
// only its SectionIndexer interface is used (an adapter names the bubble text for a row). No bar
// is drawn.
package com.l4digital.fastscroll;

public class FastScroller {

    private FastScroller() {
    }

    public interface SectionIndexer {

        String getSectionText(int position);
    }
}
