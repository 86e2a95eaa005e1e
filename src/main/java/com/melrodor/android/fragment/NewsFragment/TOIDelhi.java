/*
 * Shows the items of one RSS feed in a vertical RecyclerView and opens a detail screen for a
 * tapped item. onCreateView sets the feed address and binds the adapter to the fragment's own item
 * list. setUserVisibleHint then starts loadProductList. Its background step performs a GET, and
 * its main-thread step turns the XML reply into JSON, maps it with Gson and appends the items to
 * that same list. _hasLoadedOnce links the hint to the task's result, and IsStartNewActivity lets
 * a tap open only one detail screen until the fragment resumes.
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

/**
 * Tab that shows one fixed RSS feed as a list. The feed is fetched the first time the tab becomes
 * visible, and again on a later visit if that fetch failed.
 */
public class TOIDelhi extends Fragment {

    /**
     * Shown when a fetch starts and closed in onPostExecute. It is made cancelable, so the user
     * can close it with back while the task keeps running.
     */
    ProgressDialog loading;
    public NewsTOIAdapter mNewsTOIAdapter;
    RecyclerView recycleNewsFeed;

    /**
     * The adapter holds this same list instance, so appending here and notifying the adapter is
     * enough to show new rows.
     */
    private List<Item> NewsfeeedListTOI = new ArrayList<>();
    /**
     * Placeholder that onCreateView replaces before any fetch can start, because the fetch needs
     * isVisible(), which is false while there is no view.
     */
    public String API_URL = " ";
    /**
     * Cleared by the first tap that is handled and set again in onResume, so rapid repeated taps
     * open one detail screen, not several.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_news_common, null);
        FetchXMLId(view);
        API_URL = "http://timesofindia.indiatimes.com/rssfeeds/-2128839596.cms";


        FetchXMLId(view);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLinearLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        // Two decorations stack: this divider between rows, and SpacesItemDecoration for the first
        // and last rows.
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsTOIAdapter = new NewsTOIAdapter(getActivity(), NewsfeeedListTOI);
        recycleNewsFeed.setAdapter(mNewsTOIAdapter);


        mNewsTOIAdapter.setOnItemClickListener(new NewsTOIAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {


                // A tap goes through only when the gate is open and the list has items, and it
                // skips a position of -1, RecyclerView's value for no position.
                if (IsStartNewActivity) {
                    if (NewsfeeedListTOI.size() > 0) {
                        //avoid crash because of invalid position
                        if (position != -1) {
                            IsStartNewActivity = false;
                            Item obj = NewsfeeedListTOI.get(position);
                            // Requires the host to be NewsFeedMainActivity, or the cast throws. It
                            // passes the row's lyt_parent view along with the item's title, date,
                            // description and link.
                            ActivityNewsDetailsTOI.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), obj.getTitle(), obj.getPubDate(), obj.getDescription(), obj.getLink(), "TOI");
                        }
                    }
                }
            }
        });


        return view;
    }


    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A hint that arrives before the view exists fails isVisible() and is dropped, so the
        // first fetch waits for a later visible hint once the view is up.
        if (isVisible() && isVisibleToUser && !_hasLoadedOnce) {

            // With no network, no dialog is shown and _hasLoadedOnce stays false, so the next
            // visible hint tries again.
            if (Utils.isNetworkAvailable(getActivity())) {
                loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                loading.setCancelable(true);
                new loadProductList().execute();
                // Set only when a fetch starts, and cleared if it fails, so a later visibility
                // change fetches again.
                _hasLoadedOnce = true;
            }
        }
    }

    private boolean _hasLoadedOnce = false;

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the tap gate after the user returns from the detail screen.
        IsStartNewActivity = true;

    }

    private void FetchXMLId(View view) {

        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);

    }

    /**
     * The task is an inner class and reads the fragment's URL, list, adapter, dialog and flag
     * directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class loadProductList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... params) {

            // Fetch the RSS feed from the server
            String jsonData = null;

            // Runs off the main thread. Any exception from the request is printed and null is
            // returned, which onPostExecute then handles as a failed load.
            String API_Full_URL = API_URL;

            try {
                RestClient client = new RestClient(API_Full_URL);
                client.Execute(RequestMethod.GET);
                jsonData = client.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }


            return jsonData;
        }

        @Override
        protected void onPostExecute(String ProductJSONData) {
            super.onPostExecute(ProductJSONData);

            try {

                // A null response, malformed XML, or a feed without rss, channel or item throws
                // here. The catch logs it and allows a later load, so the list stays unchanged.
                XmlToJson xmlToJson = new XmlToJson.Builder(ProductJSONData.trim()).build();
                String json = xmlToJson.toString().trim();
                Gson gson = new Gson();

                TOIpojo mTOIpojo = gson.fromJson(json, TOIpojo.class);
                // Appends to the list given to the adapter. It is not cleared first, because a
                // load runs again only after one that failed.
                NewsfeeedListTOI.addAll(mTOIpojo.getRss().getChannel().getItem());
                mNewsTOIAdapter.notifyDataSetChanged(); // notify adapter about data changes

            } catch (Exception e) {
                e.printStackTrace();
                _hasLoadedOnce = false;
            } finally {
                // Placed in finally so the dialog closes on both success and failure. isShowing()
                // covers a dialog the user already cancelled.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // Converts 2dp to whole pixels by truncation: at density 3.0 that is 6, and at 2.625
            // it is 5.25, stored as 5.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    (float) 2, getResources()
                            .getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // Checked after the first-row case, so in a one-row list (item count 1, position 0)
            // the row ends with its bottom offset equal to space.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }

}
