/*
 * Shows one tab of a news list backed by a different RSS model, TOIpojo and its Item type. The
 * first time the tab becomes visible, a background task downloads the URL set in onCreateView;
 * onPostExecute converts the XML to JSON, maps it with Gson and appends rss.channel.item to the
 * list the NewsTOIAdapter was built on. A progress dialog covers the download. Tapping a row opens
 * ActivityNewsDetailsTOI, passing the fixed string "TOI" in the last position where the other news
 * tabs pass a creator, and IsStartNewActivity admits one tap until onResume.
 */
package com.melrodor.android.fragment.NewsFragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.melrodor.android.R;
import com.melrodor.android.activity.ActivityNewsDetailsTOI;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.adapter.NewsAdapter.NewsTOIAdapter;
import com.melrodor.android.pojoTOI.Item;
import com.melrodor.android.pojoTOI.TOIpojo;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.List;

public class TOIBaroda extends Fragment {

    public NewsTOIAdapter mNewsTOIAdapter;
    RecyclerView recycleNewsFeed;
    ProgressDialog loading;
    /**
     * Items of the pojoTOI Item type, shared with NewsTOIAdapter. A successful fetch appends to
     * it, and nothing removes entries.
     */
    private List<Item> NewsfeeedListTOI = new ArrayList<>();
    /**
     * A single space until onCreateView stores the feed URL. The worker thread reads it in
     * doInBackground, so the view must be created before a fetch.
     */
    public String API_URL = " ";
    /**
     * False from the moment a tap opens the detail screen until onResume, so taps in that window
     * are dropped.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;
    /**
     * Blocks new fetches after one has started. Only the failure path in onPostExecute sets it
     * back to false.
     */
    private boolean _hasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_news_common, null);

        /**
         * Declare all views
         */
        FetchXMLId(root);

        /**
         * Perform operation on views
         */
        API_URL = "http://timesofindia.indiatimes.com/rssfeeds/3942666.cms";

        FetchXMLId(root);
        // Vertical list with dividers and SpacesItemDecoration, which adds space after the last
        // row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(layoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recycleNewsFeed.addItemDecoration(dividerItemDecoration);
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        // Rows come from NewsfeeedListTOI, which fills only after onPostExecute appends parsed
        // items and calls notifyDataSetChanged.
        mNewsTOIAdapter = new NewsTOIAdapter(getActivity(), NewsfeeedListTOI);
        recycleNewsFeed.setAdapter(mNewsTOIAdapter);
        mNewsTOIAdapter.setOnItemClickListener(new NewsTOIAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Skips the tap when the list is empty or the position is -1,
                // RecyclerView.NO_POSITION, so get is never called with an invalid index.
                if (IsStartNewActivity && NewsfeeedListTOI.size() > 0) {
                    if (position !=  -1) {
                        IsStartNewActivity = false;
                        Item mItem = NewsfeeedListTOI.get(position);

                        // Passes the row's lyt_parent view, the item's title, date, description
                        // and link, and the literal "TOI" instead of an item field. The host
                        // activity must be a NewsFeedMainActivity for the cast.
                        ActivityNewsDetailsTOI.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), mItem.getTitle(), mItem.getPubDate(), mItem.getDescription(), mItem.getLink(), "TOI");
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment's view is attached and shown, isVisible is false, so an early hint
        // does nothing and a later visibility change must start the fetch.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                // Without a network connection nothing is started and _hasLoadedOnce stays false,
                // so the next visibility change tries again.
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Made cancelable right after showing, so the back key can dismiss the dialog;
                    // the background task keeps running regardless.
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    // Set only when a fetch starts, and cleared if it fails, so a later visibility
                    // change fetches again.
                    _hasLoadedOnce = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    /**
     * initializing each views
     *
     * @param view
     */
    private void FetchXMLId(View view) {
        recycleNewsFeed = view.findViewById(R.id.recycleNewsFeed);
    }

    @SuppressLint("StaticFieldLeak")
    private class loadProductList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... voids) {
            // Left null when the request throws. onPostExecute then throws on response.trim() and
            // takes its failure path.
            String getResponse = null;
            String urlString = API_URL;
            try {
                RestClient service = new RestClient(urlString);
                service.Execute(RequestMethod.GET);
                getResponse = service.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getResponse;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Runs on the UI thread. The body goes through XmlToJson, then Gson into TOIpojo,
                // then rss, channel and item; a failure at any step skips both addAll and the
                // notify.
                XmlToJson xmlToJson = new XmlToJson.Builder(response.trim()).build();
                String RssResponse = xmlToJson.toString().trim();
                TOIpojo mReponse = new Gson().fromJson(RssResponse, TOIpojo.class);
                NewsfeeedListTOI.addAll(mReponse.getRss().getChannel().getItem());
                mNewsTOIAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                Log.e("EE", e.getMessage() + "  ");
                e.printStackTrace();
                _hasLoadedOnce = false;
            } finally {
                // Runs after success or failure. The isShowing check skips a dialog already closed
                // with the back key.
                if (loading != null && loading.isShowing())
                    loading.dismiss();
            }
        }
    }

    /**
     * Gives the last row 2dp of bottom space and the first row zero offsets; other rows get
     * nothing from this decoration.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // 2dp turned into pixels for the device density and truncated, e.g. 8 px at density
            // 4.0.
            space = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // When the list holds one item, both branches run, and the second sets its bottom
            // offset to space.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // Matches the final adapter position, item count minus one, e.g. position 0 when there
            // is one item.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }
}
