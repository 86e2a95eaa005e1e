/*
 * Fetches an RSS news feed and shows its items in a vertical list inside a tab. onCreateView
 * builds the RecyclerView, decorations and an adapter over NewsfeeedListNC, and sets the feed
 * address. Loading starts from setUserVisibleHint, only when the fragment is visible, the hint is
 * true, no load has started and the network is up. loadProductList downloads the XML off the main
 * thread, then converts it to JSON, maps it with Gson, appends the items and refreshes the
 * adapter. Taps open a details screen, and IsStartNewActivity holds back repeat taps until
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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.melrodor.android.R;
import com.melrodor.android.activity.ActivityNewsDetails;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.adapter.NewsAdapter.NewsGrabAdapter;
import com.melrodor.android.pojo.Item;
import com.melrodor.android.pojo.NewsfeeedData;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.List;

public class NCLifestyle extends Fragment {

    /**
     * Assigned by FetchXMLId; it must be set before onCreateView configures it.
     */
    RecyclerView recycleNewsFeed;
    /**
     * Shared by reference with the adapter. onPostExecute appends to it, and this class never
     * clears it.
     */
    private List<Item> NewsfeeedListNC = new ArrayList<>();
    /**
     * Null until the first load. It is dismissed in both branches of onPostExecute.
     */
    ProgressDialog loading;
    /**
     * A placeholder until onCreateView sets the feed address. The worker reads it when it starts.
     */
    public String API_URL = " ";
    public NewsGrabAdapter mNewsGrabAdapter;
    /**
     * Tap gate: it is cleared on navigation and set in onResume, so a quick double tap opens one
     * screen.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;

    /**
     * Set when a load starts while the tab is visible with network, and cleared again if that load
     * fails, so a later visibility change can fetch again.
     */
    private boolean _hasLoadedOnce = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_news_common, null);
        FetchXMLId(v);
        // Assigned before a load can run, because loading waits until isVisible() is true.
        API_URL = "http://www.newscrab.com/news/lifestyle/feed/";
        FetchXMLId(v);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager);
        // The RecyclerView's own size ignores its contents, so notifyDataSetChanged does not
        // re-measure it.
        recycleNewsFeed.setHasFixedSize(true);

        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        // Adds 2dp below the last row, next to the divider.
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        // The adapter sees later appends because it holds this same list.
        mNewsGrabAdapter = new NewsGrabAdapter(getActivity(),NewsfeeedListNC);
        recycleNewsFeed.setAdapter(mNewsGrabAdapter);


        mNewsGrabAdapter.setOnItemClickListener(new NewsGrabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Lets only the first tap after onResume through.
                if(IsStartNewActivity==true) {

                    // The guard skips NO_POSITION (-1), reported while a row's position is
                    // unknown, so get(-1) never runs.
                    if (NewsfeeedListNC.size() > 0 && position != RecyclerView.NO_POSITION) {
                        IsStartNewActivity = false;
                        Item click = NewsfeeedListNC.get(position);
                        // Throws ClassCastException unless the host activity is a
                        // NewsFeedMainActivity. It passes the row's lyt_parent view and five item
                        // fields.
                        ActivityNewsDetails.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), click.getTitle(), click.getPubDate(), click.getDescription(), click.getLink(),click.getDcCreator());
                    }
                }
            }
        });

        return v;
    }
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        // isVisible() is false before the view is attached, so an early hint starts no load.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isFragmentVisible_ && !_hasLoadedOnce) {
                // With no network, nothing starts and the flag stays false for the next visible
                // hint.
                if (Utils.isNetworkAvailable(getActivity()))
                {
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    // Being cancelable lets the user close the dialog while the load runs.
                    loading.setCancelable(true);
                    // Set before execute, so a repeat hint during a load is ignored.
                    _hasLoadedOnce = true;
                    new loadProductList().execute();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reopens the tap gate after the details screen closes.
        IsStartNewActivity = true;
    }
    /**
     * Does the GET on a worker thread, then parses and updates the list, adapter, dialog and flag
     * on the main thread.
     */
    private class loadProductList extends AsyncTask<String, Void, String>  {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays null if the request throws; onPostExecute then fails on trim(), closes the
            // dialog and lets the tab load again.
            String resp = null;
            // Read once, at the start of the worker thread.
            String URL = API_URL;

            try {

                RestClient client = new RestClient(URL);
                client.Execute(RequestMethod.GET);
                resp = client.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;

        }


        protected void onPostExecute(final String newsfeed) {
            super.onPostExecute(newsfeed);
            try {
                // The XML is converted to JSON and mapped with Gson. A missing rss, channel or
                // item level throws into the catch and adds nothing.
                XmlToJson xmlToJson = new XmlToJson.Builder(newsfeed.trim()).build();
                String json = xmlToJson.toString().trim();
                Gson gson = new Gson();
                NewsfeeedData page1 = gson.fromJson(json,NewsfeeedData.class);
                NewsfeeedListNC.addAll(page1.getRss().getChannel().getItem());
                // Runs on the main thread, as adapter updates require.
                mNewsGrabAdapter.notifyDataSetChanged();
                if (loading != null && loading.isShowing())
                    loading.dismiss();

            } catch (Exception e) {
                // A null message is logged as "null  " instead of throwing.
                Log.e("EE",e.getMessage()+"  ");
                e.printStackTrace();
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // Clearing the flag lets the next visible hint retry the fetch.
                _hasLoadedOnce = false;
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration() {
            // Converts 2dp to pixels with truncation; for example, a density of 3.0 gives 6 px.
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The first row gets no extra offset.
            if(parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;outRect.bottom=0;
            }
            if(parent.getChildAdapterPosition(view) == state.getItemCount()-1) {
                // The last row gets space below it. With a single item, this later check wins, so
                // bottom = space.
                outRect.bottom = space;outRect.top=0;
            }
        }
    }
    /**
     * Reassigns recycleNewsFeed from v each time it is called.
     */
    private void FetchXMLId(View v) {
        recycleNewsFeed = (RecyclerView)v.findViewById(R.id.recycleNewsFeed);
    }
}
