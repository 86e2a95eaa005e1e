/*
 * Shows one RSS news feed as a scrolling list in a tab, and opens a detail screen when an item is
 * tapped. onCreateView builds the list over NewsfeeedList and sets API_URL. When a visible hint
 * arrives, setUserVisibleHint starts loadProductList, which downloads the feed on a background
 * thread, then on the main thread converts the XML to JSON, maps it with Gson and appends the
 * items to that same list. The _hasLoadedOnce flag is set when a fetch starts and cleared when its
 * result cannot be used. IsStartNewActivity lets one tap open a detail screen per resume.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrodor.android.R;
import com.melrodor.android.activity.ActivityNewsDetailsGujarati;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.adapter.NewsAdapter.NewsGSAdapter;
import com.melrodor.android.pojoGujaratiNews.GujaratiNewsPojo;
import com.melrodor.android.pojoGujaratiNews.Item;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab that shows one RSS feed. The feed is fetched on the first visible hint after the view exists,
 * and again on a later one after a failed fetch.
 */
public class GSSports extends Fragment {

    /**
     * Progress dialog for a running fetch; onPostExecute or onDestroyView dismisses it, whichever
     * finds it showing first.
     */
    ProgressDialog loading;
    public NewsGSAdapter mNewsGSAdapter;
    RecyclerView recycleNewsFeed;
    TextView txtNodataFound;
    /**
     * A fragment field, so it outlives the view: each onCreateView hands this same list to a new
     * adapter, and fetched items are appended to it and never cleared.
     */
    private List<Item> NewsfeeedList = new ArrayList<>();
    /**
     * Replaced in onCreateView; the task reads it only when it runs, and setUserVisibleHint
     * fetches only once the view is visible, so the placeholder is never fetched.
     */
    public String API_URL = " ";
    /**
     * Cleared by the first accepted tap and set again in onResume, so quick repeated taps open
     * only one detail screen.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;
    /**
     * Set when a fetch starts; without network it stays false, so a later visible hint retries.
     */
    private boolean _hasLoadedOnce = false;

    /**
     * Inflates the shared tab layout with no parent, looks up its views, sets the feed address and
     * wires the list, but starts no fetch itself. Items kept in NewsfeeedList from an earlier view
     * show at once through the new adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(com.melrodor.android.R.layout.tab_news_common, null);
        FetchXMLId(v);
        API_URL = "http://gujaratsamachar.com/index.php/rss/sports";
        FetchXMLId(v);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());

        recycleNewsFeed.setLayoutManager(mLinearLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        // Two decorations stack here: the divider draws lines between rows, and
        // SpacesItemDecoration adds space under the last row.
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsGSAdapter = new NewsGSAdapter(getActivity(), NewsfeeedList);
        recycleNewsFeed.setAdapter(mNewsGSAdapter);

        mNewsGSAdapter.setOnItemClickListener(new NewsGSAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                if (IsStartNewActivity) {
                    if (NewsfeeedList.size() > 0) {

                        // get(-1) would throw, so a tap reporting position -1 is dropped.
                        if (position != -1) {
                            // Cleared before navigating, so further taps do nothing until onResume
                            // runs again on return.
                            IsStartNewActivity = false;

                            Item mNewsFeed = (Item) NewsfeeedList.get(position);

                            // The cast needs the host to be NewsFeedMainActivity; the tapped row's
                            // lyt_parent view goes along with the item's title, date, description,
                            // link and a fixed source label.
                            ActivityNewsDetailsGujarati.navigate(((NewsFeedMainActivity) getActivity()), v.findViewById(R.id.lyt_parent), mNewsFeed.getTitle(),
                                    mNewsFeed.getPubDate(), mNewsFeed.getDescription(), mNewsFeed.getLink(), "Gujarat Samachar");

                        }
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the fragment is added with its view attached, so hints that
        // come before onCreateView are ignored.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !this._hasLoadedOnce) {

                // With no network nothing starts and _hasLoadedOnce stays false, so the next
                // visible hint tries again.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    // Cancelling only closes the dialog; the task keeps running and still fills
                    // the list.
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    this._hasLoadedOnce = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms item taps after the user comes back from a detail screen.
        IsStartNewActivity = true;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog of an unfinished fetch so it does not stay on screen after the view
        // is gone.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    private class loadProductList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the main thread and returns the raw response body, or null when the request
         * throws; the exception is only printed, and onPostExecute deals with the null.
         */
        @Override
        protected String doInBackground(String... params) {

            String responseString = null;
            String ipurl = API_URL;
            try {
                RestClient client = new RestClient(ipurl);
                client.Execute(RequestMethod.GET);
                responseString = client.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Runs on the main thread; the dialog is closed first so it goes away even when
            // parsing below fails.
            try {
                if (loading != null) {
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                }

                // XmlToJson turns the RSS XML into JSON that Gson can map onto GujaratiNewsPojo; a
                // null response throws here on trim() and ends in the catch.
                String json = new XmlToJson.Builder(response.trim()).build().toString().trim();

                Gson gson = new Gson();
                GujaratiNewsPojo pojo = gson.fromJson(json, GujaratiNewsPojo.class);


                // A missing rss, channel or item list throws before anything is added, so the list
                // grows only when the whole path parses; new items go after any already held.
                NewsfeeedList.addAll(pojo.getRss().getChannel().getItem());


                mNewsGSAdapter.notifyDataSetChanged();

                if (NewsfeeedList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                // Clearing the flag lets the next visible hint fetch again; the list keeps what it
                // held, so the no-data text still reflects earlier items.
                _hasLoadedOnce = false;
                if (NewsfeeedList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            }


        }

    }

    /**
     * Fills the view fields that onCreateView configures next; they are null until this runs.
     */
    private void FetchXMLId(View v) {

        recycleNewsFeed = (RecyclerView) v.findViewById(com.melrodor.android.R.id.recycleNewsFeed);

        txtNodataFound = (TextView) v.findViewById(R.id.txtNodataFound);


    }

    /**
     * Adds 2dp under the last row only; every other row keeps the offsets RecyclerView passes in.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration() {
            // 2dp in whole pixels for this screen: at density 3.0 this is 6 px, at 1.5 it is 3 px.
            // getResources() needs the fragment attached, which holds inside onCreateView.
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // With 5 items, position 4 equals 5 - 1 and gets the bottom space; with a single row
            // both tests match, and this later one wins.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }

    }
}
