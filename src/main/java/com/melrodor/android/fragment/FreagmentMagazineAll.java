/*
 * Shows a paged, searchable list of magazine entries in a RecyclerView. Each page comes from a
 * REST endpoint through a background AsyncTask, and tapping an entry opens a detail screen. The
 * shared pagecode field drives the flow: the first load, pull-to-refresh, search and reset set it
 * to 0 so the next result replaces the list, while reaching the bottom of the list raises it so
 * the result is appended. GetNoticeListContent records pagecode when it starts and drops its
 * result if pagecode has changed since, and IsLAstLoading blocks further bottom-of-list loads
 * until a current result has been applied. A failed request leads to a retry dialog, and a share
 * prompt can appear during a scroll load until it is accepted once.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.MagazineDetailViewScreen;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.FreagmentMagazineAllAdapter;
import com.melrodor.android.model.FreagmentMagazineAllData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit.RestAdapter;

/**
 * The host's application object must be TheDezine, because onViewCreated casts the application
 * context to it.
 */
public class FreagmentMagazineAll extends Fragment {
    RecyclerView recyclerView;
    TextView nodata;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout relativeLoader;
    LinearLayout linearResetView;
    TextView txtName, txtReset;
    /**
     * Rows handed to the adapter. Each entry holds one or two magazines, and a trailing null marks
     * a scroll load in flight until onPostExecute removes it.
     */
    private List<FreagmentMagazineAllData> FreagmentMagazineAllList = new ArrayList<>();
    public FreagmentMagazineAllAdapter mFreagmentMagazineAllAdapter;
    /**
     * Page index sent with the next request: 0 for a fresh list, raised by one per scroll load and
     * lowered by one when a failed page's retry dialog is cancelled.
     */
    public int pagecode = 0;
    boolean IsStartNewActivity = true;
    /**
     * True when a bottom-of-list load may start. It is cleared when a scroll load or refresh
     * begins, and set again only at the end of an onPostExecute whose page is still current.
     */
    boolean IsLAstLoading = true;
    String StrUser_Mobile;
    SharedPreferences prefUserLoginData, prefNewData;
    SharedPreferences.Editor editorUserLoginData, editoNewData;
    /**
     * Magazine ids in display order, two per paired row, passed to the detail screen as IdList. It
     * is cleared together with the list on every page-0 result.
     */
    ArrayList<String> ArrMagazineID = new ArrayList<>();
    /**
     * Search text in effect for requests. It is copied from StrSerchText only when a search runs,
     * and emptied by reset.
     */
    String StrFilterType = "";
    /**
     * StrSerchText holds the last non-empty text typed into the search field. The category and
     * author ids are sent with every request as they stand.
     */
    String StrSerchText = "", StrCatID = "", StrAuthID = "";
    /**
     * Limits the share prompt to once per fragment instance, even while the saved flag is still
     * empty.
     */
    boolean IsShareApp=true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds it itself.
        return inflater.inflate(R.layout.fragment_magazine_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        // The stored mobile number goes with every page request and is null if it was never saved.
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        TheDezine theDezine = (TheDezine) getActivity().getApplicationContext();
        getImageOptions();
        theDezine.getImageLoader();
        // Views must be bound before the layout manager, adapter and listeners below use them.
        FetchXMLId(view);
        prefNewData = getActivity().getApplicationContext().getSharedPreferences("NewDataPref", 0);
        editoNewData = prefNewData.edit();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        mFreagmentMagazineAllAdapter = new FreagmentMagazineAllAdapter(getActivity(), FreagmentMagazineAllList);
        recyclerView.setAdapter(mFreagmentMagazineAllAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can trigger a page load.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        // A load starts only when the last item is laid out and its bottom edge is
                        // inside the list, meaning the user has scrolled fully to the end.
                        // Example: with 10 items and 4 visible from position 6, 6 + 4 = 10 reaches
                        // the total.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // The prompt appears only while the saved AppSharePopUp value is
                                // empty, which lasts until the user accepts it, and at most once
                                // per fragment instance.
                                if (prefNewData.getString("AppSharePopUp", "").equalsIgnoreCase("") && IsShareApp) {
                                    IsShareApp=false;
                                    CreateAppShareDialog();
                                }
                                // This null row is the placeholder that onPostExecute strips
                                // before appending the page, or when the request fails.
                                FreagmentMagazineAllList.add(null);
                                // The insert notification is posted so it runs after the scroll
                                // callback returns, rather than inside it, where RecyclerView
                                // warns against adapter updates.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFreagmentMagazineAllAdapter.notifyItemInserted(FreagmentMagazineAllList.size() - 1);
                                    }
                                });
                                // Cleared before the task starts so that further scroll events
                                // during the request do not add more pages or footers.
                                IsLAstLoading = false;
                                // pagecode is advanced before the request is sent, and the task
                                // reads it when it runs. Cancelling the retry dialog of a failed
                                // page rolls it back, so a later scroll asks for it again.
                                pagecode = pagecode + 1;
                                new GetNoticeListContent().execute();
                            } else {
                                Utils.showToastShort("No Internet Connection !", getActivity());
                            }
                        }
                    }
                }
            }
        });

        mFreagmentMagazineAllAdapter.setOnItemClickListener(new FreagmentMagazineAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int PostionAfterDevid) {
                FreagmentMagazineAllData itemData = FreagmentMagazineAllList.get(position);
                if (PostionAfterDevid == 0) {
                    Intent mIntent = new Intent(getActivity(), MagazineDetailViewScreen.class);
                    mIntent.putExtra("ID", itemData.getID1());
                    // The detail screen receives the tapped id together with every id loaded so
                    // far, in list order.
                    mIntent.putStringArrayListExtra("IdList", ArrMagazineID);
                    mIntent.putExtra("Arrived", "main");
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(getActivity(), MagazineDetailViewScreen.class);
                    mIntent.putExtra("ID", itemData.getID2());
                    mIntent.putStringArrayListExtra("IdList", ArrMagazineID);
                    mIntent.putExtra("Arrived", "main");
                    startActivity(mIntent);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Utils.hideKeyboard(getActivity());
                        // The spinner is turned on and then off again at once when offline, so the
                        // gesture gives visible feedback without sending a request.
                        mSwipeRefreshLayout.setRefreshing(true);
                        if (!Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // The load runs in a later main-thread pass, after the refresh handler has
                        // returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                                    // Page 0 makes the result replace the list. Clearing
                                    // IsLAstLoading stops scroll loads from starting while the
                                    // refresh is in flight.
                                    pagecode = 0;
                                    IsLAstLoading = false;
                                    new GetNoticeListContent().execute();
                                } else {
                                    Utils.showToastShort("No Internet Connection !", getActivity());
                                }
                            }
                        });
                    }
                }
        );

        // On first display the loader covers the list until onPostExecute swaps them back. When
        // offline, the no-data dialog offers a retry instead.
        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        } else {
            ShowNodatFoundDialog();
        }

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the search and reloads page 0 without a filter. The category and
                // author ids are left as they are.
                StrFilterType = "";
                StrSerchText = "";
                pagecode = 0;
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a share prompt that cannot be cancelled. Only the OK button stores AppSharePopUp as
     * Done and starts sharing, so closing or cancelling lets it appear again in a later fragment
     * instance. Any exception while building it is logged and the prompt is skipped.
     */
    private void CreateAppShareDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_share_app, null);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            TextView txtDialogCancel = (TextView) dialogView.findViewById(R.id.txtDialogCancel);
            TextView txtDialogOk = (TextView) dialogView.findViewById(R.id.txtDialogOk);
            LinearLayout linearClose = (LinearLayout) dialogView.findViewById(R.id.linearClose);
            linearClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            txtDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    editoNewData.putString("AppSharePopUp", "Done");
                    editoNewData.commit();
                    ShareAppMethods();
                }
            });

            txtDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // The transparent window background lets the inflated layout define the dialog's
            // visible shape.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            Log.e("Error", e.getMessage() + "      1");
        }
    }

    /**
     * Shares the app's message with a store link built from the package name. It first tries an
     * image post carrying the logo, and if any step throws it sends text only. Both intents are
     * limited by setPackage to one messaging app and wrapped in a chooser.
     */
    private void ShareAppMethods() {
        try {
            String Message =
                    getResources().getString(R.string.app_share_message) + "\n\n" + "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();
            // Writes the logo bitmap into the shared media store to get a content Uri that another
            // app can read. A new image is inserted on every share.
            String StrImagePath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), icon, "", null);
            Uri ImageUri = android.net.Uri.parse(StrImagePath);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setType("image/*");
            intent.putExtra(android.content.Intent.EXTRA_STREAM, ImageUri);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Community Magazine App");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, Message);
            // Grants the receiving app read access to the image Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            // Fall back to a text-only share when the logo image cannot be attached
            String Message =
                    getResources().getString(R.string.app_share_message) + "\n\n" + "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Community Magazine App");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, Message);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share via"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    /**
     * Builds image display settings with memory and disk caching, EXIF-aware orientation, and one
     * placeholder drawable for loading, empty and failed images. RGB_565 uses two bytes per pixel
     * instead of four.
     */
    public DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image_for_popup)
                .showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
                .showImageOnFail(R.drawable.defaut_user_image_for_popup)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clearing first stops items from doubling up each time the menu is rebuilt.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search ...");
        // The search view's close button is reused as a send button that runs the search.
        ImageView mImageView_Search = (ImageView) searchView.findViewById(R.id.search_close_btn);
        mImageView_Search.setImageResource(R.drawable.ic_menu_send);
        mImageView_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard(getActivity());
                // A search needs non-empty text. Online, an empty field does nothing; offline, the
                // no-data dialog always appears.
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                        searchItem.collapseActionView();
                    }
                } else {
                    ShowNodatFoundDialog();
                }
            }
        });
        // Collapsing the search view also runs the search, which is how a keyboard submit takes
        // effect.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Utils.hideKeyboard(getActivity());
                // Any collapse, including the back gesture, reloads page 0 with the last typed
                // text when that text is non-empty.
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                    }
                } else {
                    ShowNodatFoundDialog();
                }
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit only collapses the item; the collapse listener above does the loading.
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Empty text is ignored, so StrSerchText keeps the last non-empty query after the
                // field is cleared.
                if (s.length() > 0) {
                    StrSerchText = s;
                }
                return false;
            }
        });
    }

    /**
     * Binds the layout's views to the fields. The reset bar and the loader start hidden.
     */
    private void FetchXMLId(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        nodata = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        linearResetView = (LinearLayout) view.findViewById(R.id.linearResetView);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtReset = (TextView) view.findViewById(R.id.txtReset);
        linearResetView.setVisibility(View.GONE);
        relativeLoader.setVisibility(View.GONE);
    }

    /**
     * Each load creates a new instance, because an AsyncTask can be executed only once. The task
     * fetches one page in the background and applies it to the list on the main thread.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        int page;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread, so page records pagecode as it was at execute
            // time, before any later search, refresh or scroll changes it.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
            page = pagecode;
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                // The Retrofit proxy call is synchronous and runs on the background thread. Any
                // network or parsing error is caught and reported as a null result.
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // All filters go with every page request. StrFilterType is empty unless a search
                // is active, and the page taken from pagecode is sent as a decimal string.
                return methods.GetMagagineAllList("magazine", StrUser_Mobile, Integer.toString(page), StrFilterType, StrCatID, StrAuthID);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(Api_Model result) {
            // A page asked for before a search, reset or refresh is dropped; the newer load
            // replaces the list.
            if (page != pagecode) {
                return;
            }
            // The loader and spinner are cleared as soon as a current result arrives, before the
            // retry dialog can appear.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", Integer.toString(pagecode));
            if (result == null) {
                ShowRetryDialog();
                // With no result, the trailing element is dropped only when it is the null footer
                // row of a scroll load. The removal index equals the new size because the row was
                // the last one.
                if (FreagmentMagazineAllList.size() > 0 && FreagmentMagazineAllList.get(FreagmentMagazineAllList.size() - 1) == null) {
                    FreagmentMagazineAllList.remove(FreagmentMagazineAllList.size() - 1);
                    mFreagmentMagazineAllAdapter.notifyItemRemoved(FreagmentMagazineAllList.size());
                }
            } else {
                // Page 0 replaces both the list and the id array. A later page first strips the
                // null placeholder and then appends.
                if (pagecode == 0) {
                    FreagmentMagazineAllList.clear();
                    ArrMagazineID.clear();
                } else {
                    if (FreagmentMagazineAllList.size() > 0 && FreagmentMagazineAllList.get(FreagmentMagazineAllList.size() - 1) == null) {
                        FreagmentMagazineAllList.remove(FreagmentMagazineAllList.size() - 1);
                        mFreagmentMagazineAllAdapter.notifyItemRemoved(FreagmentMagazineAllList.size());
                    }
                }

                // msgcode "0" marks a page with items. Any other code leaves an appended list
                // unchanged, but on page 0 it empties the list and shows the server's message.
                if (result.msgcode.equals("0")) {
                    try {
                        Random random = new Random();
                        String StrAG_real_use_id = "", StrAG_real_use_image = "", StrAG_real_user_name = "", StrAG_real_user_professional = "", StrAG_real_user_likes_no = "", StrAG_img_user_id = "", StrAG_img_user_image = "", StrAG_img_user_name = "", StrAG_img_user_professional = "", StrAG_img_user_likes_no = "";
                        int int_pos = 0;
                        int int_ClickID = 0;
                        int IntRandom = 0;
                        // A non-numeric count throws here, before any row is added, and the
                        // exception is swallowed, so such a page changes nothing on screen.
                        int IntCount = Integer.parseInt(result.count);

                        // Randomly lay items out either as single rows or paired into two-item rows
                        for (Api_Model.magazine_list obj : result.magazine_list) {
                            // Trace with count 3: item 1 is at position 1, below 3, so a random 1
                            // stores it as a left half. Item 2 keeps IntRandom at 1 and completes
                            // the pair row. Item 3 is at position 3, not below 3, so it becomes a
                            // single row. A pair never starts on the item whose position reaches
                            // the count.
                            int_pos = int_pos + 1;
                            if (IntRandom == 0) {
                                if (IntCount > int_pos) {
                                    IntRandom = random.nextInt(2);
                                } else {
                                    IntRandom = 0;
                                }
                            }
                            Log.e("EGterandom", IntRandom + "    ok");
                            if (IntRandom == 0) {
                                FreagmentMagazineAllData itemData = new FreagmentMagazineAllData(obj.ID1, obj.image1, obj.title1, obj.catgory1,
                                        obj.date1, "", "", "", "", "");
                                FreagmentMagazineAllList.add(itemData);
                                ArrMagazineID.add(obj.ID1);
                                IntRandom = 0;
                            } else {
                                // int_ClickID alternates between 0 and 1. A value of 0 means the
                                // next paired item becomes the left half; 1 means a left half is
                                // waiting for its right.
                                if (int_ClickID == 0) {
                                    int_ClickID = 1;
                                    StrAG_real_use_id = obj.ID1;
                                    StrAG_real_use_image = obj.image1;
                                    StrAG_real_user_name = obj.title1;
                                    StrAG_real_user_professional = obj.catgory1;
                                    StrAG_real_user_likes_no = obj.date1;
                                } else {
                                    int_ClickID = 0;
                                    StrAG_img_user_id = obj.ID1;
                                    StrAG_img_user_image = obj.image1;
                                    StrAG_img_user_name = obj.title1;
                                    StrAG_img_user_professional = obj.catgory1;
                                    StrAG_img_user_likes_no = obj.date1;
                                    IntRandom = 0;

                                    FreagmentMagazineAllData itemData = new FreagmentMagazineAllData(StrAG_real_use_id, StrAG_real_use_image, StrAG_real_user_name, StrAG_real_user_professional,
                                            StrAG_real_user_likes_no, StrAG_img_user_id, StrAG_img_user_image, StrAG_img_user_name, StrAG_img_user_professional, StrAG_img_user_likes_no);

                                    FreagmentMagazineAllList.add(itemData);
                                    ArrMagazineID.add(StrAG_real_use_id);
                                    ArrMagazineID.add(StrAG_img_user_id);
                                }
                            }
                        }

                        // When parsing leaves the list empty, the server's message is shown in
                        // place of rows.
                        if (FreagmentMagazineAllList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                            mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception ew) {

                    }
                } else {
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                        FreagmentMagazineAllList.clear();
                        mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                    }
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Bottom-of-list loads are re-enabled only here, so a dropped stale result leaves them
            // blocked until the current load finishes.
            IsLAstLoading = true;
        }
    }

    /**
     * Shows a dialog that an outside touch cannot dismiss. Its button retries the current pagecode
     * when online, or opens another copy of the dialog when still offline, and closes itself
     * either way. Exceptions while building it are swallowed, so no dialog appears.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception es) {

        }
    }

    /**
     * Shown when a request returns no result. The Cancel button and an outside touch both go
     * through cancel(), which fires the listener that rolls pagecode back. OK uses dismiss(),
     * which does not fire it, so a retry asks for the same page.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // the next scroll to the bottom requests the page that failed
                    if (pagecode > 0) {
                        // Example: page 3 fails and cancelling lowers pagecode to 2. A failed page
                        // 0 leaves it at 0.
                        pagecode = pagecode - 1;
                    }
                }
            });
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        // When still offline, a fresh retry dialog replaces this one. This one is
                        // dismissed, not cancelled, so pagecode is left unchanged.
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception es) {

        }
    }
}
