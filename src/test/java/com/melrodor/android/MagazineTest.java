/*
 * Exercises the magazine section under Robolectric: before each test a signed-in member opens the
 * tabbed magazine screen. The tests page and search lists, follow category and author searches to
 * their list screens, and read articles in a flip-view reader. Lists are checked mostly through
 * the IdList extra that a card tap hands to the reader, and articles through the texts on the page
 * the flip view shows. Readers are built from a recorded start or from a hand-made intent, and
 * openReader drives their lifecycle so that a reply arriving before the first layout is still
 * handled.
 */
package com.melrodor.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrodor.android.activity.MagazineDetailViewScreen;
import com.melrodor.android.activity.MagazineDetailViewScreenForOnlyNotification;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.MagzineActivityWithTab;
import com.melrodor.android.activity.MgazineAuthorListView;
import com.melrodor.android.activity.MgazineCategoryListView;
import com.melrodor.android.fragment.FreagmentMagazineAll;
import com.melrodor.android.fragment.FreagmentMagazineAuthor;
import com.melrodor.android.fragment.FreagmentMagazineCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.flipview.FlipView;
import stubserver.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    /**
     * Built anew before each test, and its recorded starts and fragments are what the helpers
     * read.
     */
    MagzineActivityWithTab magazine;

    @Before
    public void signInAndOpenTheMagazine() {
        // Signs in before the screen is built, so its first load runs as this member.
        Host.signIn(RuntimeEnvironment.getApplication(), "9800000002");
        magazine = Robolectric.buildActivity(MagzineActivityWithTab.class).setup().get();
    }

    @Test
    public void allMagazinesPageOnScrollAndSearchByTitle() {
        RecyclerView list = tab(FreagmentMagazineAll.class).findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        // The ids handed to the reader show how much is loaded, which is one page at first.
        assertEquals(StubServer.PAGE_SIZE, idsShownOnTap(list).size());

        list.scrollBy(0, 100000);
        // Scrolling to the end loads another page and raises the handed-on ids to 14.
        assertTrue(Host.idleUntil(() -> idsShownOnTap(list).size() == 14));

        MenuItem search = ((Toolbar) magazine.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("spring", true);
        assertTrue(Host.idleUntil(() -> idsShownOnTap(list).size() == 1));
        assertEquals("Result for spring", ((TextView) tab(FreagmentMagazineAll.class).findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void theFirstScrollToTheEndOffersToShareTheApp() {
        RecyclerView list = tab(FreagmentMagazineAll.class).findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        list.scrollBy(0, 100000);
        // The first scroll to the end shows the share prompt. Confirming it stores Done under
        // AppSharePopUp and starts a chooser whose wrapped intent targets a set package, with a
        // store link carrying the app id.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.txtDialogOk).performClick();
        assertEquals("Done", magazine.getSharedPreferences("NewDataPref", 0).getString("AppSharePopUp", ""));
        Intent send = shadowOf(magazine).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.melrodor.android"));
    }

    @Test
    public void aCategoryListsItsMagazines() {
        // Ids are compared through List.toString, so both their order and their count matter.
        assertSearchInTabListsMagazines(1, FreagmentMagazineCategory.class, MgazineCategoryListView.class, "Health", "[2, 4, 7, 10, 13]");
    }

    @Test
    public void anAuthorListsHisMagazines() {
        assertSearchInTabListsMagazines(2, FreagmentMagazineAuthor.class, MgazineAuthorListView.class, "Kiran Shah", "[2, 5, 7, 9, 11, 13]");
    }

    void assertSearchInTabListsMagazines(int tabIndex, Class<? extends Fragment> tab, Class<? extends AppCompatActivity> listType,
                                             String title, String ids) {
        ((ViewPager) magazine.findViewById(R.id.pagerMagazine)).setCurrentItem(tabIndex);
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem search = ((Toolbar) magazine.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(title, true);
        RecyclerView names = tab(tab).findViewById(R.id.recyclerView);
        // The names list must narrow to the single match, and tapping it opens the list screen for
        // that name.
        assertTrue(Host.idleUntil(() -> names.getAdapter().getItemCount() == 1));
        Intent open = tapRow(names, 0);
        assertEquals(listType.getName(), open.getComponent().getClassName());

        AppCompatActivity screen = Robolectric.buildActivity(listType, open).setup().get();
        // The list screen shows the chosen name as its action bar title.
        assertEquals(title, screen.getSupportActionBar().getTitle());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        // The ids come from the intent that the list screen's first card starts.
        assertEquals(ids, idsShownOnTap(screen, list).toString());
    }

    /**
     * Native graphics mode gives real text measurement, which lets the reader cut the article into
     * several pages.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anArticleReadsAsFlipPagesCutToTheScreen() {
        MagazineDetailViewScreen reader = openFirstArticle();
        FlipView pages = reader.findViewById(R.id.pager);
        assertEquals("The Spring Fair", shown(pages, R.id.txtTital));
        assertEquals("Asha Mehta", shown(pages, R.id.txtAuthorName));
        assertEquals("Culture", shown(pages, R.id.txtCategory));
        // Page 0 is the cover, pages 1 to textPages hold text, and the counter reads k/textPages.
        int textPages = pages.getPageCount() - 1;
        assertTrue(textPages > 1);

        // An upward drag of 300 flips forward one page, and the downward drag below flips back to
        // the cover.
        swipe(pages, -300);
        assertEquals(1, pages.getCurrentPage());
        assertEquals("1/" + textPages, shown(pages, R.id.txtPageCount));
        assertTrue(shown(pages, R.id.txtmagazineText).startsWith("Every spring the old market square"));

        swipe(pages, 300);
        assertEquals(0, pages.getCurrentPage());
        // On the last text page the counter reads Next Article, and the page ends with the
        // article's closing words.
        pages.flipTo(textPages);
        assertEquals("Next Article", shown(pages, R.id.txtPageCount));
        assertTrue(shown(pages, R.id.txtmagazineText).trim().endsWith("before the lamps go out."));
    }

    @Test
    public void theLastPageGoesToTheNextOrPreviousArticleUntilTheEndOfTheList() {
        MagazineDetailViewScreen reader = openFirstArticle();
        FlipView pages = reader.findViewById(R.id.pager);
        pages.flipTo(pages.getPageCount() - 1);
        // On the last page the counter opens the next article in the list and the logo opens the
        // previous one. From the first article, the logo finishes the reader.
        pages.findViewById(R.id.txtPageCount).performClick();
        assertTrue(Host.idleUntil(() -> "Walking for Health".equals(shown(pages, R.id.txtTital))));

        pages.flipTo(pages.getPageCount() - 1);
        pages.findViewById(R.id.imgKhodalDhamLogo).performClick();
        assertTrue(Host.idleUntil(() -> "The Spring Fair".equals(shown(pages, R.id.txtTital))));

        pages.flipTo(pages.getPageCount() - 1);
        pages.findViewById(R.id.imgKhodalDhamLogo).performClick();
        assertTrue(reader.isFinishing());

        // A hand-made intent opens id 3, the last id of a two-id list, so asking for the next
        // article shows a toast instead.
        Intent last = new Intent(magazine, MagazineDetailViewScreen.class).putExtra("ID", "3").putExtra("Arrived", "main")
                .putStringArrayListExtra("IdList", new ArrayList<>(Arrays.asList("1", "3")));
        MagazineDetailViewScreen end = Robolectric.buildActivity(MagazineDetailViewScreen.class, last).setup().get();
        FlipView endPages = end.findViewById(R.id.pager);
        assertTrue(Host.idleUntil(() -> endPages.getPageCount() > 1));
        endPages.flipTo(endPages.getPageCount() - 1);
        endPages.findViewById(R.id.txtPageCount).performClick();
        assertEquals("No More Article !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArticleIsSharedWithItsCoverAndText() {
        // Write permission is granted before sharing, because the share writes the cover to a file
        // whose length is checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MagazineDetailViewScreen reader = openFirstArticle();
        reader.findViewById(R.id.imgShare).performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(reader).peekNextStartedActivity() != null));
        Intent send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        // The shared text is the title, the author and the body, separated by blank lines.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "The Spring Fair\n\nAsha Mehta\n\n\nEvery spring the old market square fills with stalls, music and the smell of fresh sweets.\n\nFamilies come"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anArticleOpenedFromAPushReadsAndReturnsHome() {
        // The intent carries only an ID and Arrived set to Notification, with no IdList.
        Intent push = new Intent(magazine, MagazineDetailViewScreenForOnlyNotification.class)
                .putExtra("ID", "2").putExtra("Arrived", "Notification");
        MagazineDetailViewScreenForOnlyNotification reader = openReader(MagazineDetailViewScreenForOnlyNotification.class, push);
        FlipView pages = reader.findViewById(R.id.pager);
        assertEquals("Walking for Health", shown(pages, R.id.txtTital));
        pages.flipTo(1);
        assertEquals("1/" + (pages.getPageCount() - 1), shown(pages, R.id.txtPageCount));
        assertTrue(shown(pages, R.id.txtmagazineText).startsWith("Thirty minutes of walking"));

        pages.flipTo(pages.getPageCount() - 1);
        pages.findViewById(R.id.imgKhodalDhamLogo).performClick();
        // On this reader, the logo on the last page finishes it.
        assertTrue(reader.isFinishing());

        MagazineDetailViewScreenForOnlyNotification again = openReader(MagazineDetailViewScreenForOnlyNotification.class, push);
        // Back starts the main screen and finishes this reader.
        again.findViewById(R.id.imgBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Opens the first magazine of the All tab in the reader, as a tap does, and waits for its pages. */
    MagazineDetailViewScreen openFirstArticle() {
        RecyclerView list = tab(FreagmentMagazineAll.class).findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        Intent open = tapFirstCard(magazine, list);
        assertEquals("1", open.getStringExtra("ID"));
        return openReader(MagazineDetailViewScreen.class, open);
    }

    /** Opens a reader as the screen opens, whose answer may come before its first layout, and waits for its pages. */
    static <T extends Activity> T openReader(Class<T> type, Intent intent) {
        // Only create runs first, so a reply that lands before layout is handled. The first wait's
        // result is ignored, then the rest of the lifecycle runs and the pages must appear.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        FlipView pages = controller.get().findViewById(R.id.pager);
        Host.idleUntil(() -> pages.getPageCount() > 1, 1000);
        controller.start().postCreate(null).resume().visible();
        assertTrue(Host.idleUntil(() -> pages.getPageCount() > 1));
        return controller.get();
    }

    static String shown(View page, int id) {
        View view = page.findViewById(id);
        // Returns null when no descendant has the id, and otherwise the text of the first one
        // found.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** A finger drawn up (negative) or down (positive) over the pages. */
    static void swipe(View pages, int dy) {
        // Goes down at y 400, moves halfway, and lifts at 400 plus dy, with events 10 ms apart.
        // For dy -300 the move is at 250 and the lift at 100.
        long now = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    Intent tapRow(RecyclerView list, int position) {
        // Waits for the view at that position to be laid out, and returns the next start recorded
        // on the magazine screen.
        assertTrue(Host.idleUntil(() -> list.getLayoutManager().findViewByPosition(position) != null));
        list.getLayoutManager().findViewByPosition(position).performClick();
        return shadowOf(magazine).getNextStartedActivity();
    }

    List<String> idsShownOnTap(RecyclerView list) {
        return idsShownOnTap(magazine, list);
    }

    /** Taps the first card of a list and reads the ids the reader is given. */
    static List<String> idsShownOnTap(Activity screen, RecyclerView list) {
        return tapFirstCard(screen, list).getStringArrayListExtra("IdList");
    }

    static Intent tapFirstCard(Activity screen, RecyclerView list) {
        // Scrolling to the top makes the first card attached before its linearFirst area is
        // tapped.
        list.scrollToPosition(0);
        assertTrue(Host.idleUntil(() -> list.getLayoutManager().findViewByPosition(0) != null));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.linearFirst).performClick();
        Intent reader = shadowOf(screen).getNextStartedActivity();
        // Each card tap must start the article reader, and the intent is consumed here.
        assertEquals(MagazineDetailViewScreen.class.getName(), reader.getComponent().getClassName());
        return reader;
    }

    View tab(Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the type, or throws an AssertionError
        // naming the missing tab.
        for (Fragment fragment : magazine.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
