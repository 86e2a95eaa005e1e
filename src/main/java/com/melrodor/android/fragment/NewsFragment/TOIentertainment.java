/*
 * Lists the items of one RSS feed and opens a details screen for the tapped item. The view is
 * built in onCreateView, which also fixes the feed URL. A visible, online tab then runs
 * loadProductList under a progress dialog. Its worker-thread half fetches the raw XML, and its
 * main-thread half converts it to JSON, reads it with Gson, appends the items to the list behind
 * the adapter, and closes the dialog. A flag shared by the click listener and onResume limits taps
 * to one open details screen at a time.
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

public class TOIentertainment extends Fragment {

    RecyclerView recycleNewsFeed;
    public NewsTOIAdapter mNewsTOIAdapter ;
    /**
     * Kept across view rebuilds, so a new adapter made in onCreateView shows rows that were loaded
     * earlier.
     */
    private List<Item> NewsfeeedListTOI = new ArrayList<>();
    /**
     * Holds a blank until onCreateView runs. Loading needs a visible view, so the task sees the
     * feed URL set there.
     */
    public String API_URL = " ";
    ProgressDialog loading;
    /**
     * Set to false when a details screen is opened and back to true in onResume, so a double tap
     * opens one screen.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;

    public TOIentertainment() {}

    /**
     * Set when a visible load starts, and cleared again if that load fails, so a later visibility
     * change fetches again, as it does after one that found no network.
     */
    private boolean _hasLoadedOnce= false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout_* attributes from the XML are not applied against
        // the container.
        View view = inflater.inflate(R.layout.tab_news_common, null);

        FetchXMLId(view);
        API_URL ="http://timesofindia.indiatimes.com/rssfeeds/1081479906.cms" ;
        FetchXMLId(view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager);
        // Promises that adapter updates never change the RecyclerView's own size, so it can avoid
        // relaying out itself.
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        // Its offsets are added to the divider decoration's for every row.
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());

        // Built with the list object that onPostExecute fills.
        mNewsTOIAdapter = new NewsTOIAdapter(getActivity(), NewsfeeedListTOI);
        recycleNewsFeed.setAdapter(mNewsTOIAdapter);

        mNewsTOIAdapter.setOnItemClickListener(new NewsTOIAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // RecyclerView passes -1 (NO_POSITION) for a row without a current adapter
                // position, and an empty list has nothing to open.
                if (IsStartNewActivity && NewsfeeedListTOI.size() > 0 && position != -1) {
                    IsStartNewActivity = false;
                    Item obj = NewsfeeedListTOI.get(position);
                    // Requires NewsFeedMainActivity as host, or the cast throws. The details
                    // screen gets the row's lyt_parent view plus the item's title, date,
                    // description, link and a fixed source tag.
                    ActivityNewsDetailsTOI.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), obj.getTitle(),obj.getPubDate(),obj.getDescription(),obj.getLink(),"TOI");
                }
            }
        });
        return  view;
    }

    /**
     * The first row has zero top and bottom offset and the last has 2dp below it. Middle rows keep
     * the zeroed rectangle RecyclerView passes in.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration() {
            // Converted with the display density and cut to an int, e.g. density 3.0 gives 6 px
            // and 1.75 gives 3.5, kept as 3.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2, getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect,View view, RecyclerView parent, RecyclerView.State state) {
            if(parent.getChildAdapterPosition(view)==0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // For a one-row list both checks match, and this one runs last, so the row gets the
            // bottom space.
            if(parent.getChildAdapterPosition(view)==(state.getItemCount()-1)) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view is created and attached, isVisible() returns false, so an early true
        // hint loads nothing.
        if (this.isVisible() && isVisibleToUser) {
            if (!_hasLoadedOnce) {
                // With no network, no dialog or task is started and the flag is left false for the
                // next visit.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    // Overrides the false passed to show(); Back can now close the dialog, but the
                    // task keeps running.
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    // The task's callback runs afterwards on the main thread, so a failure reset
                    // cannot be undone by this assignment.
                    _hasLoadedOnce = true;
                }
           }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets taps open a details screen again once the user is back here.
        IsStartNewActivity = true;
    }


    private void FetchXMLId(View findViewById) {
        recycleNewsFeed = (RecyclerView)findViewById.findViewById(R.id.recycleNewsFeed);
    }

    private class loadProductList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String result;
            String uri = API_URL ;
            try {
                RestClient mRestClient = new RestClient(uri);
                mRestClient.Execute(RequestMethod.GET);
                // Runs off the main thread; a thrown exception leaves a null result that
                // onPostExecute cannot parse.
                result = mRestClient.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            // A null or malformed body, or a feed lacking rss, channel or item, throws in here; it
            // is logged, the dialog is closed and a later visit loads again. The list is left
            // unchanged.
            try {

                // The XML is converted to a JSONObject, and its text form is what Gson maps onto
                // TOIpojo.
                String convertedXMLToJSON = new XmlToJson.Builder(result1.trim()).build().toString();
                convertedXMLToJSON = convertedXMLToJSON.trim();
                Gson obj = new Gson();

                TOIpojo tOIpojo = obj.fromJson(convertedXMLToJSON, TOIpojo.class);
                // Adds to the end of the list. The flag stays true after a success, so this runs
                // once per fragment instance.
                NewsfeeedListTOI.addAll(tOIpojo.getRss().getChannel().getItem());
                // Tells the RecyclerView to rebind every row from the list.
                mNewsTOIAdapter.notifyDataSetChanged();
                if (loading != null && loading.isShowing())
                loading.dismiss();
            } catch (Exception e) {
                // A null message is logged as "null".
                Log.e("EE", e.getMessage() + "  ");
                e.printStackTrace();
                if (loading != null && loading.isShowing())
                loading.dismiss();
                _hasLoadedOnce = false;
            }
        }
    }
}
