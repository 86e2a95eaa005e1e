/*
 * Loads one RSS feed and displays its items in a RecyclerView list. A background task GETs the
 * feed, the XML is converted to JSON, and Gson maps that onto the feed model. The item list is
 * shared with the adapter, and the task appends to it on the main thread. The fetch starts from
 * setUserVisibleHint on the first visible hint with network access, and a failed fetch re-enables
 * it. Tapping an item opens the detail activity once per resume.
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

/**
 * Shows one RSS feed as a list. The feed is fetched the first time the tab is both laid out and
 * visible to the user, and again on a later visit if that fetch failed.
 */
public class NCBusiness extends Fragment {


    RecyclerView recycleNewsFeed;
    /**
     * This list is held by the adapter too, so additions show after notifyDataSetChanged.
     */
    private List<Item> NewsfeeedListNC = new ArrayList<>();
    public NewsGrabAdapter mNewsGrabAdapter;
    public String API_URL=" ";


    /**
     * Cleared on the first valid tap so that double taps open one detail screen; onResume restores
     * it.
     */
    boolean IsStartNewActivity=true;
    /**
     * Null until a fetch has begun.
     */
    ProgressDialog loading;
    public int pagecode=0;


    /**
     * Set when a visible fetch starts and cleared again if it fails, so a later visible hint
     * fetches again, as it does after a hint that found no network.
     */
    private boolean _hasLoadedOnce= false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_news_common, null);
        FetchXMLId(view);

        // Fetching waits for this view to be visible, so the task always sees this URL, not the
        // field's initial value.
        API_URL="http://www.newscrab.com/news/business/feed/";

        FetchXMLId(view);

        LinearLayoutManager linearLayoutManagerMO=new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(linearLayoutManagerMO);
        // Lets RecyclerView skip re-measuring itself when its items change.
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());

        mNewsGrabAdapter = new NewsGrabAdapter(getActivity(), NewsfeeedListNC);
        recycleNewsFeed.setAdapter(mNewsGrabAdapter);


        mNewsGrabAdapter.setOnItemClickListener(new NewsGrabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (IsStartNewActivity) {

                    // Taps on an empty list, and taps at position -1 (RecyclerView's no-position
                    // value), are ignored.
                    if (NewsfeeedListNC.size() > 0 && position != -1) {
                        IsStartNewActivity = false;
                        Item newsInfo= NewsfeeedListNC.get(position);

                        // The host activity must be a NewsFeedMainActivity, or this cast fails
                        // with ClassCastException.
                        ActivityNewsDetails.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent),newsInfo.getTitle(),newsInfo.getPubDate(),newsInfo.getDescription(),newsInfo.getLink(),newsInfo.getDcCreator() );


                    }
                }
            }
        });


        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() stays false until the view is created and attached, so earlier hints do
        // nothing.
        if ( this.isVisible() )
        {
            // we check that the fragment is becoming visible
            if ( isVisibleToUser  && !_hasLoadedOnce  )
            {


                // With no network the flag stays false, and a later visible hint checks again.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    // The dialog is dismissed once the fetch finishes; the user can still close
                    // it earlier.
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    // This assignment comes after execute, yet it still precedes any failure
                    // reset, because onPostExecute is posted to this main thread.
                    _hasLoadedOnce = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets item taps open the detail screen again after the user returns.
        IsStartNewActivity = true;
    }



    /**
     * Must run before the RecyclerView setup in onCreateView, which dereferences recycleNewsFeed.
     */
    private void FetchXMLId(View view) {


        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);



    }

    /**
     * Performs the request off the main thread and fills the list on it; each fetch uses a new
     * instance, as an AsyncTask runs once.
     */
    private class loadProductList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            String resp = null;

            String URLL = API_URL;

            try {
                RestClient client = new RestClient(URLL);
                client.Execute(RequestMethod.GET);
                resp = client.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is null when the request threw, and trim() in onPostExecute then throws into
            // the catch.
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // Strips leading whitespace, which must not come before an XML declaration.
                result = result.trim();

                // XML elements become JSON keys, so rss, channel and item keep the nesting that
                // the getters below follow.
                XmlToJson xmlToJson = new XmlToJson.Builder(result).build();

                result = xmlToJson.toString().trim();


                Gson g1 = new Gson();
                NewsfeeedData NewsfeeeddataObj = g1.fromJson(result, NewsfeeedData.class);







                // Appends to what is already there. A null rss, channel or item list throws and
                // lands in the catch.
                NewsfeeedListNC.addAll(NewsfeeeddataObj.getRss().getChannel().getItem());

                mNewsGrabAdapter.notifyDataSetChanged();

                // Skipped if the user already cancelled the dialog.
                if (loading != null && loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {
                // The appended text makes a null message show as "null" rather than passing null
                // to Log.e.
                Log.e("EE", e.getMessage() + "  ");
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // Resetting this lets the next visible hint start a new fetch.
                _hasLoadedOnce = false;
                e.printStackTrace();
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration() {
            // 2 dp converted to pixels and truncated: density 1.5 gives 3 px, and density 3.0
            // gives 6 px.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        /**
         * Zeroes the first row's top and bottom and gives the last row a bottom gap of space.
         * Middle rows are left unchanged.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom  = 0;
            }

            // A lone item is both first and last, and this later branch sets its bottom to space.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top  = 0;
            }

        }
    }


}
