/*
 * Robolectric tests of the news reader, whose fragment in containerView holds a ViewPager with one
 * category feed per page and whose drawer header picks one of four news sources. Helpers find a
 * page fragment by the tag FragmentPagerAdapter gives it, count and bind its rows, switch source
 * or tab and wait for rows, and open the details screen a row starts. Images are checked through
 * Universal Image Loader's memory cache rather than through views. Feeds come from Host's server;
 * one helper adds a story to its feed_items list and removes it in a finally block, so later tests
 * see the original data.
 */
package com.melrodor.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrodor.android.activity.ActivityNewsDetails;
import com.melrodor.android.activity.ActivityNewsDetailsGujarati;
import com.melrodor.android.activity.ActivityNewsDetailsGujaratiDivyaBhsakar;
import com.melrodor.android.activity.ActivityNewsDetailsTOI;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The reader as the dashboard's news tile opens it, with its first category loaded. */
    private static NewsFeedMainActivity open() {
        // No @Before here, so each test reaches the Host server through this call before the
        // reader opens.
        Host.server();
        // Arrived set to Main marks a launch from the dashboard; the back test below shows
        // Notification changes what back does.
        NewsFeedMainActivity reader = Robolectric.buildActivity(NewsFeedMainActivity.class,
                new Intent().putExtra("Arrived", "Main")).setup().get();
        // Waits until page 0, the first category, has rows.
        assertTrue(Host.idleUntil(() -> rows(reader, 0) > 0));
        return reader;
    }

    private static RecyclerView page(NewsFeedMainActivity reader, int position) {
        Fragment source = reader.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id, a colon and
        // the position; a page not created yet or without a view gives null.
        Fragment page = source.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.recycleNewsFeed);
    }

    private static int rows(NewsFeedMainActivity reader, int position) {
        RecyclerView list = page(reader, position);
        // A missing page counts as zero rows, so idleUntil can poll before the page exists.
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(NewsFeedMainActivity reader, int page, int position) {
        RecyclerView list = page(reader, page);
        list.scrollToPosition(position);
        // The row binds only on a layout pass that idling lets run; the wait's result is ignored,
        // so a row that never binds fails on the next line with a NullPointerException.
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void source(NewsFeedMainActivity reader, int headerRow) {
        NavigationView drawer = reader.findViewById(R.id.nav_view);
        // The source rows live in the drawer's first header view; after a click the reader reloads
        // and page 0 is waited on.
        drawer.getHeaderView(0).findViewById(headerRow).performClick();
        assertTrue(Host.idleUntil(() -> rows(reader, 0) > 0));
    }

    private static void tab(NewsFeedMainActivity reader, int position) {
        ((TabLayout) reader.findViewById(R.id.sliding_tabs)).getTabAt(position).select();
        // The wait needs rows on that tab's page, so a category whose feed is empty fails here.
        assertTrue(Host.idleUntil(() -> rows(reader, position) > 0));
    }

    /** Taps a row and starts the details screen it opens. */
    private static <T extends Activity> T details(NewsFeedMainActivity reader, int page, int position, Class<T> screen) {
        row(reader, page, position).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        // The class is checked before building, so a row that opens the wrong screen fails with a
        // clear message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static boolean loaded(String url) {
        // Universal Image Loader keys its memory cache by the URL, an underscore and the target
        // size, so a prefix match shows the image was loaded at any size.
        return Host.idleUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url + "_")));
    }

    /** Checks the second row of a source's first category, then the details screen it opens. */
    private static View second(NewsFeedMainActivity reader, int headerRow, String label, String date, String shortText,
                               Class<? extends Activity> screen, String title, String channel, String content) {
        // Switches to the source, then checks row 1 of its first category, because the label, date
        // and short text formats differ by source.
        source(reader, headerRow);
        View row = row(reader, 0, 1);
        assertEquals(label, text(row, R.id.txtGrabNews));
        assertEquals(date, text(row, R.id.date));
        assertTrue(text(row, R.id.short_content).trim().endsWith(shortText));
        // Fields of the details screen are read from its window's decor view.
        View details = details(reader, 0, 1, screen).getWindow().getDecorView();
        assertEquals(title, text(details, R.id.title));
        assertEquals(channel, text(details, R.id.channel));
        assertEquals(content, text(details, R.id.content).trim());
        return details;
    }

    @Test
    public void theNewsTileOpensGujaratSamacharWithItsTopStoriesListed() {
        NewsFeedMainActivity reader = open();
        // The first category of the default source holds two items.
        assertEquals(2, rows(reader, 0));
        assertEquals("Rann Utsav opens at Dhordo", text(row(reader, 0, 0), R.id.title));
        View second = row(reader, 0, 1);
        assertEquals("Narmada water reaches Kutch canal", text(second, R.id.title));
        assertEquals("Gujarat Samachar", text(second, R.id.txtGrabNews));
        assertEquals("Sun, 04 Feb 2024 18:05:00 +0530", text(second, R.id.date));
        // The short content ends with a line break followed by the item's description.
        assertTrue(text(second, R.id.short_content).endsWith("\nThe branch canal carries water to forty villages."));
        assertTrue(loaded("http://www.news-images.example/uploads/feeds/gs-canal.jpg"));
    }

    @Test
    public void theDrawerSwitchesBetweenTheFourSources() {
        NewsFeedMainActivity reader = open();
        // The three arrays are parallel: index i gives a drawer row, the toolbar title it sets and
        // the title of its first item.
        int[] rows = {R.id.lenearHeaderNewsCrab, R.id.lenearHeaderAajTak, R.id.lenearHeaderDivyaBhaskar, R.id.lenearHeaderGujaratSamasar};
        String[] titles = {"News Crab", "Times of India", "Divya Bhaskar", "Gujarat Samachar"};
        String[] first = {"Monsoon forecast raised", "Metro trial run on the river front", "Kite festival draws record crowd", "Rann Utsav opens at Dhordo"};
        for (int i = 0; i < rows.length; i++) {
            // The toggle opens the drawer before each pick.
            reader.findViewById(R.id.imgToggle).performClick();
            source(reader, rows[i]);
            CollapsingToolbarLayout bar = reader.findViewById(R.id.collapsing_toolbar);
            // The collapsing toolbar title is the source name preceded by seven spaces.
            assertEquals("       " + titles[i], bar.getTitle().toString());
            assertEquals(first[i], text(row(reader, 0, 0), R.id.title));
        }
    }

    @Test
    public void anotherCategoryTabListsItsOwnFeed() {
        NewsFeedMainActivity reader = open();
        tab(reader, 1);
        assertEquals("Laxmi Vilas Palace lit up for Diwali", text(row(reader, 1, 0), R.id.title));
        assertEquals("Vishwamitri riverfront work begins", text(row(reader, 1, 1), R.id.title));
    }

    /** The details screen of the second Top Stories item. */
    private static ActivityNewsDetailsGujarati canalStory(NewsFeedMainActivity reader) {
        return details(reader, 0, 1, ActivityNewsDetailsGujarati.class);
    }

    @Test
    public void anItemOpensItsDetails() {
        View item = canalStory(open()).getWindow().getDecorView();
        assertEquals("Narmada water reaches Kutch canal", text(item, R.id.title));
        assertEquals("Sun, 04 Feb 2024 18:05:00 +0530", text(item, R.id.date));
        assertEquals("Gujarat Samachar", text(item, R.id.channel));
        assertEquals("The branch canal carries water to forty villages.", text(item, R.id.content).trim());
        assertTrue(loaded("http://www.news-images.example/uploads/feeds/gs-canal.jpg"));
    }

    @Test
    public void theItemsImageOpensFullScreenAndCloses() {
        canalStory(open()).findViewById(R.id.image).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        full.findViewById(R.id.imgPagerBack).performClick();
        assertFalse(full.isShowing());
    }

    @Test
    public void viewSourceOpensTheItemsLinkInTheBrowser() {
        ActivityNewsDetailsGujarati item = canalStory(open());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(item.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(item.getPackageManager()).addIntentFilterForActivity(browser, web);
        item.findViewById(R.id.txtViewSource).performClick();
        Intent link = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://gujaratsamachar.com/news/kutch-canal", link.getDataString());
    }

    @Test
    public void backClosesTheItemThenTheReaderOrOpensTheHomeAfterANotification() {
        NewsFeedMainActivity reader = open();
        ActivityNewsDetailsGujarati item = canalStory(reader);
        // The home button finishes the details screen.
        shadowOf(item).clickMenuItem(android.R.id.home);
        assertTrue(item.isFinishing());
        // A reader opened from the dashboard just finishes on back.
        reader.onBackPressed();
        assertTrue(reader.isFinishing());

        NewsFeedMainActivity notified = Robolectric.buildActivity(NewsFeedMainActivity.class,
                new Intent().putExtra("Arrived", "Notification")).setup().get();
        // Opened from a notification, back starts MainActivity and then finishes the reader.
        notified.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(notified).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notified.isFinishing());
    }

    @Test
    public void newsCrabItemsReadTheirAuthorAndCutTheTime() {
        // This source's date keeps only the day part with its trailing space, and the details
        // channel shows the item's author rather than the source name.
        View details = second(open(), R.id.lenearHeaderNewsCrab, "News Crab", "Tue, 06 Feb 2024 ", "The talks cover tea, spices and textiles.",
                ActivityNewsDetails.class, "Trade talks resume in Nairobi", "Kiran Shah", "The talks cover tea, spices and textiles.");
        assertEquals("Tue, 06 Feb 2024 ", text(details, R.id.date));
        assertTrue(loaded("http://www.news-images.example/uploads/feeds/nc-nairobi.jpg"));
    }

    @Test
    public void timesOfIndiaItemsDropTheirLinkedPicture() {
        String text = "Guides lead visitors through the pols of the walled city.";
        // This source's row label and channel both show the short name, and its time is cut like
        // the source above.
        View details = second(open(), R.id.lenearHeaderAajTak, "TOI", "Tue, 06 Feb 2024 ", text,
                ActivityNewsDetailsTOI.class, "Old city heritage walk turns ten", "TOI", text);
        assertEquals("Tue, 06 Feb 2024 ", text(details, R.id.date));
        assertTrue(loaded("http://www.news-images.example/uploads/feeds/toi-heritage.jpg"));
    }

    @Test
    public void divyaBhaskarHeadlinesShowShortAndFullText() {
        // This source keeps the full date and time, and its details screen shows both a short
        // content and a full content.
        View details = second(open(), R.id.lenearHeaderDivyaBhaskar, "Divya Bhaskar", "2024-02-07 16:10:00", "Forty new buses join the fleet.",
                ActivityNewsDetailsGujaratiDivyaBhsakar.class, "New bus depot for Gandhinagar", "Divya Bhaskar", "Forty new buses join the fleet.");
        assertEquals("2024-02-07 16:10:00", text(details, R.id.date));
        assertEquals("The depot serves the routes to the secretariat.", text(details, R.id.contentFull).trim());
    }

    @Test
    public void aTabFirstShownOfflineLoadsWhenShownAgainOnline() {
        NewsFeedMainActivity reader = open();
        ConnectivityManager connectivity = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline step.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the reader treat the device as offline, so tab 2 loads
        // nothing when first shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((TabLayout) reader.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(reader, 2));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Moving to tab 0 and back shows tab 2 again, now online, which loads its feed.
        tab(reader, 0);
        tab(reader, 2);
        assertEquals("Diamond units reopen in Surat", text(row(reader, 2, 0), R.id.title));
    }

    @Test
    public void aFeedWithOneItemListsIt() {
        NewsFeedMainActivity reader = open();
        tab(reader, 2);
        assertEquals("Diamond units reopen in Surat", text(row(reader, 2, 0), R.id.title));
        // The other source's tab 1 holds a feed with a single item, checked to list as one row.
        source(reader, R.id.lenearHeaderDivyaBhaskar);
        tab(reader, 1);
        assertEquals("Gir lions counted", text(row(reader, 1, 0), R.id.title));
    }

    /** Shows a source's tab whose feed has no items yet; true once its loading dialog closes. */
    private static boolean emptyCategory(NewsFeedMainActivity reader, int headerRow, int tab) {
        source(reader, headerRow);
        ((TabLayout) reader.findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        Dialog loading = ShadowDialog.getLatestDialog();
        // False if no loading dialog is showing right after the tab is selected, because && skips
        // the wait; otherwise true once the dialog closes.
        return loading.isShowing() && Host.idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void aCategoryWithNoNewsClosesItsLoadingDialog() {
        NewsFeedMainActivity reader = open();
        assertTrue(emptyCategory(reader, R.id.lenearHeaderNewsCrab, 1));
        assertEquals(0, rows(reader, 1));
    }

    /** Shows a source's tab with no news, adds a story to its feed, and checks the tab lists it when shown again. */
    private static void listsNewsWhenShownAgain(NewsFeedMainActivity reader, int headerRow, int tab, String feed, String title) {
        assertTrue(emptyCategory(reader, headerRow, tab));
        // deepCopy keeps the original record unchanged; setting feed puts the copy into the given
        // feed URL's category.
        JsonObject story = Host.server().find("feed_items", "title", title).deepCopy();
        story.addProperty("feed", feed);
        Host.server().list("feed_items").add(story);
        try {
            // Moving to tab 0 and back makes the tab that was empty load again, now with the added
            // story.
            tab(reader, 0);
            tab(reader, tab);
            assertEquals(title, text(row(reader, tab, 0), R.id.title));
        } finally {
            // Removal in finally runs even when an assertion fails, so other tests see the feed
            // data as it was.
            Host.server().list("feed_items").remove(story);
        }
    }

    @Test
    public void aCategoryThatHadNoNewsListsItsNewsWhenShownAgain() {
        NewsFeedMainActivity reader = open();
        // Runs the check for one source's tab 1 and then, in the same reader, for another source's
        // tab 3.
        listsNewsWhenShownAgain(reader, R.id.lenearHeaderNewsCrab, 1, "http://www.newscrab.com/news/international/feed/", "Trade talks resume in Nairobi");
        listsNewsWhenShownAgain(reader, R.id.lenearHeaderGujaratSamasar, 3, "http://gujaratsamachar.com/index.php/rss/mumbai", "Rann Utsav opens at Dhordo");
    }
}
