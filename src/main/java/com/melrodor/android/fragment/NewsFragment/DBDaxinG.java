/*
 * Gets one RSS feed on a background task, converts the XML to JSON and then to DivyaBhaskarPojo
 * with Gson, and lists the NewsHeadline entries in a RecyclerView. onCreateView prepares the list
 * and sets API_URL. setUserVisibleHint launches the fetch once the view is shown and the network
 * is available. The task appends to NewsfeeeDBdList on the main thread and clears _hasLoadedOnce
 * on any failure, so the next hint can retry. Row taps open the details screen, and
 * IsStartNewActivity blocks repeat opens until onResume.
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
 * Shows one RSS feed as a list. The feed is fetched the first time this fragment is visible when
 * the hint arrives, and again on a later hint after a failed fetch.
 */
public class DBDaxinG extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_news_common, null);

        FetchXMLId(view);

        // The task reads this field when it runs, and a fetch can only start after the view
        // exists, so it is set here first.
        API_URL = "http://www.divyabhaskar.co.in/rss-feed/2254/";
        FetchXMLId(view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(llm);
        // Declares that the RecyclerView's own size does not change with its contents.
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        // Both this and the divider decoration are applied.
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());

        mNewsDBAdapter = new NewsDBAdapter(getActivity(), NewsfeeeDBdList);
        recycleNewsFeed.setAdapter(mNewsDBAdapter);

        mNewsDBAdapter.setOnItemClickListener(new NewsDBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A position of -1 means the row has no adapter position. The flag is cleared
                // before navigating so a double tap opens only one screen.
                if (IsStartNewActivity && NewsfeeeDBdList.size() > 0 && position!=-1 ) {
                    IsStartNewActivity=false;
                    NewsHeadline mNewsHeadline = NewsfeeeDBdList.get(position);
                    // The host activity must be a NewsFeedMainActivity, or the cast throws
                    // ClassCastException.
                    ActivityNewsDetailsGujaratiDivyaBhsakar.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), mNewsHeadline.getTitle(),
                            mNewsHeadline.getPubDate(), mNewsHeadline.getShortDescription(), mNewsHeadline.getDescription(), "Divya Bhaskar");
                }

            }
        });

        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the view is attached and shown, so an early hint starts
        // nothing.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible

            if (isVisibleToUser && !_hasLoadedOnce) {

                // If offline, the flag stays false, leaving the next visible hint free to try
                // again.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loading = ProgressDialog.show(getActivity(),"","Loading News ...",false,false);
                    // The user may close the dialog with back. The task still finishes and fills
                    // the list.
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    // Safe to set after execute(), since onPostExecute only runs later on this
                    // same main thread.
                    _hasLoadedOnce = true;
                }
            }
        }
    }

    private void FetchXMLId(View view)
    {
        recycleNewsFeed = (RecyclerView)view.findViewById(R.id.recycleNewsFeed);
        txtNodataFound = (TextView)view.findViewById(R.id.txtNodataFound);
    }
    public NewsDBAdapter mNewsDBAdapter;
    /**
     * Cleared on a tap and restored in onResume.
     */
    boolean IsStartNewActivity = true;
    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity=true;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view is torn down. The isShowing check skips it if the
        // task already closed it.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Does the GET off the main thread and the parsing and display on it.
     */
    private class loadProductList extends AsyncTask<String,Void,String > {

        @Override
        protected String doInBackground(String... strings) {
            // Left null if the request throws, and onPostExecute then handles it as a failed load.
            String response = null;
            String url = API_URL;
            try {
                RestClient client = new RestClient(url);
                client.Execute(RequestMethod.GET);
                response = client.getResponse();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String _strPayload) {
            super.onPostExecute(_strPayload);
            try {

                // Closed before parsing, so the dialog goes away even when parsing fails.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

                // A null payload throws at trim() and ends in the catch.
                String xml = _strPayload.trim();
                XmlToJson xmlToJson = new XmlToJson.Builder(xml).build();


                // convert to a String representation
                String jsonString = xmlToJson.toString().trim();

                Gson gson = new Gson();
                // Failures in the conversion, the Gson mapping or the getter chain below all reach
                // the catch.
                DivyaBhaskarPojo mDivyaBhaskarPojo = gson.fromJson(jsonString, DivyaBhaskarPojo.class);
                // Appends rather than replaces. Rows do not duplicate only because a load succeeds
                // once per instance.
                NewsfeeeDBdList.addAll(mDivyaBhaskarPojo.getNewsHeadlines().getNewsHeadline());
                mNewsDBAdapter.notifyDataSetChanged();
                // No rows shows the no-data text; one or more rows hide it.
                if (NewsfeeeDBdList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }

            }catch (Exception e)
            {
                // The flag goes back to false so the next visible hint fetches again. Earlier
                // rows, if any, stay and keep the no-data text hidden.
                _hasLoadedOnce = false;
                if (NewsfeeeDBdList.size() == 0){
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            }
        }
    }

    ProgressDialog loading;

    /**
     * Becomes true when a fetch starts; only a failed parse resets it.
     */
    private boolean _hasLoadedOnce= false;

    /**
     * Gives the first row zero offsets and adds space only below the last row.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration
    {

        private int space;

        public SpacesItemDecoration()
        {
            // 2 dp rounded down to pixels: 3 px at density 1.5, 6 px at density 3.0.
            this.space = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {


            if (parent.getChildAdapterPosition(view) == 0)
            {
                outRect.top = 0;
                outRect.bottom = 0;

            }


            // Evaluated after the first-row case, so with one item (0 == itemCount - 1) that row
            // gets bottom = space.
            if (parent.getChildAdapterPosition(view) == (state.getItemCount() - 1))
            {
                outRect.bottom = space;
                outRect.top = 0;
            }


        }
    }

    RecyclerView recycleNewsFeed;
    /**
     * Only appended to in this class, never cleared.
     */
    private List<NewsHeadline> NewsfeeeDBdList = new ArrayList<NewsHeadline>();
    public String API_URL = "";
    TextView txtNodataFound;
    public int pagecode = 0;



}
