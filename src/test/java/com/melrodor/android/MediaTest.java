/*
 * Robolectric tests that drive the app's media screens against a stub server: events, photo
 * folders, videos, the messages wall, news, articles and the full-screen image viewers. Each test
 * starts signed in, then either builds an activity directly or opens a dashboard page through
 * onMainPage and homeTab. From there it waits for background loads with Host.idleUntil, lays out a
 * list so row can hand back a bound row, clicks, and reads the Intent the screen starts through
 * next. State shared across a test lives in Host.server(), the shadow package manager, preferences
 * and the latest dialog or toast shadows.
 */
package com.melrodor.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrodor.android.activity.ActivityNewsDetailsonlyVision360News;
import com.melrodor.android.activity.AddSignatureMsg;
import com.melrodor.android.activity.ArticleActivity;
import com.melrodor.android.activity.ArticleDetailActivity;
import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.activity.GalleryActivity;
import com.melrodor.android.activity.GalleryListView;
import com.melrodor.android.activity.PagerActivity;
import com.melrodor.android.activity.EventActivity;
import com.melrodor.android.activity.EventItemView;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.PagerActivityForUpdate;
import com.melrodor.android.activity.ScreenImageDarshan;
import com.melrodor.android.fragment.FragmentNestedNews;
import com.melrodor.android.fragment.HomePageEvent;
import com.melrodor.android.fragment.NewHomeGalleryVideoNews;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Before
    public void signedIn() {
        // Called before signing in; tests later read the same Host.server() to inspect stored
        // lists such as testimonials.
        Host.server();
        // Every test runs as the member with this number, so stored data such as a posted
        // message's pincode comes from that member.
        Host.signIn(RuntimeEnvironment.getApplication(), "9800000002");
    }

    /** The next activity the screen starts, waiting while its background work runs. */
    static Intent next(Activity activity) {
        // A one-element array because the lambda below cannot assign a local variable; it carries
        // the intent out of the wait condition.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so polling stops at the first one
        // and a second call to next yields the following start. The test fails if idleUntil
        // reports false.
        assertTrue(Host.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return started[0];
    }

    /** The home page of the type, once the user taps its tab straight from the dashboard. */
    static <F extends Fragment> F onMainPage(Class<F> type) {
        // setup takes the activity through its lifecycle to resumed, so the pager and tabs exist
        // before they are searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.viewPager);
        // Pages are matched by fragment class, and the test reads the view of the fragment getItem
        // returns, so this depends on getItem handing back the instance the pager shows.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i);
            if (type.isInstance(page)) {
                ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(i).select();
                // The condition is never true, so this just lets queued work run for the budget of
                // 50; its result is ignored on purpose.
                Host.idleUntil(() -> false, 50);
                return type.cast(page);
            }
        }
        // Reached only when no page of the requested class is in the adapter.
        throw new AssertionError("no page " + type);
    }

    /** The list's row at a position, once the list holds at least that many rows. */
    static View row(RecyclerView list, int count, int position) {
        // Waits for at least count rows, not exactly count, so later pages already loaded do not
        // fail the wait.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() >= count));
        // Robolectric does not lay out views on its own, so the list is measured and laid out at
        // 1080 by 1920 to make the view holders bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // position must fall within the visible rows or this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // Throws if the id is missing under parent or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static RecyclerView listOf(Fragment page) {
        // The fragment's view must already be created, as it is once onMainPage or homeTab
        // returns.
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls to the end of the list, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // A short 200-pixel viewport, together with the oversized scroll below, makes sure the
        // last row comes into view and the list's end-of-list paging fires.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.scrollBy(0, 100000);
    }

    /** The home tab of photos, videos and messages, turned to one of them. */
    static Fragment homeTab(int tab) {
        NewHomeGalleryVideoNews home = onMainPage(NewHomeGalleryVideoNews.class);
        // tab is the id of the header button (photos, videos or messages), whose click switches
        // the nested pager.
        home.getView().findViewById(tab).performClick();
        ViewPager pages = home.getView().findViewById(R.id.viewPagerSub);
        // Returns the fragment at the sub-pager's current position, which is the one the click
        // selected.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
    }

    // ---- events

    @Test
    public void eventsPageListsEventsAndLoadsTheNextPageAtTheEnd() {
        RecyclerView list = listOf(onMainPage(HomePageEvent.class));
        // row waits for a full first page of PAGE_SIZE events before reading the first title.
        assertEquals("Annual Community Meet", text(row(list, StubServer.PAGE_SIZE, 0), R.id.txtEventname));
        // Exactly one page has loaded before the scroll, so the growth below comes from paging.
        assertEquals(StubServer.PAGE_SIZE, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // After the next page the list holds 12 rows, the total the test expects from the stub.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 12));
    }

    @Test
    public void anEventOpensWithItsImageFullScreen() {
        HomePageEvent page = onMainPage(HomePageEvent.class);
        // Row 1 is the second event, whose detail and image are checked below.
        row(listOf(page), StubServer.PAGE_SIZE, 1).performClick();
        Intent detail = next(page.getActivity());
        EventItemView event = Robolectric.buildActivity(EventItemView.class, detail).setup().get();
        assertEquals("Blood Donation Camp", text(event.getWindow().getDecorView(), R.id.txtTital));
        assertEquals("Sep", text(event.getWindow().getDecorView(), R.id.txtDateMonth));
        event.findViewById(R.id.image).performClick();
        Intent full = next(event);
        // Building the pager from the captured intent checks that the screen can open with the
        // extras the event sent.
        PagerActivityForUpdate pager = Robolectric.buildActivity(PagerActivityForUpdate.class, full).setup().get();
        ViewPager images = pager.findViewById(R.id.pager);
        assertEquals(1, images.getAdapter().getCount());
        // The lists extra holds the image URLs the pager shows; an event sends just its own image.
        assertEquals("[http://www.community-portal.example/uploads/events/2.jpg]", full.getStringArrayListExtra("lists").toString());
    }

    @Test
    public void anEventIsSharedWithItsImage() {
        HomePageEvent page = onMainPage(HomePageEvent.class);
        row(listOf(page), StubServer.PAGE_SIZE, 0).findViewById(R.id.imgShare).performClick();
        // The started intent is a chooser; the actual share intent travels inside it under
        // EXTRA_INTENT.
        Intent share = next(page.getActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("Annual Community Meet\n\nYearly gathering of all members with dinner.\n", share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream must point at a non-empty file, so the image was written to disk before
        // sharing.
        assertTrue(new File(share.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).length() > 0);
    }

    @Test
    public void theEventsTileOpensTheListWhoseEventsOpen() {
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = events.findViewById(R.id.recyclerView);
        row(list, StubServer.PAGE_SIZE, 2).performClick();
        Intent detail = next(events);
        assertEquals(EventItemView.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void offlineTheEventsPageOffersARetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        onMainPage(HomePageEvent.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The retry dialog is recognised by its retry button rather than its text.
        assertNotNull(dialog.findViewById(R.id.txtDialogRetryOk));
    }

    // ---- photos

    @Test
    public void thePhotosTabShowsFoldersThatOpen() {
        RecyclerView folders = listOf(homeTab(R.id.linearGallery));
        // Waits for two folders and takes the first, Annual Day, whose count label reads 35
        // Photos.
        View annualDay = row(folders, 2, 0);
        assertEquals("35 Photos", text(annualDay, R.id.txtCount));
        annualDay.performClick();
        // The list's context is the hosting activity, which is what started the folder screen.
        Intent photos = next((Activity) folders.getContext());
        // The folder travels as its id and name extras.
        assertEquals("1", photos.getStringExtra("folderID"));
        assertEquals("Annual Day", photos.getStringExtra("name"));
    }

    /** On a phone's screen, as a page of photos must fill it before the grid can scroll to the next. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePhotosTileOpensAFolderWhosePhotosPageAndSwipeFullScreen() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        row(gallery.findViewById(R.id.recyclerView), 2, 1).performClick();
        GalleryListView folder = Robolectric.buildActivity(GalleryListView.class, next(gallery)).setup().get();
        assertEquals("Navratri ", folder.getSupportActionBar().getTitle());
        // Waits for three photos and taps the third, position 2.
        row(folder.findViewById(R.id.recyclerView), 3, 2).performClick();
        Intent full = next(folder);
        assertEquals("[http://www.community-portal.example/uploads/gallery/2/1.jpg, http://www.community-portal.example/uploads/gallery/2/2.jpg, "
                + "http://www.community-portal.example/uploads/gallery/2/3.jpg]", full.getStringArrayListExtra("lists").toString());
        ViewPager images = Robolectric.buildActivity(PagerActivity.class, full).setup().get().findViewById(R.id.pager);
        // The full-screen pager opens at the tapped index 2, not at the first image.
        assertEquals(2, images.getCurrentItem());
        images.setCurrentItem(1);
        assertEquals(1, images.getCurrentItem());

        // Back on the same gallery screen; the earlier intent was consumed by next, so this next
        // returns the new one.
        row(gallery.findViewById(R.id.recyclerView), 2, 0).performClick();
        GalleryListView annualDay = Robolectric.buildActivity(GalleryListView.class, next(gallery)).setup().get();
        RecyclerView photos = annualDay.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> photos.getAdapter().getItemCount() > 0));
        // Scrolls on every poll so each newly loaded page in turn reaches the end and asks for the
        // next, until all 35 photos are in the adapter.
        assertTrue(Host.idleUntil(() -> {
            photos.scrollBy(0, 1000);
            return photos.getAdapter().getItemCount() == 35;
        }));
        // Position 34 is the last photo; after the scrolling it is laid out and has a view holder.
        photos.findViewHolderForAdapterPosition(34).itemView.performClick();
        // The lists extra carries every photo of the folder, so index 34 is 35.jpg.
        assertTrue(next(annualDay).getStringArrayListExtra("lists").get(34).endsWith("/gallery/1/35.jpg"));
    }

    // ---- videos

    @Test
    public void aVideoOpensItsLinkInYouTube() {
        RecyclerView videos = listOf(homeTab(R.id.linearVideo));
        View first = row(videos, StubServer.PAGE_SIZE, 0);
        assertEquals("Annual Day Highlights", text(first, R.id.txtTitle));
        // Registers a fake player activity for the vnd.youtube intent so the package manager can
        // resolve it when the row is tapped.
        Intent youtube = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:annual2026"));
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.google.android.youtube";
        player.activityInfo.name = "Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(youtube, player);
        first.performClick();
        // The started intent's data is the row's vnd.youtube link.
        assertEquals("vnd.youtube:annual2026", next((Activity) videos.getContext()).getDataString());
    }

    // ---- messages

    @Test
    public void theMessagesWallPagesWithoutLosingAMessage() {
        RecyclerView wall = listOf(homeTab(R.id.linearMessage));
        row(wall, StubServer.PAGE_SIZE, 0);
        scrollToEnd(wall);
        // The total held on the server; the wall must end with exactly that many rows, neither
        // dropping nor repeating one across pages.
        int all = Host.server().list("testimonials").size();
        assertTrue(Host.idleUntil(() -> wall.getAdapter().getItemCount() == all));
    }

    @Test
    public void aMemberPostsAMessageAndEditsIt() {
        // Clears the AddDataPref preferences before posting so no saved state from an earlier test
        // carries into this one.
        RuntimeEnvironment.getApplication().getSharedPreferences("AddDataPref", 0).edit().clear().commit();
        Fragment wall = homeTab(R.id.linearMessage);
        wall.getView().findViewById(R.id.fab).performClick();
        Intent write = next(wall.getActivity());
        assertEquals(AddSignatureMsg.class.getName(), write.getComponent().getClassName());
        sendMessage(write, "Hello from Mumbai");
        // The new message is expected at the head of the server's testimonials list.
        JsonObject mine = Host.server().list("testimonials").get(0).getAsJsonObject();
        assertEquals("Hello from Mumbai", mine.get("message").getAsString());
        assertEquals("400014", mine.get("pincode").getAsString());
        // Recorded so the second send can be shown to update rather than add.
        int count = Host.server().list("testimonials").size();

        // Sends again through the same write intent.
        sendMessage(write, "Hello again");
        // mine is the object read before the second send; the check passes only if the server
        // updates that stored object in place.
        assertEquals("Hello again", mine.get("message").getAsString());
        // The count is unchanged, so the second send edited the first message instead of posting
        // another.
        assertEquals(count, Host.server().list("testimonials").size());
        assertEquals("Your message is updated", ShadowToast.getTextOfLatestToast());
    }

    static AddSignatureMsg sendMessage(Intent write, String message) {
        // Builds the compose screen from the intent, types the message, sends it and waits until
        // the screen finishes, which the test takes as the send having completed.
        AddSignatureMsg screen = Robolectric.buildActivity(AddSignatureMsg.class, write).setup().get();
        ((EditText) screen.findViewById(R.id.edtMsg)).setText(message);
        screen.findViewById(R.id.btnSend).performClick();
        assertTrue(Host.idleUntil(screen::isFinishing));
        return screen;
    }

    @Test
    public void aMessageIsSharedOnWhatsApp() {
        RecyclerView wall = listOf(homeTab(R.id.linearMessage));
        View first = row(wall, StubServer.PAGE_SIZE, 0);
        first.findViewById(R.id.imgShare).performClick();
        Intent share = next((Activity) wall.getContext()).getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner share intent is aimed at the WhatsApp package.
        assertEquals("com.whatsapp", share.getPackage());
        // The shared text is the row's message followed by one newline.
        assertEquals(text(first, R.id.txtMsg) + "\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- news

    @Test
    public void theNewsPageOpensAnItem() {
        FragmentNestedNews page = onMainPage(FragmentNestedNews.class);
        View second = row(listOf(page), StubServer.PAGE_SIZE, 1);
        assertEquals("Scholarships Announced", text(second, R.id.title));
        second.performClick();
        Intent detail = next(page.getActivity());
        assertEquals(ActivityNewsDetailsonlyVision360News.class.getName(), detail.getComponent().getClassName());
        // The news image URL travels in the extra named pubDate.
        assertEquals("http://www.community-portal.example/uploads/news/2.jpg", detail.getStringExtra("pubDate"));
    }

    // ---- articles

    static ArticleActivity articles() {
        return Robolectric.buildActivity(ArticleActivity.class).setup().get();
    }

    /** The row of the first article, once the list shows its first page. */
    static View firstArticle(ArticleActivity screen) {
        // Waits for just one row, enough for every article test that starts from the first.
        View row = row(screen.findViewById(R.id.recyclerView), 1, 0);
        return row;
    }

    @Test
    public void articlesListAndOneOpensInFull() {
        ArticleActivity screen = articles();
        View first = firstArticle(screen);
        assertEquals("Monsoon Health Tips", text(first, R.id.txtTitle));
        // The first page holds 10 articles.
        assertEquals(10, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The click target is the row's llSub area rather than the whole row.
        first.findViewById(R.id.llSub).performClick();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, next(screen)).setup().get();
        assertEquals("Drink boiled water and keep your home dry.", text(detail.findViewById(R.id.llSub), R.id.txtContent));
    }

    @Test
    public void anArticleIsShared() {
        ArticleActivity screen = articles();
        firstArticle(screen).findViewById(R.id.imgShare).performClick();
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Monsoon Health Tips\n\nDrink boiled water and keep your home dry.\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anArticleOpensItsLink() {
        ArticleActivity screen = articles();
        firstArticle(screen).findViewById(R.id.imgLink).performClick();
        assertEquals("http://www.community-portal.example/articles/1", next(screen).getDataString());
    }

    @Test
    public void anArticlesDocumentIsDownloadedAndOpened() {
        ArticleActivity screen = articles();
        firstArticle(screen).findViewById(R.id.imgDownload).performClick();
        Intent open = next(screen);
        // The article's document is handed to a viewer as application/msword.
        assertEquals("application/msword", open.getType());
        assertTrue(open.getData().getPath().endsWith("/monsoon_tips.doc"));
        // The downloaded file exists and is non-empty.
        assertTrue(new File(open.getData().getPath()).length() > 0);
    }

    @Test
    public void articlesAreSearched() {
        ArticleActivity screen = articles();
        firstArticle(screen);
        // Clicking the search menu item expands the action view, which is then located by walking
        // the window's views.
        screen.findViewById(R.id.mi_search).performClick();
        SearchView search = find(screen.getWindow().getDecorView(), SearchView.class);
        // Submits the query, which narrows the list to the one matching article.
        search.setQuery("export", true);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Export Basics", text(row(list, 1, 0), R.id.txtTitle));
    }

    @Test
    public void articlesAreFilteredByCategoryAndReset() {
        ArticleActivity screen = articles();
        firstArticle(screen);
        screen.findViewById(R.id.fab).performClick();
        // Waits for a dialog that has the filter list, since the latest dialog could be an earlier
        // one without it.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter) != null));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.edtSearchText)).setText("edu");
        RecyclerView categories = picker.findViewById(R.id.recyclerViewFilter);
        row(categories, 1, 0).performClick();
        // The header shows which category the list is filtered by.
        assertEquals("Result for - Education", text(screen.getWindow().getDecorView(), R.id.tvText));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The Education category holds 4 articles.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("Choosing a College", text(row(list, 4, 0), R.id.txtTitle));
        screen.findViewById(R.id.tvReset).performClick();
        // Reset brings the list back to one unfiltered page of PAGE_SIZE articles.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE));
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order, starting with view
     * itself, or null when none is found.
     */
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- full-screen image

    /** Save opens the downloaded file in a gallery app; Share sends it with the app's text. */
    static void saveAndShare(Activity screen, String name) {
        // Grants storage permission first so the save action proceeds to writing the file.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a gallery activity with an image VIEW filter; the DEFAULT category is needed
        // for implicit activity intents to match it.
        ComponentName gallery = new ComponentName("com.android.gallery3d", "Viewer");
        IntentFilter images = IntentFilter.create(Intent.ACTION_VIEW, "image/*");
        images.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, images);
        // Save is expected to download the image and then open it with an image viewer.
        shadowOf(screen).clickMenuItem(R.id.menu_action_save);
        Intent view = next(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The saved file lands in a Vision360 folder under the image's own file name.
        assertTrue(view.getData().getPath().endsWith("/Vision360/" + name));
        shadowOf(screen).clickMenuItem(R.id.menu_action_share);
        // As with other shares, the chooser wraps the real intent.
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // Both image screens share the same fixed text plus a newline.
        assertEquals("Vision 360\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageDarshanSavesAndSharesItsImage() {
        // The image to show arrives in the ImageURL extra; its file name 7.jpg is the one expected
        // on disk.
        Intent intent = new Intent().putExtra("ImageURL", "http://www.community-portal.example/uploads/darshan/7.jpg");
        saveAndShare(Robolectric.buildActivity(ScreenImageDarshan.class, intent).setup().get(), "7.jpg");
    }

    @Test
    public void popupImageSavesAndSharesItsImage() {
        // Same flow as above on the popup screen, which saves under 3.jpg.
        Intent intent = new Intent().putExtra("ImageURL", "http://www.community-portal.example/uploads/members/3.jpg");
        saveAndShare(Robolectric.buildActivity(DialogForPopupDisplayImage.class, intent).setup().get(), "3.jpg");
    }
}
