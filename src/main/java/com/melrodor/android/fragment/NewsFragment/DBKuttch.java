/*
 * Shows one RSS feed's headlines in a RecyclerView tab. onCreateView sets the feed address and
 * wires up the list, the adapter and tap handling. setUserVisibleHint starts a background download
 * the first time the tab becomes visible with its view on screen and the network up.
 * loadProductList fetches the feed off the main thread, converts the XML to JSON, maps it with
 * Gson and appends the headlines to the list the adapter was built over. _hasLoadedOnce stops
 * repeat fetches and is cleared when processing fails; IsStartNewActivity lets one tap open the
 * detail screen until onResume runs again.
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
 * Tab listing one RSS feed's headlines. The feed is fetched the first time the tab is shown with
 * its view in place, and again after a failed fetch. Tapping a row opens the detail screen.
 */
public class DBKuttch  extends Fragment {
    /**
     * Rows behind the adapter. onPostExecute appends each fetched batch, and nothing in this class
     * removes rows.
     */
    private List<NewsHeadline> NewsfeeeDBdList=new ArrayList<NewsHeadline>();
    /**
     * Empty until onCreateView sets it. The background task reads it when it runs, and the
     * isVisible check means the view, and so this value, exists before any fetch starts.
     */
    public String API_URL="";
    RecyclerView recycleNewsFeed;
    TextView txtNodataFound;
    public NewsDBAdapter mNewsDBAdapter;
    /**
     * Progress dialog for a running fetch. onPostExecute dismisses it, or onDestroyView does if
     * the view is torn down first.
     */
    ProgressDialog loading;
    /**
     * The first accepted tap clears this so a second tap can't open the detail screen again.
     * onResume sets it back.
     */
    boolean IsStartNewActivity=true;
    public  int pagecode=0;
    /**
     * Set when a fetch starts and reset only when its result can't be processed. Later hints
     * therefore retry after a failure but not after a success.
     */
    private boolean _hasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view=inflater.inflate(R.layout.tab_news_common,null,false);
        FetchXMLId(view);

