/*
 * Presents one RSS feed as a tappable list backed by a RecyclerView. onCreateView sets the feed
 * URL, builds the list with two decorations, and hands the adapter the same List that later loads
 * fill. setUserVisibleHint runs loadProductList once per successful load. The task gets the XML
 * over GET in the background, then on the main thread converts it to JSON, maps it with Gson and
 * appends the items. Its finally block always closes the progress dialog. Taps open
 * ActivityNewsDetailsTOI, gated by IsStartNewActivity until onResume.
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
 * Tab listing one fixed RSS feed. The feed is fetched on the first visible hint, and again on a
 * later one only if that fetch failed or found no network.
 */
public class TOIMumbai extends Fragment {

    /**
     * Progress dialog for the current fetch. It is cancelable, so it may already be gone when the
     * task finishes.
     */
    ProgressDialog loading;
    public NewsTOIAdapter mNewsTOIAdapter;
    RecyclerView recycleNewsFeed;

    /**
     * The adapter keeps this instance, so later additions appear after notifyDataSetChanged.
     */
    private List<Item> NewsfeeedListTOI = new ArrayList<>();
    /**
     * Replaced in onCreateView. A fetch starts only when isVisible() is true, which needs the
     * view, so it always sees the real address.
     */
    public String API_URL = " ";
    /**
     * True when a tap may open the detail screen. The first handled tap sets it false, and
     * onResume sets it true again.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_news_common, null);
        FetchXMLId(view);
        API_URL = "http://timesofindia.indiatimes.com/rssfeeds/-2128838597.cms";


        FetchXMLId(view);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLinearLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        // Draws a line between rows, while SpacesItemDecoration adds the spacing at the ends.
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsTOIAdapter = new NewsTOIAdapter(getActivity(), NewsfeeedListTOI);
        recycleNewsFeed.setAdapter(mNewsTOIAdapter);


        mNewsTOIAdapter.setOnItemClickListener(new NewsTOIAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {


                // Passes only when the gate is open, the list has items and the position is not
                // -1, RecyclerView's value for no position.
                if (IsStartNewActivity) {
                    if (NewsfeeedListTOI.size() > 0) {
                        //avoid crash because of invalid position
                        if (position != -1) {
                            IsStartNewActivity = false;
                            Item obj = NewsfeeedListTOI.get(position);
                            // Casts the host to NewsFeedMainActivity, which must be its real type,
                            // and sends the row's lyt_parent view plus the title, date,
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

        // Before the view exists isVisible() is false, so an early hint starts nothing and a later
        // one is needed.
        if (isVisible() && isVisibleToUser && !_hasLoadedOnce) {

            // No dialog and no flag change without a network, which leaves the next visible hint
            // free to fetch.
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
        // Lets taps open the detail screen again once the user is back.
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

            // The background thread reads the address from the fragment, so it must be set before
            // execute().
            String API_Full_URL = API_URL;

            try {
                RestClient client = new RestClient(API_Full_URL);
                client.Execute(RequestMethod.GET);
                jsonData = client.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Null if the request threw. onPostExecute then fails on trim() and handles that as a
            // failed load.
            return jsonData;
        }

        @Override
        protected void onPostExecute(String ProductJSONData) {
            super.onPostExecute(ProductJSONData);

            try {

                // A null reply, bad XML, or a missing rss, channel or item node throws into the
                // catch below, so nothing is added.
                XmlToJson xmlToJson = new XmlToJson.Builder(ProductJSONData.trim()).build();
                String json = xmlToJson.toString().trim();
                Gson gson = new Gson();

                TOIpojo mTOIpojo = gson.fromJson(json, TOIpojo.class);
                // Adds to the list the adapter was built with, without clearing. A load runs again
                // only after one that failed, which keeps it free of repeats.
                NewsfeeedListTOI.addAll(mTOIpojo.getRss().getChannel().getItem());
                mNewsTOIAdapter.notifyDataSetChanged(); // notify adapter about data changes

            } catch (Exception e) {
                // Prints the text null when the exception has no message.
                Log.e("EE", e.getMessage() + "  ");
                e.printStackTrace();
                _hasLoadedOnce = false;
            } finally {
                // Runs after both success and failure. isShowing() skips a dialog the user already
                // cancelled.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // Turns 2dp into truncated pixels: at density 3.5 that is 7, and at 1.0 it is 2.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    (float) 2, getResources()
                            .getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // First row: both top and bottom offsets are zero.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // Last row: bottom becomes space and top zero. This check runs second, so a single row
            // (count 1, position 0) ends with bottom equal to space.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }

}
