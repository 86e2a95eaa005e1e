/*
 * Loads an XML headline feed off the main thread, converts it into headline objects and lists them
 * in a RecyclerView, opening a detail screen when a row is tapped. onCreateView sets the feed
 * address, binds the shared headline list to the adapter and installs the tap handler.
 * setUserVisibleHint starts loadProductList: doInBackground downloads the feed text, and
 * onPostExecute converts it to JSON, maps it with Gson and appends the headlines. _hasLoadedOnce
 * is shared by the visibility hook and the task, and IsStartNewActivity by the tap handler and
 * onResume.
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
import com.melrodor.android.activity.ActivityNewsDetailsGujaratiDivyaBhsakar;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.adapter.NewsAdapter.NewsDBAdapter;
import com.melrodor.android.pojoGujaratiNews.DivyaBhaskarPojo;
import com.melrodor.android.pojoGujaratiNews.NewsHeadline;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab listing headlines from one feed; the feed is fetched the first time this tab becomes visible
 * to the user, and again after a failed fetch.
 */
public class DBSaurastra extends Fragment {

    RecyclerView recycleNewsFeed;
    TextView txtNodataFound;

    /**
     * Given to the adapter in onCreateView; onPostExecute fills it before notifyDataSetChanged,
     * and the tap handler indexes it by adapter position.
     */
    private List<NewsHeadline> NewsfeeeDBdList = new ArrayList<>();

    public NewsDBAdapter mNewsDBAdapter;

    /**
     * Empty until onCreateView assigns it; doInBackground reads it, and a load can only start
     * after the view exists.
     */
    public String API_URL="";


    /**
     * Shown when a load starts; dismissed in onPostExecute or onDestroyView, whichever runs first.
     */
    ProgressDialog loading;

    /**
     * Cleared by the first accepted tap so repeated taps open one detail screen; onResume sets it
     * back to true.
     */
    boolean IsStartNewActivity=true;

    public int pagecode=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tab_news_common,null);

        // Must run before the RecyclerView setup below, which dereferences recycleNewsFeed.
        FetchXMLId(view);

        API_URL = "http://www.divyabhaskar.co.in/rss-feed/2274/";

        FetchXMLId(view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(layoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());

        mNewsDBAdapter = new NewsDBAdapter(getActivity(), NewsfeeeDBdList);
        recycleNewsFeed.setAdapter(mNewsDBAdapter);


        mNewsDBAdapter.setOnItemClickListener(new NewsDBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // -1 is RecyclerView's value for a row without an adapter position; the size check
                // keeps get() off an empty list.
                if (IsStartNewActivity && NewsfeeeDBdList.size() > 0 && position != -1) {
                    IsStartNewActivity = false;

                    NewsHeadline newsfeeds = (NewsHeadline) NewsfeeeDBdList.get(position);

                    // The host activity must be NewsFeedMainActivity or this cast throws
                    // ClassCastException.
                    ActivityNewsDetailsGujaratiDivyaBhsakar.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), newsfeeds.getTitle(),newsfeeds.getPubDate(), newsfeeds.getShortDescription(), newsfeeds.getDescription(), "Divya Bhaskar");
                }
            }
        });

        return view;
    }

    /**
     * Set true once a load starts and reset only in onPostExecute's catch block, so only a failed
     * fetch allows another attempt.
     */
    private boolean _hasLoadedOnce = false;

    @Override
    public void onDestroyView() {
        // Closes a dialog still showing when the view is destroyed, since a late onPostExecute may
        // never run against it.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the fragment is added and its view attached, so a hint
        // arriving before onCreateView starts nothing.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {

                // With no network nothing starts and the flag stays false, so showing the tab
                // again retries.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    // Cancelling only closes the dialog; the task keeps running and onPostExecute
                    // still fills the list.
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    _hasLoadedOnce = true;
                }
            }
        }
    }


    /**
     * Offsets rows by position: the first row gets zero top and bottom, and the last row gets
     * space below it and zero top.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 2dp converted to pixels and truncated, e.g. 6px at density 3.0; getResources() needs the
         * fragment attached, as it is in onCreateView.
         */
        private int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics()); // gap between views
        public SpacesItemDecoration() {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) outRect.top = 0;
            if (parent.getChildAdapterPosition(view) == 0) outRect.bottom = 0;
            // With a single row, position 0 is also itemCount - 1, so the bottom zeroed above is
            // overwritten with space.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) outRect.top = 0;
        }
    }

    private class loadProductList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String DataReturn = null;

            try {

                RestClient restClient = new RestClient(API_URL);
                restClient.Execute(RequestMethod.GET);
                DataReturn = restClient.getResponse();

            } catch (Exception e) {
                // Any exception is printed and swallowed, leaving null; onPostExecute then throws
                // on Data.trim() and takes its catch path.
                e.printStackTrace();
            }

            return DataReturn;

        }

        @Override
        protected void onPostExecute(String Data) {

            super.onPostExecute(Data);

            try {

                // Dismissed before parsing so the dialog closes whether parsing succeeds or
                // throws.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

                // XmlToJson turns the feed XML into a JSON string so Gson can map it onto the POJO
                // class.
                String stringval = new XmlToJson.Builder(Data.trim()).build().toString().trim();

                final Gson gson = new Gson();

                DivyaBhaskarPojo divyaBhaskarPojo = gson.fromJson(stringval, DivyaBhaskarPojo.class);

                // Appends, not replaces; this is safe only because a load succeeds once.
                NewsfeeeDBdList.addAll(divyaBhaskarPojo.getNewsHeadlines().getNewsHeadline());

                mNewsDBAdapter.notifyDataSetChanged();

                if (NewsfeeeDBdList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Re-arms loading for the next visibility hint; rows already loaded stay, so the
                // empty message shows only if nothing was ever loaded.
                _hasLoadedOnce = false;
                if (NewsfeeeDBdList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables taps when the user comes back, e.g. from the detail screen.
        IsStartNewActivity = true;
    }

    private void FetchXMLId(View view) {

        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);
        txtNodataFound = (TextView) view.findViewById(R.id.txtNodataFound);

    }

}