        API_URL="http://www.divyabhaskar.co.in/rss-feed/3152/";
        FetchXMLId(view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(llm);
        recycleNewsFeed.setHasFixedSize(true);
        // The divider draws lines between rows, and SpacesItemDecoration adds offsets at the ends
        // of the list.
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        // Rows appended to NewsfeeeDBdList in onPostExecute appear after its notifyDataSetChanged
        // call.
        mNewsDBAdapter= new NewsDBAdapter(getActivity(),NewsfeeeDBdList);
        recycleNewsFeed.setAdapter(mNewsDBAdapter);

        mNewsDBAdapter.setOnItemClickListener(new NewsDBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Example: quick taps on rows 0 and then 3 open only row 0, because the first tap
                // clears the flag before navigate runs.
                if(IsStartNewActivity)
                {
                    if(NewsfeeeDBdList.size()>0)
                    {
                        // The size check skips taps while nothing has loaded. Ruling out -1 keeps
                        // get from being called with it.
                        if(position!=-1)
                        {
                            IsStartNewActivity=false;
                            NewsHeadline TweetDetails=NewsfeeeDBdList.get(position);
                            // The cast requires the host activity to be a NewsFeedMainActivity.
                            // The lyt_parent child of the tapped row is handed to navigate with
                            // the row's text fields.
                            ActivityNewsDetailsGujaratiDivyaBhsakar.navigate((NewsFeedMainActivity) getActivity(), view.findViewById(R.id.lyt_parent) ,TweetDetails.getTitle(),TweetDetails.getPubDate(),TweetDetails.getShortDescription(),  TweetDetails.getDescription(), "Divya Bhaskar");
                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the fragment is added and its view is attached and shown. A
        // hint that arrives before onCreateView therefore starts nothing, and only a later hint
        // can trigger the first fetch.
        if (this.isVisible())
        {
            if (isVisibleToUser)
            {
                if(!_hasLoadedOnce)
                {
                    // With no network nothing happens and _hasLoadedOnce stays false, so the next
                    // time the tab is shown the check runs again.
                    if(Utils.isNetworkAvailable(getActivity()))
                    {
                        loading=ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                        // Back can close the dialog, but that does not cancel the task, and its
                        // result is still applied.
                        loading.setCancelable(true);
                        new loadProductList().execute();
                        // This runs on the main thread right after execute, and onPostExecute also
                        // runs there, so the task can't reset the flag before this line sets it.
                        _hasLoadedOnce = true;
                    }
                }
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Coming back from the detail screen re-enables row taps.
        IsStartNewActivity=true;
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog still on screen so it doesn't outlive the view when the tab is torn down
        // mid-fetch.
        if (loading != null && loading.isShowing())
        {
            loading.dismiss();
        }
        super.onDestroyView();
    }
    /**
     * Must run before the RecyclerView is configured, because onCreateView uses both fields right
     * after.
     */
    private void FetchXMLId(View view)
    {
        recycleNewsFeed=(RecyclerView)view.findViewById(R.id.recycleNewsFeed);
        txtNodataFound=(TextView)view.findViewById(R.id.txtNodataFound);
    }
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 2dp in pixels for the current density, truncated by the cast; at density 3.0 that is
         * 6px.
         */
        private int space= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        public SpacesItemDecoration() {
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // No spacing around the first item; only the last item gets bottom spacing
            if(parent.getChildAdapterPosition(view) ==  0) {
                outRect.top = 0;
                outRect.bottom=0;
            }
            // Tested after the first-row case. With a single row, position 0 is also the last, so
            // it ends with bottom set to space. Middle rows keep the zero offsets RecyclerView
            // passes in.
            if(parent.getChildAdapterPosition(view) == state.getItemCount()-1) {
                outRect.bottom = space;
                outRect.top=0;
            }
        }
    }
    /**
     * Downloads API_URL on a worker thread and applies the result on the main thread; the String
     * params are not used.
     */
    private class loadProductList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null if the request throws. The exception is only printed, so failure reaches
            // onPostExecute as a null response.
            String res=null;
            String url=API_URL;
            try {
                RestClient client = new RestClient(url);
                client.Execute(RequestMethod.GET);
                res = client.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);


            try {
                // Dismissed before parsing so the dialog closes even when the steps below throw.
                if (loading != null && loading.isShowing())
                {
                    loading.dismiss();
                }

                // A null response throws here and lands in the catch block, the same as a parse or
                // mapping error.
                String Str=response.toString().trim();
                // The XML is converted to JSON so Gson can map it onto DivyaBhaskarPojo; the
                // nested getters then reach the headline list.
                XmlToJson xmlToJson = new XmlToJson.Builder(Str.trim()).build();
                String jsonStr=xmlToJson.toString().trim();

                Gson gson = new Gson();
                DivyaBhaskarPojo BestoftheWeek = gson.fromJson(jsonStr, DivyaBhaskarPojo.class);
                NewsfeeeDBdList.addAll(BestoftheWeek.getNewsHeadlines().getNewsHeadline());
                mNewsDBAdapter.notifyDataSetChanged();

                // The empty-state text depends on the whole list after the append, not on this
                // batch alone.
                if(NewsfeeeDBdList.size()==0)
                {
                    txtNodataFound.setVisibility(View.VISIBLE);
                }
                else
                    txtNodataFound.setVisibility(View.GONE);

            }catch (Exception ex)
            {
                // Cleared so the next visibility hint retries. Rows from earlier successes stay
                // and still decide the empty-state text.
                _hasLoadedOnce = false;
                if(NewsfeeeDBdList.size()==0)
                {
                    txtNodataFound.setVisibility(View.VISIBLE);
                }
                else
                    txtNodataFound.setVisibility(View.GONE);
            }
        }
    }
}
