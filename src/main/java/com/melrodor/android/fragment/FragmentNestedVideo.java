/*
 * Shows a paged list of videos from the API in a RecyclerView. It loads page zero once the
 * fragment first becomes visible to the user, loads the next page when the user scrolls to the
 * bottom, and loads page zero again on swipe-to-refresh. Each fetch runs in GetNoticeListContent,
 * which captures pagecode when it is built and, back on the main thread, either replaces the list
 * (page zero) or appends to it. The scroll listener, refresh listener, retry dialogs and task all
 * share pagecode and IsLAstLoading. Together these ensure a scroll asks for a new page only after
 * the previous response has been handled.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.VideoLisAdapter;
import com.melrodor.android.model.VideoListData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FragmentNestedVideo extends Fragment
{
    TextView nodata;
    public Dialog dialog;
    public VideoLisAdapter mVideoLisAdapter;
    RelativeLayout relativeLoader;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list for the adapter. Every change here is followed by a notify call. A null entry
     * stands for a page still being fetched and is removed once that page's response arrives.
     */
    private List<VideoListData> VideoList = new ArrayList<VideoListData>();
    /**
     * Zero-based index of the page most recently asked for. It is raised before a scroll load,
     * reset to 0 by refresh, and lowered by cancelling the retry dialog.
     */
    public int pagecode = 0;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;
    AlertDialog packsizeDialog;
    boolean IsStartNewActivity = true;
    /**
     * True when a scroll to the bottom may start a new page load. It is cleared when a scroll or
     * refresh load starts and set again at the end of onPostExecute.
     */
    boolean IsLAstLoading = true;
    /**
     * Ensures the automatic first load in setUserVisibleHint runs only once per fragment instance.
     */
    private boolean _hasLoadedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.home_video_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);

        // Mode 0 is private mode. The stored mobile number may be null if none was saved, and it
        // is sent as-is with every video request.
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        TheDezine application = (TheDezine) (getActivity().getApplicationContext());
        getImageOptions();
        application.getImageLoader();

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        mVideoLisAdapter = new VideoLisAdapter(getActivity(), VideoList);
        recyclerView.setAdapter(mVideoLisAdapter);

        // Scroll-based paging: only downward scrolls are checked, and only while IsLAstLoading
        // allows a new request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (IsLAstLoading)
                    {
                        // True once the last adapter item is on screen. For example, 5 visible
                        // children starting at position 15 in a list of 20 gives 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            int lastItemPosition = rv.getChildCount() - 1;
                            int lastVisibleItemPosition = rv.getChildAt(lastItemPosition).getBottom();
                            int recyclerBottom = rv.getHeight();
                            // Also requires the last attached child's bottom edge to be within the
                            // RecyclerView's height, so the final row is fully shown before
                            // loading.
                            if (lastVisibleItemPosition <= recyclerBottom)
                            {
                                if (Utils.isNetworkAvailable(getActivity()))
                                {
                                    // The null placeholder is appended before the task starts, so
                                    // onPostExecute can find and remove it at the end of the list.
                                    VideoList.add(null);
                                    // The insert notification is posted rather than made directly,
                                    // since RecyclerView may reject adapter change notifications
                                    // made from inside a scroll callback.
                                    rv.post(new Runnable()
                                    {
                                        public void run()
                                        {
                                            mVideoLisAdapter.notifyItemInserted(VideoList.size() - 1);
                                        }
                                    });
                                    IsLAstLoading = false;
                                    // Must be raised before the task is constructed, because the
                                    // task copies pagecode into its page field at construction.
                                    // For example, pagecode 2 becomes 3 and page 3 is requested.
                                    pagecode++;
                                    new GetNoticeListContent().execute();
                                } else
                                    Utils.showToastShort("No Internet Connection !", getActivity());
                            }
                        }
                    }
                }
            }
        });

        mVideoLisAdapter.setOnItemClickListener(new VideoLisAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                if (VideoList.size() > 0)
                {
                    if (position != -1)
                    {
                        final VideoListData video_stock = VideoList.get(position);
                        try
                        {
                            // Keeps the text after the link's last slash as the video id and
                            // builds a watch URL around it. Its v parameter then becomes a
                            // vnd.youtube URI; for example, a link ending in abc123 yields
                            // vnd.youtube:abc123. A null link throws here and shows the toast.
                            Uri uri = Uri.parse("http://www.youtube.com/watch?v=" + video_stock.getLink().substring(video_stock.getLink().lastIndexOf("/") + 1));
                            Uri videoUri = Uri.parse("vnd.youtube:" + uri.getQueryParameter("v"));
                            Intent i = new Intent(Intent.ACTION_VIEW, videoUri);
                            // resolveActivity returns null when no installed app handles the
                            // vnd.youtube scheme, so startActivity is never called without a
                            // handler.
                            if (i.resolveActivity(getActivity().getPackageManager()) != null)
                                startActivity(i);
                            else
                                Utils.showToastShort("YouTube not installed on your Mobile !", getActivity());
                        } catch (Exception e)
                        {
                            Utils.showToastShort("Something Wrong !", getActivity());
                        }

                    }
                }

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Utils.hideKeyboard(getActivity());
                mSwipeRefreshLayout.setRefreshing(true);

                // The spinner is stopped at once when offline, and the posted runnable then only
                // shows the toast.
                if (!Utils.isNetworkAvailable(getActivity()))
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        if (Utils.isNetworkAvailable(getActivity()))
                        {
                            // Refresh always restarts from page zero. Clearing IsLAstLoading
                            // blocks scroll loads until this response is handled, and a scroll
                            // page still in flight will be discarded because its page no longer
                            // matches.
                            pagecode = 0;
                            IsLAstLoading = false;
                            new GetNoticeListContent().execute();
                        } else
                            Utils.showToastShort("No Internet Connection !", getActivity());
                    }
                });
            }
        });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the fragment is added and its view attached, so a hint that
        // arrives before onViewCreated starts no load.
        if (this.isVisible())
        {
            if (isVisibleToUser && !_hasLoadedOnce)
            {
                if (Utils.isNetworkAvailable(getActivity()))
                {
                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    new GetNoticeListContent().execute();
                } else
                    ShowNodatFoundDialog();

                // Set even when offline. In that case the no-data dialog's OK button is the way to
                // retry.
                _hasLoadedOnce = true;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void initUI(View view)
    {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        nodata = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        // The loader starts hidden and is shown only while the first or a dialog-triggered load
        // runs.
        relativeLoader.setVisibility(View.GONE);

    }

    public DisplayImageOptions getImageOptions()
    {

        // Builds display options that cache images in memory and on disk and honour EXIF
        // orientation. They use a grey placeholder while loading, for an empty URI and on failure,
        // and RGB_565 bitmaps, which use half the memory of ARGB_8888.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return defaultOptions;
    }


    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model>
    {
        RestAdapter restAdapter;
        /**
         * Copied from pagecode when the task object is created, so later changes to pagecode do
         * not alter which page this task requests or how it is matched in onPostExecute.
         */
        final int page = pagecode;

        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before doInBackground, so the adapter exists when the
            // background call uses it.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids)
        {
            Api_Model model = null;
            try
            {

                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // The page number is sent as a decimal string, together with the stored mobile
                // number and the fixed list type videos.
                model = methods.GetVideoList("videos", StrUser_Mobile, Integer.toString(page));

            } catch (Exception e)
            {
                Log.i("exception e", e.toString());
            }

            // Null means the request threw. onPostExecute treats this as failure and offers a
            // retry.
            return model;
        }

        @Override
        protected void onPostExecute(Api_Model result)
        {
            // a page asked for before a refresh is dropped; the refresh replaces the list
            if (page != pagecode)
            {
                return;
            }
            // Restores the normal list view whether the response succeeded or failed.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            Log.e("pagecode", Integer.toString(pagecode));
            if (result == null)
            {
                ShowRetryDialog();

                // drop the loading placeholder only, never a real item
                if (VideoList.size() > 0 && VideoList.get(VideoList.size() - 1) == null)
                {
                    VideoList.remove(VideoList.size() - 1);
                    mVideoLisAdapter.notifyItemRemoved(VideoList.size());
                }

            } else
            {
                // A successful page zero replaces the whole list. A later page first drops its
                // trailing null placeholder, so new items follow the real ones.
                if (pagecode == 0)
                {
                    VideoList.clear();
                } else
                {
                    if (VideoList.size() > 0 && VideoList.get(VideoList.size() - 1) == null)
                    {
                        VideoList.remove(VideoList.size() - 1);
                        mVideoLisAdapter.notifyItemRemoved(VideoList.size());
                    }
                }

                // A message code of "0" means the response carries a video list. Any exception
                // while copying it leaves whatever items were already added.
                if (result.msgcode.equals("0"))
                {
                    try
                    {
                        VideoListData mvideolist = null;
                        for (Api_Model.videos_list list : result.videos_list)
                        {
                            mvideolist = new VideoListData(list.image, list.title, list.link);
                            VideoList.add(mvideolist);

                        }

                        // An empty list after page zero shows the server's message in place of the
                        // list.
                        if (VideoList.size() == 0)
                        {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                            mVideoLisAdapter.notifyDataSetChanged();
                        } else
                        {
                            nodata.setVisibility(View.GONE);
                            mVideoLisAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e)
                    {
                    }
                } else
                {
                    // A non-success code on page zero empties the list and shows the server's
                    // message. On later pages the existing items stay and only the placeholder has
                    // been removed.
                    if (pagecode == 0)
                    {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                        VideoList.clear();
                        mVideoLisAdapter.notifyDataSetChanged();
                    }
                }
            }

            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Reopens scroll-based paging only after the response has been fully applied.
            IsLAstLoading = true;


        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-notifies the adapter so rows are rebound when the fragment returns to the foreground.
        IsStartNewActivity = true;
        if (mVideoLisAdapter != null)
            mVideoLisAdapter.notifyDataSetChanged();
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration
    {
        private int space;

        public SpacesItemDecoration()
        {
            // Converts 2dp to pixels for the current screen; for example, a density of 3.0 gives 6
            // pixels.
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {

            if (parent.getChildAdapterPosition(view) == 0)
            {
                outRect.top = 0;
                outRect.bottom = 0;

            }
            // Applied after the first-item rule, so a list of one item gets the bottom space, not
            // zero.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1)
            {
                outRect.bottom = space;
                outRect.top = 0;

            }

        }
    }


    private void ShowNodatFoundDialog()
    {
        try
        {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            // Colour value 0 is fully transparent, so only the dialog layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);
            TextView btnOK = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            btnOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // OK retries the current pagecode when online, or otherwise shows this same
                    // dialog again. In either case the current dialog is dismissed.
                    if (Utils.isNetworkAvailable(getActivity()))
                    {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else
                        ShowNodatFoundDialog();

                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e)
        {

        }

    }

    private void ShowRetryDialog()
    {
        try
        {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes();
            // Touching outside or pressing Cancel both go through the cancel listener below, so
            // both lower pagecode.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface d)
                {
                    // the next scroll to the bottom requests the page that failed
                    if (pagecode > 0)
                    {
                        pagecode = pagecode - 1;
                    }
                }
            });
            TextView btnOK = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            btnCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.cancel();
                }
            });

            btnOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A retry builds a new task, which captures the current pagecode, so the same
                    // page that failed is asked for again.
                    if (Utils.isNetworkAvailable(getActivity()))
                    {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else
                        ShowRetryDialog();

                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e)
        {

        }

    }
}
