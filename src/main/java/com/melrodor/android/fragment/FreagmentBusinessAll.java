/*
 * Shows a paged, filterable list of business members fetched from a remote API, and lets the user
 * open a member's detail screen, view their image or dial their phone. GetNoticeListContent is the
 * only loader for the list: each trigger (first load, tab visibility, pull-to-refresh,
 * bottom-of-list scroll, text search, city or profession pick, reset, retry) sets the shared
 * fields pagecode, StrFilterType, FilterCityName and FilterProfessionName, then starts the task,
 * which reads them on a background thread. Page 0 replaces the list and later pages append to it,
 * with a null row standing in as a loading indicator while a page is in flight. The city and
 * profession choices come from GetCityArray and GetProfessionArray, which fetch once, cache into
 * paired lists and open a searchable picker dialog. Dial taps are rate-limited through a local
 * database of call timestamps.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.BusinessDirecory;
import com.melrodor.android.activity.BusinessDirectoryDetailView;
import com.melrodor.android.activity.BusinessProfileActivity;
import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.BusinessDirecoryAdapter;
import com.melrodor.android.adapter.FilterSearchAdapterNew;
import com.melrodor.android.adapter.FilterSerchAdapter;
import com.melrodor.android.dbhelper.LocalTheDezineDB;
import com.melrodor.android.model.BusinessDirecoryData;
import com.melrodor.android.model.FilterSearchData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * A support-library Fragment whose views, adapter and filter state live in the fields below, all
 * touched on the UI thread except where GetNoticeListContent reads them in doInBackground.
 */
