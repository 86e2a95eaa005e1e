/*
 * Shows one RSS feed as a list and opens a detail screen for a tapped item. onCreateView stores
 * the feed URL and connects a RecyclerView to an adapter over the fragment's item list. The first
 * visible hint with a network starts loadProductList. That task downloads the XML off the main
 * thread, then converts it to JSON, maps it with Gson, appends the items and closes the progress
 * dialog. A failed parse closes the dialog in the catch and clears _hasLoadedOnce.
 * IsStartNewActivity lets each resume open one detail screen.
 */
package com.melrodor.android.fragment.NewsFragment;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * Tab that shows one fixed RSS feed as a list, loaded when first made visible, and again on a later
 * visit if that load failed.
 */
public class TOIRajkot extends Fragment {

    /**
     * Progress dialog for the running fetch. It is closed in both the success path and the catch
     * of onPostExecute.
     */
    ProgressDialog loading;
    public NewsTOIAdapter mNewsTOIAdapter;
    RecyclerView recycleNewsFeed;
    /**
     * The same list the adapter displays. Items are only ever appended to it, on the main thread.
     */
    private List<Item> NewsfeeedListTOI = new ArrayList<>();
    /**
     * Replaced in onCreateView before any fetch. The hint handler requires isVisible(), which
     * cannot be true without the view.
     */
    public String API_URL = " ";
    /**
     * Lets one tap through, then stays false until onResume, so repeated taps don't stack detail
     * screens.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;
    /**
     * True from the moment a fetch starts. It is reset only by a failed parse, and no-network
     * hints never set it.
     */
    private boolean _hasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_news_common, null);
        FetchXMLId(view);
        API_URL = "http://timesofindia.indiatimes.com/rssfeeds/3942663.cms";


        FetchXMLId(view);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLinearLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        // Adds first-row and last-row spacing on top of the divider added before it.
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsTOIAdapter = new NewsTOIAdapter(getActivity(), NewsfeeedListTOI);
        recycleNewsFeed.setAdapter(mNewsTOIAdapter);

        mNewsTOIAdapter.setOnItemClickListener(new NewsTOIAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Skips the tap when the gate is closed, the list is empty, or the position is -1,
                // RecyclerView's value for no position.
                if (IsStartNewActivity) {
                    if (NewsfeeedListTOI.size() > 0) {
                        //avoid crash because of invalid position
                        if (position != -1) {
                            IsStartNewActivity = false;
                            Item obj = NewsfeeedListTOI.get(position);
                            // Needs NewsFeedMainActivity as the host for this cast. The tapped
                            // row's lyt_parent view and the item's fields go to the detail screen.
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
        // A hint that comes before the view is created fails isVisible() and starts nothing. A
        // later visible hint does the fetch.
        if (isVisible() && isVisibleToUser && !_hasLoadedOnce) {
            // Without a network the flag stays false, so returning to the tab tries again.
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

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the tap gate when the user returns from the detail screen.
        IsStartNewActivity = true;
    }

    private void FetchXMLId(View view) {
        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);
    }

    private class loadProductList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Fetch the RSS feed from the server
            String jsonData = null;
            // Read on the worker thread from the field that onCreateView set.
            String API_Full_URL = API_URL;
            try {
                RestClient client = new RestClient(API_Full_URL);
                client.Execute(RequestMethod.GET);
                jsonData = client.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the request threw, which sends onPostExecute into its catch.
            return jsonData;
        }

        @Override
        protected void onPostExecute(String ProductJSONData) {
            super.onPostExecute(ProductJSONData);
            try {
                // Throws on a null response, malformed XML, or missing rss, channel or item. The
                // catch closes the dialog and allows a later load; the list stays unchanged.
                XmlToJson xmlToJson = new XmlToJson.Builder(ProductJSONData.trim()).build();
                String json = xmlToJson.toString().trim();
                Gson gson = new Gson();
                TOIpojo mTOIpojo = gson.fromJson(json, TOIpojo.class);
                // Appends without clearing, which relies on a load running again only after one
                // that failed.
                NewsfeeedListTOI.addAll(mTOIpojo.getRss().getChannel().getItem());
                mNewsTOIAdapter.notifyDataSetChanged(); // notify adapter about data changes
                // On success the dialog closes after the rows are shown. isShowing() skips a
                // dialog the user already cancelled.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

            } catch (Exception e) {
                // A null message is logged as the text null followed by two spaces.
                Log.e("EE", e.getMessage() + "  ");
                e.printStackTrace();
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                _hasLoadedOnce = false;
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // 2dp as whole pixels, truncated: density 2.0 gives 4, and 2.625 gives 5.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    (float) 2, getResources()
                            .getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first row gets zero top and bottom offsets.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // The last row gets a bottom gap. A single-row list matches both checks, and this
            // later one leaves bottom equal to space.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }

}
