/*
 * Lists the items of one news feed in a tab and opens a detail screen for a tapped item. The feed
 * is requested only when setUserVisibleHint reports the tab visible, the fragment's view exists,
 * no fetch has started yet and the device is online. The inner AsyncTask fetches the raw XML in
 * the background, then on the main thread closes the dialog, turns the XML into JSON, reads it
 * into GujaratiNewsPojo and adds the channel's items to the adapter's list. txtNodataFound is
 * shown whenever that list ends up empty.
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
 * News tab that fetches one RSS feed once (again after a failed fetch), converts the XML to JSON
 * and lists its items. Tapping an item opens the detail screen.
 */
public class GSBusiness extends Fragment {

    RecyclerView recycleNewsFeed;
    ProgressDialog loading;
    public NewsGSAdapter mNewsGSAdapter;
    /**
     * Shared with the adapter; only onPostExecute adds to it, and the click listener reads from it
     * by position.
     */
    private List<Item> NewsfeeedList = new ArrayList<>();
    /**
     * Replaced in onCreateView before any fetch can start, because setUserVisibleHint only fetches
     * once the view exists.
     */
    public String API_URL = " ";
    TextView txtNodataFound;
    /**
     * Cleared when a detail screen is being opened and restored in onResume, so taps made before
     * returning do nothing.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;
    /**
     * Set only when a fetch starts, and cleared again by the catch in onPostExecute.
     */
    private boolean _hasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_news_common, null);


        FetchXMLId(view);

        API_URL = "http://gujaratsamachar.com/index.php/rss/business";

        FetchXMLId(view);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager1);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());

        // The adapter holds the same list instance that loadProductList fills later.
        mNewsGSAdapter = new NewsGSAdapter(getActivity(), NewsfeeedList);
        recycleNewsFeed.setAdapter(mNewsGSAdapter); //setting external adapter object

        mNewsGSAdapter.setOnItemClickListener(new NewsGSAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Ignores taps while a detail screen is already opening or before anything has
                // loaded.
                if (IsStartNewActivity && NewsfeeedList.size() > 0) {

                    if (position != RecyclerView.NO_POSITION) {
                        IsStartNewActivity = false;

                        Item p = NewsfeeedList.get(position);
                        NewsFeedMainActivity activity = (NewsFeedMainActivity) getActivity();
                        // Passes the tapped row's lyt_parent view and the item's text fields; the
                        // cast needs the host activity to be a NewsFeedMainActivity.
                        ActivityNewsDetailsGujarati.navigate(activity, v.findViewById(R.id.lyt_parent), p.getTitle(), p.getPubDate(), p.getDescription(), p.getLink(), "Gujarat Samachar");
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() becomes true only after onCreateView has produced a view that is attached to
        // a window.
        if (isVisible()) { // instead of getUserVisibleHint()
            // Load the feed only the first time the tab becomes visible
            if (isVisibleToUser && !_hasLoadedOnce) {

                if (Utils.isNetworkAvailable(getActivity())) {
                    // Created non-cancelable and then made cancelable, so the back key can close
                    // the dialog while the task keeps running.
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    _hasLoadedOnce = true;
                }
            }

        }
    }

    /**
     * Allows opening a news item again after returning to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog left open by an unfinished fetch so it does not stay on screen after
        // this tab's view is destroyed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    private void FetchXMLId(View view) {
        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);
        txtNodataFound = (TextView) view.findViewById(R.id.txtNodataFound);
    }

    // Adds bottom spacing after the last item of the list
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // Computed once from the display metrics; 2dp at a density of 2.0 becomes 4 pixels.
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The first row gets no extra offset.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }

            // The last row gets the bottom gap; for a one-item list this runs after the first-row
            // check and so wins.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }


        }
    }

    private class loadProductList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returned as null when RestClient throws; onPostExecute then fails at trim() and
            // resets the load flag.
            String Tag_Ret = null;
            String url = API_URL;

            try {
                RestClient client = new RestClient(url);
                client.Execute(RequestMethod.GET);
                Tag_Ret = client.getResponse();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return Tag_Ret;
        }

        @Override
        protected void onPostExecute(String respomse) {
            super.onPostExecute(respomse);
            try {
                // Done first inside the try so the dialog closes on both the success path and the
                // failure path.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

                XmlToJson xmlToJson = new XmlToJson.Builder(respomse.trim()).build();

                String json_string = xmlToJson.toString().trim();

                Gson gson = new Gson();

                // Gson maps the converted JSON into the pojo, whose getRss(), getChannel() and
                // getItem() calls lead to the list of items.
                GujaratiNewsPojo ProductListPojo = gson.fromJson(json_string, GujaratiNewsPojo.class);
                NewsfeeedList.addAll(ProductListPojo.getRss().getChannel().getItem());

                mNewsGSAdapter.notifyDataSetChanged();
                if (NewsfeeedList.size() == 0)
                    txtNodataFound.setVisibility(View.VISIBLE);
                else
                    txtNodataFound.setVisibility(View.GONE);
            } catch (Exception ex) {
                // Lets the next visibility change start a new fetch; the empty message below
                // reflects whatever the list still holds.
                _hasLoadedOnce = false;
                if (NewsfeeedList.size() == 0)
                    txtNodataFound.setVisibility(View.VISIBLE);
                else
                    txtNodataFound.setVisibility(View.GONE);
            }
        }
    }
}