public class FreagmentBusinessAll extends Fragment {
    /**
     * Backing list shared by reference with mBusinessDirecoryAdapter, so it must be changed in
     * place and followed by a notify call. A trailing null entry marks the "loading more" row
     * added by the scroll listener and removed in GetNoticeListContent.onPostExecute.
     */
    private List<BusinessDirecoryData> BusinessDirecoryList = new ArrayList<>();
    TextView nodata;
    RecyclerView recyclerView;
    public BusinessDirecoryAdapter mBusinessDirecoryAdapter;
    RelativeLayout relativeLoader;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView txtName, txtReset;
    LinearLayout linearResetView, linearCountViewl;
    TextView txtCount;
    FloatingActionButton fab;
    TextView txtToastCountMsg;
    LinearLayout linearShowToastMsg;
    LocalTheDezineDB mLocalTheDezineDB;
    String strCallPhone;
    /**
     * Zero-based page number sent to the server; 0 means "replace the list", anything higher means
     * "append", so every fresh query resets it to 0 before starting the task.
     */
    public int pagecode = 0;
    /**
     * IsStartNewActivity blocks a second detail screen from opening until onResume re-arms it;
     * IsLAstLoading is false while a list request is in flight, so scrolling cannot queue a second
     * page request.
     */
    boolean IsStartNewActivity = true, IsLAstLoading = true;
    SharedPreferences prefUserLoginData, prefBusinessData;
    SharedPreferences.Editor editorUserLoginData, editorBusinessData;
    String StrUser_Mobile, StrBusiness_company_name;
    /**
     * Each filter comes as a pair: the Serch list is what the picker adapter shows and is
     * rewritten as the user types, while the FilterSerch list holds the full set from the server
     * and is only read when rebuilding the shown list.
     */
    private List<FilterSearchData> SerchCityList = new ArrayList<>();
    private List<FilterSearchData> FilterSerchCityList = new ArrayList<>();
    private List<FilterSearchData> SerchProfessionList = new ArrayList<>();
    private List<FilterSearchData> FilterSerchProfessionList = new ArrayList<>();
    /**
     * Search text actually sent to the server; copied from StrSerchText only when the search is
     * run, so typing alone does not change the query.
     */
    String StrFilterType = "";
    /**
     * Live text of the toolbar SearchView, updated on every keystroke by onQueryTextChange.
     */
    String StrSerchText = "";
    /**
     * Holds whichever of the filter dialogs was created last, so the listeners inside each dialog
     * dismiss the one currently open.
     */
    public Dialog dialog;
    /**
     * Either "City" or "Profession", set by the matching picker; it is passed to that picker's
     * adapter and used in the "Result for" banner.
     */
    String CityProfessionStrFilterType = "";
    /**
     * City and profession filters are independent: picking one does not clear the other, so both
     * are sent until the reset link clears them.
     */
    String FilterCityName = "";
    String FilterProfessionName = "";
    int ThisvisibleItemCount = 0;
    /**
     * Total member count as a string from the last successful response, used in the scroll toast
     * and the header count; it stays empty until the first success.
     */
    String itemCount = "";
    /**
     * One-shot guard so setUserVisibleHint starts at most one load for the life of this fragment
     * instance.
     */
    private boolean _hasLoadedOnce = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_businnes_directory, container, false);
        return rootView;

    }

    /**
     * Wires up everything once the layout exists, then starts the first page-0 load if the network
     * is available. Views must be bound by FetchXMLId before any listener below uses them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Mode 0 is Context.MODE_PRIVATE; the stored mobile number is sent with every API request,
        // so an empty string is sent if the user never logged in.
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences(
                "UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");

        prefBusinessData = getActivity().getSharedPreferences("UserBusinessPref", 0);
        editorBusinessData = prefBusinessData.edit();
        StrBusiness_company_name = prefBusinessData.getString("company_name", "");

        // Casts the application object to the app's Application subclass; this throws
        // ClassCastException if the manifest names a different application class.
        TheDezine app = (TheDezine) getActivity().getApplicationContext();
        getImageOptions();
        app.getImageLoader();

        FetchXMLId(view);
        mLocalTheDezineDB = new LocalTheDezineDB(getActivity());

        // Declared final so the anonymous scroll listener below can read positions from it.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        mBusinessDirecoryAdapter = new BusinessDirecoryAdapter(getActivity(), BusinessDirecoryList);
        recyclerView.setAdapter(mBusinessDirecoryAdapter);

        // Every scroll updates and briefly shows a "Showing N/total" badge; only downward scrolls
        // (dy > 0) can request the next page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                linearShowToastMsg.setVisibility(View.VISIBLE);
                if (dy > 0) {
                    // Positions are zero-based, so adding one gives the count shown: last visible
                    // position 19 with itemCount "250" shows "Showing 20/250 members". The layout
                    // manager returns -1 when nothing is laid out, so the text is left alone then.
                    ThisvisibleItemCount = mLayoutManager.findLastVisibleItemPosition();
                    if (ThisvisibleItemCount != -1) {
                        txtToastCountMsg.setText("Showing " +
                                String.valueOf((ThisvisibleItemCount + 1) + "/" + itemCount + " members"));
                    }
                    // Each scroll event posts its own hide after 3000 ms, so the badge disappears
                    // about three seconds after the first event of a burst, not the last.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearShowToastMsg.setVisibility(View.GONE);
                        }
                    }, 3000);

                    // The bottom test compares laid-out rows with the adapter size: with 20 items,
                    // first visible position 15 and 5 children, 15 + 5 >= 20, so the end has been
                    // reached, provided the last child's bottom is inside the list.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    // Load the next page once the last item is fully visible
                    if (IsLAstLoading) {
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                            // With no connection, nothing changes and pagecode is not advanced, so
                            // scrolling again retries the same next page.
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // RecyclerView does not allow adapter changes while it is
                                // dispatching a scroll callback, so the null placeholder row is
                                // added on a later message-loop turn.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BusinessDirecoryList.add(null);
                                        mBusinessDirecoryAdapter.notifyItemInserted(BusinessDirecoryList.size() - 1);
                                    }
                                });
                                // Cleared before the task starts and set back to true only at the
                                // end of onPostExecute, so further scroll events during the
                                // request do not fire more page loads.
                                IsLAstLoading = false;
                                pagecode = pagecode + 1;
                                linearCountViewl.setVisibility(View.GONE);
                                new GetNoticeListContent().execute();
                            } else {
                                Utils.showToastShort("No Internet Connection !", getActivity());
                            }
                        }
                    }
                } else {
                    ThisvisibleItemCount = mLayoutManager.findLastVisibleItemPosition();
                    if (ThisvisibleItemCount != -1) {
                        txtToastCountMsg.setText("Showing " +
                                String.valueOf((ThisvisibleItemCount + 1) + "/" + itemCount + " members"));
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearShowToastMsg.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        });

        // Type 0 opens the detail screen, Type 1 dials the member's phone via the rate limiter,
        // Type 2 opens the member image full-screen; which type a tap sends is decided by the
        // adapter.
        mBusinessDirecoryAdapter.setOnItemClickListener(new BusinessDirecoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int Type) {
                BusinessDirecoryData item = BusinessDirecoryList.get(position);
                if (Type == 0) {
                    // IsStartNewActivity is cleared before navigating so a fast double tap opens
                    // only one detail screen; onResume sets it back when the user returns.
                    if (IsStartNewActivity) {
                        if (BusinessDirecoryList.size() > 0 && position != -1) {
                            IsStartNewActivity = false;
                            BusinessDirectoryDetailView.navigate((BusinessDirecory) getActivity(), v.findViewById(R.id.imgBusinessImage), item);
                        }
                    }
                } else if (Type == 1) {
                    // The number is kept in a field because InsertCallCountinlocalDB takes no
                    // arguments and reads it from there.
                    strCallPhone = item.getPhone();
                    InsertCallCountinlocalDB();

                } else if (Type == 2) {
                    DisplayDialog(item.getImage());
                }
            }
        });

        // Pull-to-refresh reloads page 0 with the current filters kept; with no network the
        // spinner is stopped at once and a toast is shown.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The network is checked a second time in the posted runnable; only this check
                // decides whether page 0 is requested.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                            pagecode = 0;
                            IsLAstLoading = false;
                            linearCountViewl.setVisibility(View.VISIBLE);
                            new GetNoticeListContent().execute();
                        } else {
                            Utils.showToastShort("No Internet Connection !", getActivity());
                        }
                    }
                });
            }
        });

        // Clears the search text and both picker filters, then reloads page 0 unfiltered, hiding
        // the "Result for" bar and bringing back the filter button.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrFilterType = "";
                CityProfessionStrFilterType = "";
                FilterCityName = "";
                FilterProfessionName = "";
                pagecode = 0;
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                linearCountViewl.setVisibility(View.VISIBLE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog();
            }
        });

        // Tapping the count badge jumps to the top of the list.
        linearShowToastMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        // First load on view creation; setUserVisibleHint may start another when the fragment
        // becomes the visible page.
        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
            pagecode = 0;
            IsLAstLoading = false;
            linearCountViewl.setVisibility(View.VISIBLE);
            new GetNoticeListContent().execute();

        } else {
            Utils.showToastShort("No Internet Connection !", getActivity());
        }

    }

    /**
     * Called by a pager when this page's visibility changes. isVisible() is false until the view
     * is attached, so a call that arrives before onViewCreated does nothing and leaves
     * _hasLoadedOnce false for a later call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This load uses whatever pagecode and filters currently hold rather than resetting them;
        // the offline branch shows the no-data dialog, whose OK retries.
        if (isVisible() && isVisibleToUser && !_hasLoadedOnce) {
            if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                linearCountViewl.setVisibility(View.VISIBLE);
                new GetNoticeListContent().execute();
            } else {
                ShowNodatFoundDialog();
            }
            _hasLoadedOnce = true;
        }
    }

    /**
     * Builds a non-cancelable prompt whose OK opens BusinessProfileActivity and whose cancel and
     * close controls only dismiss it; any exception while building it is logged and the prompt is
     * not shown.
     */
    private void CreateBusinessProfileUpdateDialog() {
        try {
            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(getActivity());
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_profile_updates, null);
            alert.setView(dialogView);
            final android.support.v7.app.AlertDialog mAlertDialog = alert.create();
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
            final TextView txtCancel = (TextView) dialogView.findViewById(R.id.txtDialogCancel);
            final TextView txtOk = (TextView) dialogView.findViewById(R.id.txtDialogOk);
            final LinearLayout linearClose = (LinearLayout) dialogView.findViewById(R.id.linearClose);

            linearClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });

            txtOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                    startActivity(new Intent(getActivity(), BusinessProfileActivity.class));
                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });
            // A ColorDrawable of 0 is fully transparent, so only the custom layout's own
            // background is visible.
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            Log.e("Error", "" + e.getMessage() + "      1");
        }
    }

    /**
     * Re-reads the company name in case it was edited on another screen, and re-arms detail
     * navigation after returning from the detail view.
     */
    @Override
    public void onResume() {
        super.onResume();
        StrBusiness_company_name = prefBusinessData.getString("company_name", "");
        IsStartNewActivity = true;
    }

    /**
     * Opens the small chooser anchored toward the bottom-right with two options, profession and
     * city. Each option uses the cached list when it is non-empty and otherwise fetches it, and
     * the fetch task opens the picker itself when it succeeds.
     */
    public void CustomDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // getAttributes returns the window's own params object, so the gravity set on it applies
        // to this dialog's window.
        final WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        dialog.setCanceledOnTouchOutside(true); // dialog baher clik karta jae jay mate
        View crossBtn = dialog.findViewById(R.id.cross);

        View relativeProfession = dialog.findViewById(R.id.relativeProfession);
        View relativeCity = dialog.findViewById(R.id.relativeCity);

        relativeProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cache test looks at the shown list, not the full one, so if a previous
                // search left it empty the list is fetched from the server again.
                if (SerchProfessionList.size() > 0) {
                    CreateDialogForSubcategory();
                } else {
                    new GetProfessionArray().execute();
                }
            }
        });
        relativeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (SerchCityList.size() > 0) {
                    CreateDialogForCity();
                } else {
                    new GetCityArray().execute();
                }
            }
        });
        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Opens the searchable profession picker over SerchProfessionList. Picking an entry stores its
     * name in FilterProfessionName and reloads page 0 with that filter.
     */
    private void CreateDialogForSubcategory() {
        CityProfessionStrFilterType = "Profession";
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.layout_forfilter);

        final RecyclerView recyclerViewFilter = (RecyclerView) dialog.findViewById(R.id.recyclerViewFilter);
        final EditText edtSearchText = (EditText) dialog.findViewById(R.id.edtSearchText);
        TextView txtSelectText = (TextView) dialog.findViewById(R.id.txtSelectText);
        ImageView imgBackImage = (ImageView) dialog.findViewById(R.id.imgBackImage);
        txtSelectText.setText("Select Profession");
        edtSearchText.setHint("Search By Profession");

        recyclerViewFilter.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerViewFilter.setHasFixedSize(true);
        recyclerViewFilter.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same list object the text watcher rewrites, which is why the
        // watcher can just notifyDataSetChanged.
        final FilterSearchAdapterNew mFilterSearchAdapterNew = new FilterSearchAdapterNew(getActivity(), SerchProfessionList, CityProfessionStrFilterType);
        recyclerViewFilter.setAdapter(mFilterSearchAdapterNew);

        imgBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mFilterSearchAdapterNew.setOnItemClickListener(new FilterSearchAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(String Type, String ID) {
                // Clearing the box runs the text watcher's empty-text branch, which refills the
                // shown list from the full list so the picker opens unfiltered next time.
                edtSearchText.setText("");
                dialog.dismiss();
                Utils.hideKeyboard(getActivity());
                FilterProfessionName = Type;
                pagecode = 0;
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                // Unlike pull-to-refresh, a filtered result hides the total-count header and swaps
                // the filter button for the reset bar until the reset link is tapped.
                linearCountViewl.setVisibility(View.GONE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
                txtName.setText("Result for   " + CityProfessionStrFilterType + " - " + FilterProfessionName);
            }
        });

        // Filtering is local: a case-insensitive substring match of each entry's name against the
        // typed text, rebuilt from the full list on every change.
        edtSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String StrSerchText = s.toString();
                Log.e("Str_Filter", StrSerchText);
                if (s.length() > 0) {
                    SerchProfessionList.clear();
                    for (FilterSearchData item : FilterSerchProfessionList) {
                        String strPLCName = item.getName();
                        // For example, with full list "Architect", "Interior Designer",
                        // "Carpenter", typing "ar" keeps "Architect" and "Carpenter", and typing
                        // "des" keeps only "Interior Designer".
                        if (strPLCName.toLowerCase().contains(StrSerchText.toLowerCase()))
                            SerchProfessionList.add(item);
                    }
                    mFilterSearchAdapterNew.notifyDataSetChanged();
                } else {
                    // Empty text restores every entry, in the server's order.
                    SerchProfessionList.clear();
                    for (FilterSearchData item : FilterSerchProfessionList) {
                        SerchProfessionList.add(item);
                    }
                    mFilterSearchAdapterNew.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.show();

    }

    /**
     * City counterpart of CreateDialogForSubcategory, using the same dialog layout with
     * SerchCityList and FilterSerchAdapter. The chosen name becomes FilterCityName for the next
     * page-0 load.
     */
    private void CreateDialogForCity() {
        CityProfessionStrFilterType = "City";
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.layout_forfilter);

        final RecyclerView recyclerViewFilter = (RecyclerView) dialog.findViewById(R.id.recyclerViewFilter);
        final EditText edtSearchText = (EditText) dialog.findViewById(R.id.edtSearchText);
        TextView txtSelectText = (TextView) dialog.findViewById(R.id.txtSelectText);
        ImageView imgBackImage = (ImageView) dialog.findViewById(R.id.imgBackImage);
        txtSelectText.setText("Select City");
        edtSearchText.setHint("Search By City");

        recyclerViewFilter.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerViewFilter.setHasFixedSize(true);
        recyclerViewFilter.setItemAnimator(new DefaultItemAnimator());
        // The city adapter's click callback passes only the entry's name, and that string is what
        // gets sent to the server.
        final FilterSerchAdapter mFilterSerchAdapter = new FilterSerchAdapter(getActivity(), SerchCityList, CityProfessionStrFilterType);
        recyclerViewFilter.setAdapter(mFilterSerchAdapter);

        imgBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mFilterSerchAdapter.setOnItemClickListener(new FilterSerchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String Type) {
                // Same reason as in the profession picker: clearing the text restores the full
                // city list for the next time the picker opens.
                edtSearchText.setText("");
                dialog.dismiss();
                Utils.hideKeyboard(getActivity());
                // FilterProfessionName is left as it was, so a city pick made after a profession
                // pick narrows by both.
                FilterCityName = Type;
                pagecode = 0;
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                linearCountViewl.setVisibility(View.GONE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
                txtName.setText("Result for   " + CityProfessionStrFilterType + " - " + FilterCityName);
            }
        });

        edtSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String StrSerchText = s.toString();
                Log.e("Str_Filter", StrSerchText);
                if (s.length() > 0) {
                    SerchCityList.clear();
                    for (FilterSearchData item : FilterSerchCityList) {
                        String strPLCName = item.getName();
                        if (strPLCName.toLowerCase().contains(StrSerchText.toLowerCase()))
                            SerchCityList.add(item);
                    }
                    mFilterSerchAdapter.notifyDataSetChanged();
                } else {
                    SerchCityList.clear();
                    for (FilterSearchData item : FilterSerchCityList) {
                        SerchCityList.add(item);
                    }
                    mFilterSerchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.show();

    }

    /**
     * Hands the image path to a separate activity under the "ImageURL" extra; the path is passed
     * through as given, even if null or empty.
     */
    private void DisplayDialog(String ImagePath) {
        Intent intent = new Intent(getActivity(), DialogForPopupDisplayImage.class);
        intent.putExtra("ImageURL", ImagePath);
        startActivity(intent);
    }

    /**
     * Universal Image Loader options: cache in memory and on disk, apply EXIF orientation, and
     * show one placeholder drawable while loading, for an empty URI and on failure. RGB_565 uses 2
     * bytes per pixel instead of 4 for ARGB_8888, at the cost of transparency.
     */
    public DisplayImageOptions getImageOptions() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image_for_popup)
                .showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
                .showImageOnFail(R.drawable.defaut_user_image_for_popup)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;

    }

    /**
     * Dials strCallPhone unless the local call log shows too many recent dials, and logs each
     * allowed dial as a new numbered row with the current time. Every database or intent error is
     * only logged, so a failure means no dial and no block dialog.
     */
    private void InsertCallCountinlocalDB() {
        try {
            mLocalTheDezineDB.OpenDB();
            int LastCallCountNumber = mLocalTheDezineDB.getTotalRowCount();
            int ThisCallCountNumber = mLocalTheDezineDB.getCallClickedCount();
            // After 30 calls, block dialing while the 30th-last call is less than a day old
            if (LastCallCountNumber >= 30) {
                // With 45 logged calls, the lookup is call number 45 - 29 = 16; calls 16 through
                // 45 are the last 30. If call 16 was at time T, dialing stays blocked while T +
                // 86,400,000 ms is later than now.
                long CallClickedCountMinusTEN = mLocalTheDezineDB.getCallClickedCountMinusTEN(ThisCallCountNumber - 29);
                // 86,400,000 ms is 24 × 60 × 60 × 1000, one day.
                long CallClickedCountMinusTENMillisecound = (CallClickedCountMinusTEN + 86400000);
                long Thismillisecound = System.currentTimeMillis();
                if (CallClickedCountMinusTENMillisecound > Thismillisecound) {
                    DialogForUserblockInJOB();
                } else {
                    ThisCallCountNumber = ThisCallCountNumber + 1;
                    mLocalTheDezineDB.insertDataBusineddSirectory(ThisCallCountNumber, System.currentTimeMillis());

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                            "tel: " + strCallPhone));
                    // resolveActivity returns null when no installed app handles ACTION_DIAL, so
                    // startActivity is skipped instead of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            } else {
                // Fewer than 30 rows means the limit cannot apply yet, so the dial is logged and
                // placed without a time check.
                ThisCallCountNumber = ThisCallCountNumber + 1;
                mLocalTheDezineDB.insertDataBusineddSirectory(ThisCallCountNumber, System.currentTimeMillis());

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                        "tel: " + strCallPhone));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            // Reached only when no exception occurred above.
            mLocalTheDezineDB.CloseDB();
        } catch (Exception e) {
            Log.e("Error", "sd " + e.getMessage());
        }

    }

    /**
     * Shows the calling-limit notice. Its OK button and its cancel path both finish the host
     * activity and start MainActivity, so the user leaves this screen once it is closed.
     */
    private void DialogForUserblockInJOB() {
        try {
            final Dialog mAlertDialog = new Dialog(getActivity());
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.setContentView(R.layout.dialog_job_block);
            // Not cancelable by back or outside touch, so in practice only the OK button closes
            // it.
            mAlertDialog.setCancelable(false);
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams wmlp = mAlertDialog.getWindow().getAttributes();
            mAlertDialog.setCanceledOnTouchOutside(false);
            final TextView txtOk;
            TextView txtTital;
            TextView txtMessage;

            txtTital = (TextView) mAlertDialog.findViewById(R.id.txtTital);
            txtMessage = (TextView) mAlertDialog.findViewById(R.id.txtMessage);
            txtOk = (TextView) mAlertDialog.findViewById(R.id.txtOk);

            txtTital.setText("Found problem !");
            txtMessage.setText("Dear Member!" + "\n" + "You have accessed the limit of direct calling. You cannot call directly anymore till next 48 Hrs.!");
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against the fragment having been detached while the dialog was open,
                    // since getActivity() is then null.
                    if (getActivity() != null) {
                        mAlertDialog.dismiss();
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                }
            });
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getActivity() != null) {
                        dialog.dismiss();
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                }
            });
            mAlertDialog.show();
        } catch (Exception e) {
        }
    }

    /*SearchView*/
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clears whatever the host activity already inflated, so this fragment's search menu is
        // the only one shown while it has options.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_view_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search ...");
        // The SearchView's clear button is given a send icon and reused as a "run search" button;
        // it no longer clears the query text.
        ImageView searchClose = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.ic_menu_send);
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity());
                // The search runs with the text last reported by onQueryTextChange; an empty query
                // is ignored and the current list is left unchanged.
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        linearCountViewl.setVisibility(View.GONE);
                        fab.setVisibility(View.GONE);
                        txtName.setText("Result for " + StrFilterType);
                        // Collapsing the action view also fires onMenuItemActionCollapse below,
                        // which runs its own search check with the same text.
                        searchItem.collapseActionView();
                    }
                } else {
                    ShowNodatFoundDialog();
                }
            }
        });

        // Collapsing the search field counts as submitting: any non-empty query at that moment
        // reloads page 0 filtered by it, and with no network the no-data dialog is shown.
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        Utils.hideKeyboard(getActivity());
                        StrFilterType = StrSerchText;
                        if (Utils.isNetworkAvailable(getActivity())) {
                            if (!StrFilterType.equalsIgnoreCase("")) {
                                pagecode = 0;
                                relativeLoader.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                                new GetNoticeListContent().execute();
                                linearResetView.setVisibility(View.VISIBLE);
                                linearCountViewl.setVisibility(View.GONE);
                                fab.setVisibility(View.GONE);
                                txtName.setText("Result for " + StrFilterType);
                            }
                        } else {
                            ShowNodatFoundDialog();
                        }
                        // Returning true lets the collapse go ahead; false would keep the field
                        // expanded.
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                });

        // Keyboard submit only collapses the field, leaving the collapse listener to run the
        // search, so both submit paths share one code path.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false lets the SearchView do its default handling too; the text is
                // only stored here, nothing is fetched.
                StrSerchText = newText;
                return false;
            }
        });
    }

    /**
     * Binds every view used by the listeners and sets the starting state: no reset bar, filter
     * button shown, loader hidden. It must run before any listener is registered in onViewCreated.
     */
    private void FetchXMLId(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        nodata = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        linearResetView = (LinearLayout) view.findViewById(R.id.linearResetView);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtReset = (TextView) view.findViewById(R.id.txtReset);
        linearCountViewl = (LinearLayout) view.findViewById(R.id.linearCountView);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        txtToastCountMsg = (TextView) view.findViewById(R.id.txtToastCountMsg);
        linearShowToastMsg = (LinearLayout) view.findViewById(R.id.linearShowToastMsg);

        linearResetView.setVisibility(View.GONE);
        fab.setVisibility(View.VISIBLE);
        relativeLoader.setVisibility(View.GONE);

    }

    /**
     * Offline prompt whose OK button retries the list load if the network is back and otherwise
     * opens a fresh copy of this dialog.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog mAlertDialog = new Dialog(getActivity());
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.setContentView(R.layout.dialog_nodata_found);
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams wmlp = mAlertDialog.getWindow().getAttributes();
            mAlertDialog.setCanceledOnTouchOutside(false);

            final TextView txtOk = (TextView) mAlertDialog.findViewById(R.id.txtDialogRetryOk);
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry keeps the current pagecode and filters, so it repeats the request
                    // that could not be made.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Shown after a failed list request. Retry repeats the same request, while cancel, by button
     * or by touching outside, steps pagecode back one so the failed page is requested again later.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog mAlertDialog = new Dialog(getActivity());
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.setContentView(R.layout.dialog_internet_not_found);
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams wmlp = mAlertDialog.getWindow().getAttributes();
            mAlertDialog.setCanceledOnTouchOutside(true);
            // Only a page above 0 is stepped back, so a failed first page stays at 0 and never
            // goes negative.
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // the next scroll to the bottom requests the page that failed
                    if (pagecode > 0) {
                        pagecode = pagecode - 1;
                    }
                }
            });

            final TextView txtOk = (TextView) mAlertDialog.findViewById(R.id.txtDialogRetryOk);
            final TextView txtCancel = (TextView) mAlertDialog.findViewById(R.id.txtDialogRetryCancel);

            txtCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Uses cancel() rather than dismiss() so the cancel listener fires and
                    // pagecode is stepped back.
                    mAlertDialog.cancel();
                }
            });
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry leaves pagecode as it is, so the same page is requested again;
                    // with no network a fresh copy of this dialog is shown.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog.show();
        } catch (Exception e) {
        }

    }


    /**
     * Fetches one page of the business list with the current filters and merges it into
     * BusinessDirecoryList. doInBackground reads the fragment's fields off the UI thread, so they
     * should not change while a request is running.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // The REST client is built in onPreExecute, on the UI thread, for each new task;
            // logging is turned off for these list calls.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();

        }

        @Override
        protected Api_Model doInBackground(Void... voidst) {
            try {

                IApiMethods api = restAdapter.create(IApiMethods.class);
                // Synchronous Retrofit call on the background thread. Arguments in order: the
                // fixed "business1" value, the stored mobile, the page number as a decimal string,
                // the search text, the city, an empty string, the profession, and two more empty
                // strings.
                return api.GetBusinessDirectoryList("business1",
                        StrUser_Mobile,
                        Integer.toString(pagecode),
                        StrFilterType,
                        FilterCityName,
                        "",
                        FilterProfessionName,
                        "",
                        "");

            } catch (Exception e) {
                Log.i("exception e", e.toString());
                // Any network or parsing exception becomes null, which onPostExecute treats as a
                // failed request.
                return null;
            }


        }

        @Override
        protected void onPostExecute(Api_Model Response) {
            Log.e("pagecode", Integer.toString(pagecode));
            if (Response == null) {
                ShowRetryDialog();
                // Drop the loading placeholder row
                if (BusinessDirecoryList.size() > 0 && BusinessDirecoryList.get(BusinessDirecoryList.size() - 1) == null) {
                    BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                    mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                }
            } else {
                // Page 0 empties the list before adding results, so refresh, search, filter and
                // reset all start from a clean list.
                if (pagecode == 0) {
                    BusinessDirecoryList.clear();
                } else {
                    // After removing the trailing null, size() equals the removed row's old index:
                    // with 21 entries and the placeholder at 20, removal leaves 20 and
                    // notifyItemRemoved(20) animates that row out.
                    if (BusinessDirecoryList.size() > 0 && BusinessDirecoryList.get(BusinessDirecoryList.size() - 1) == null) {
                        BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                        mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                    }
                }
                // A msgcode of "0" is treated as success; any other code is treated as "no
                // results".
                if (Response.msgcode.equals("0")) {
                    try {
                        // The total comes from the server, not from the list size, so the badge
                        // can read "Showing 20/250" while only 20 rows are loaded.
                        itemCount = Response.business_count;
                        txtCount.setText(itemCount + "  Members Registered in Work Profile !");
                        List<Api_Model.business_list> ResponceList = Response.business_list;
                        for (Api_Model.business_list item : ResponceList) {

                            String ID = item.id;
                            String Image = item.image;
                            String user_name = item.user_name;
                            String user_surname = item.user_surname;
                            String name = item.name;
                            String website = item.website;
                            String email = item.email;
                            String phone = item.phone;
                            String display_number = item.display_number;
                            String address = item.address;
                            String city = item.city;
                            String area = item.area;
                            String pincode = item.pincode;
                            String description = item.description;
                            String category = item.category;
                            String position = item.position;
                            String total_exp = item.total_exp;
                            String phone1 = item.phone1;
                            String subcategory = item.subcategory;
                            String member_id = item.member_id;
                            String state = item.state;


                            // Copies every field of the response row into the model the adapter
                            // binds; the argument order must match the BusinessDirecoryData
                            // constructor.
                            BusinessDirecoryData mDezineTESTData = new BusinessDirecoryData(ID, Image,
                                    user_name,
                                    user_surname,
                                    name,
                                    website,
                                    email,
                                    phone,
                                    display_number,
                                    address,
                                    city,
                                    area,
                                    pincode,
                                    description,
                                    category,
                                    position,
                                    total_exp,
                                    phone1,
                                    subcategory,
                                    member_id,
                                    state);
                            BusinessDirecoryList.add(mDezineTESTData);
                        }

                        // The list is empty here only when page 0 returned no rows, and then the
                        // server's message fills the empty view.
                        if (BusinessDirecoryList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(Response.message);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // An exception while reading the response (for example a null
                        // business_list) is printed, and the list keeps whatever was added before
                        // it was thrown.
                        e.printStackTrace();
                    }

                } else {
                    // A non-success code on a later page changes nothing, so the rows already
                    // loaded stay and scrolling can try again.
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(Response.message);
                        BusinessDirecoryList.clear();
                        mBusinessDirecoryAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Every outcome, including a failure, ends here: the refresh spinner stops, the list
            // is shown and IsLAstLoading is set to true so scrolling can request the next page.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
        }
    }


    /**
     * Fetches the city list ("city_filter"), refills both city lists and opens the city picker. On
     * a null response an "Unable to connect" alert offers a retry with a new task.
     */
    public class GetCityArray extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;
        /**
         * The ProgressDialog is shown when the task object is constructed, before execute(), so
         * each construction must happen on the UI thread with the fragment attached.
         */
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();

        }

        @Override
        protected Api_Model doInBackground(Void... voidst) {
            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                return api.getSerchCategorylist(
                        "city_filter",
                        StrUser_Mobile);

            } catch (Exception e) {
                Log.i("exceptio e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model Response) {

            // The progress dialog is dismissed before the response is checked, so it closes on
            // success and on failure alike.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            // Null means the request threw; a response with a non-"0" msgcode only closes the
            // progress dialog and opens no picker.
            if (Response == null) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setMessage("Unable to connect to server");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Each retry builds a new task, since an AsyncTask can be executed only
                        // once.
                        new GetCityArray().execute();
                    }
                });
                android.app.AlertDialog alert = builder.create();
                alert.show();
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utils.showToastShort("Something wrong, Try Later !", getActivity());
                    }
                });
            } else {
                Log.i("Curator", Response.message);
                if (Response.msgcode.equals("0")) {
                    // Both lists are cleared together so the shown and full lists never hold
                    // entries from two different fetches.
                    if (SerchCityList.size() > 0 || FilterSerchCityList.size() > 0) {
                        SerchCityList.clear();
                        FilterSerchCityList.clear();
                    }
                    List<Api_Model.city_filter_list> parents = Response.city_filter_list;
                    for (Api_Model.city_filter_list item : parents) {
                        // Each entry is one FilterSearchData object added to both lists, so they
                        // hold the same instances and text filtering only changes which of them
                        // the shown list contains.
                        FilterSearchData mFilterSearchData = new FilterSearchData(item.ID,
                                item.name);
                        SerchCityList.add(mFilterSearchData);
                        FilterSerchCityList.add(mFilterSearchData);
                    }
                    // The picker opens only after the lists are filled, so it starts with the full
                    // set.
                    CreateDialogForCity();
                }
            }
        }
    }

    /**
     * Profession counterpart of GetCityArray, requesting "category_filter", filling
     * SerchProfessionList and FilterSerchProfessionList, and retrying the same way on failure.
     */
    public class GetProfessionArray extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;
        /**
         * As in GetCityArray, the progress dialog is shown when the task is constructed, on the UI
         * thread.
         */
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();

        }

        @Override
        protected Api_Model doInBackground(Void... voidst) {
            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                return api.getSerchCategorylist(
                        "category_filter",
                        StrUser_Mobile);

            } catch (Exception e) {
                Log.i("exceptio e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model Response) {

            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (Response == null) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setMessage("Unable to connect to server");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new GetProfessionArray().execute();
                    }
                });
                android.app.AlertDialog alert = builder.create();
                alert.show();
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utils.showToastShort("Something wrong, Try Later !", getActivity());
                    }
                });
            } else {
                Log.i("Curator", Response.message);
                if (Response.msgcode.equals("0")) {
                    if (SerchProfessionList.size() > 0 || FilterSerchProfessionList.size() > 0) {
                        SerchProfessionList.clear();
                        FilterSerchProfessionList.clear();
                    }
                    List<Api_Model.category_filter_list> parents = Response.category_filter_list;
                    for (Api_Model.category_filter_list item : parents) {
                        FilterSearchData mFilterSearchData = new FilterSearchData(item.ID, item.name);
                        SerchProfessionList.add(mFilterSearchData);
                        FilterSerchProfessionList.add(mFilterSearchData);
                    }
                    // Opened only when msgcode is "0", after both profession lists hold the new
                    // entries.
                    CreateDialogForSubcategory();
                }
            }
        }
    }


}
