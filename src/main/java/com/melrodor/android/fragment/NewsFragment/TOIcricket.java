/*
 * Shows one RSS feed as a scrolling list and opens a detail screen for a tapped item. onCreateView
 * stores the feed address in API_URL and builds the list around NewsfeeedListTOI, which it hands
 * to the adapter. The fetch starts only from setUserVisibleHint, once the tab is visible and has
 * not loaded yet. loadProductList then downloads the feed off the main thread, turns the XML into
 * JSON, parses it with Gson, appends the items and notifies the adapter. IsStartNewActivity gates
 * repeated taps and _hasLoadedOnce gates repeated loads.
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

public class TOIcricket extends Fragment {

    RecyclerView recycleNewsFeed;
    public NewsTOIAdapter mNewsTOIAdapter;
    /**
     * Given to the adapter in onCreateView; loaded items are added to this same list and the
     * adapter is then notified.
     */
    private List<Item> NewsfeeedListTOI = new ArrayList<>();
    /**
     * Read by loadProductList when it runs, so onCreateView must set it before any fetch can
     * start.
     */
    public String API_URL = " ";
    public int pagecode = 0;
    ProgressDialog loading;
    /**
     * Cleared on the first accepted tap so further taps open no second detail screen; onResume
     * sets it back.
     */
    boolean IsStartNewActivity = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.tab_news_common, null);
        // recycleNewsFeed is null until this lookup runs, so it must come before the setup below.
        FetchXMLId(rootview);
        API_URL = "http://timesofindia.indiatimes.com/rssfeeds/4719161.cms";
        FetchXMLId(rootview);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        // SpacesItemDecoration reads resources while it is built, so the fragment must already be
        // attached here.
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsTOIAdapter = new NewsTOIAdapter(getActivity(), NewsfeeedListTOI);
        recycleNewsFeed.setAdapter(mNewsTOIAdapter);

        mNewsTOIAdapter.setOnItemClickListener(new NewsTOIAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View v) {
                if (IsStartNewActivity) {
                    // -1 is RecyclerView's NO_POSITION; the size check keeps get() from failing on
                    // an empty list.
                    if (NewsfeeedListTOI.size() > 0 && position != -1) {
                        IsStartNewActivity = false;
                        Item newsFeed = NewsfeeedListTOI.get(position);
                        // The host must be a NewsFeedMainActivity or the cast throws; the row's
                        // lyt_parent view goes along with title, date, description and link, and
                        // "TOI" marks the source.
                        ActivityNewsDetailsTOI.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), newsFeed.getTitle(), newsFeed.getPubDate(), newsFeed.getDescription(), newsFeed.getLink(), "TOI");
                    }

                }
            }
        });
        return rootview;
    }

    /**
     * Keeps a tab that has loaded from fetching again on each later visit.
     */
    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() needs the fragment added with its view attached, so a hint that arrives
        // before onCreateView starts nothing.
        if (this.isVisible()) {
            if (isVisibleToUser && !_hasLoadedOnce) {
                // With no network nothing starts and the flag stays false, so the next visit
                // checks again.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    // The dialog is shown non-cancelable and then made cancelable, so the back key
                    // can close it while the task keeps running.
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    // Set only when a fetch starts, and cleared if it fails, so a later visit
                    // tries again.
                    _hasLoadedOnce = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the tap guard when the user comes back from the detail screen.
        IsStartNewActivity = true;
    }

    private class loadProductList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... sUrl) {
            // Stays null if the request throws, which onPostExecute then handles as a failure.
            String result = null;
            String url = API_URL;
            try {
                RestClient client = new RestClient(url);
                client.Execute(RequestMethod.GET);
                result = client.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A null result from a failed fetch throws here. A failure is logged, the dialog is
                // closed and the next visit loads again; the list stays as it was.
                XmlToJson xmlToJson = new XmlToJson.Builder(result.trim()).build();
                String Json = xmlToJson.toString().trim();
                Gson gson = new Gson();
                TOIpojo toiNewsFeed = gson.fromJson(Json, TOIpojo.class);
                // Gson maps the rss, channel and item levels of the converted feed; the items are
                // appended, not swapped in.
                NewsfeeedListTOI.addAll(toiNewsFeed.getRss().getChannel().getItem());
                mNewsTOIAdapter.notifyDataSetChanged();
                // isShowing is checked because the user may already have cancelled the dialog.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

            } catch (Exception e) {
                Log.e("EE", e.getMessage() + "  ");
                e.printStackTrace();
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // This runs on the main thread after setUserVisibleHint has set the flag, so this
                // reset takes effect and a later visit retries.
                _hasLoadedOnce = false;
            }
        }
    }

    /**
     * Looks up the list view in the inflated layout and stores it for onCreateView.
     */
    private void FetchXMLId(View rootview) {
        recycleNewsFeed = (RecyclerView) rootview.findViewById(R.id.recycleNewsFeed);
    }

    /**
     * Sets item offsets only for the first and last rows of the list.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Two density-independent pixels in screen pixels, truncated to an int: at density 3.0
         * this is 6, and at density 1.5 it is 3.
         */
        private int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first row gets no extra top or bottom offset.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // The last row gets space below it. With a single item, position 0 is also the last,
            // and this check runs second, so its bottom offset wins. Rows in between keep the rect
            // as passed in.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }
}
