/*
 * Shows business directory categories in a list fetched from a REST endpoint in a background task,
 * keyed by the mobile number stored at login. The fragment and its adapter share one category
 * list, and onPostExecute rewrites that list and notifies the adapter. Tapping a row opens the
 * category listing screen with that row's ID and name. Pull-to-refresh and the no-data and retry
 * dialogs each start the same request again when the network is available. A flag set on launch
 * and reset in onResume allows only one activity start per visit.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.BusinessDirectoryCatrgoryList;
import com.melrodor.android.activity.BusinessProfileActivity;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.BusinessDirecoryCategotyAdapter;
import com.melrodor.android.model.BusinessDirecoryCategotyData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FreagmentBusinessCategory extends Fragment {
	String StrUser_Mobile, StrBusiness_company_name;
	SharedPreferences prefUserLoginData, prefBusinessData;
	SharedPreferences.Editor editorUserLoginData, editorBusinessData;
	/**
	 * This same instance is handed to the adapter, so it must be changed in place and followed by
	 * a notify call, never reassigned.
	 */
	private List<BusinessDirecoryCategotyData> BusinessDirecoryCategotyList = new ArrayList<>();
	RelativeLayout relativeLoader;
	SwipeRefreshLayout mSwipeRefreshLayout;
	RecyclerView recyclerView;
	/**
	 * Zero marks a first-page load: onPostExecute then replaces the list instead of trimming its
	 * trailing entry. Refresh resets it to zero.
	 */
	public int pagecode = 0;
	/**
	 * Cleared when a row opens an activity and set again in onResume, so rapid double taps start
	 * only one screen.
	 */
	boolean IsStartNewActivity = true;
	public Dialog dialog;
	FloatingActionButton fab;
	boolean IsLAstLoading = true;
	TextView nodata;
	public BusinessDirecoryCategotyAdapter mBusinessDirecoryCategotyAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_businnes_directory_category, container, false);
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);
		// Mode 0 is MODE_PRIVATE. The mobile number defaults to null when absent and is sent as-is
		// with the category request.
		prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", 0);
		editorUserLoginData = prefUserLoginData.edit();
		StrUser_Mobile = prefUserLoginData.getString("mobile", null);
		prefBusinessData = getActivity().getSharedPreferences("UserBusinessPref", 0);
		editorBusinessData = prefBusinessData.edit();
		// Defaults to an empty string so the scroll listener's equalsIgnoreCase check has a value
		// to compare.
		StrBusiness_company_name = prefBusinessData.getString("company_name", "");
		TheDezine application = (TheDezine) getActivity().getApplicationContext();
		getImageOptions();
		application.getImageLoader();
		// Must run before the RecyclerView is configured below, because it assigns the view fields
		// used there.
		FetchXMLId(view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		mBusinessDirecoryCategotyAdapter = new BusinessDirecoryCategotyAdapter(getActivity(), BusinessDirecoryCategotyList);
		recyclerView.setAdapter(mBusinessDirecoryCategotyAdapter);

		// Marks the last page as reached once the list is scrolled to its end
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// Only downward scrolls are checked; upward or zero movement leaves the flag
				// untouched.
				if (dy > 0) {
					int visibleItemCount = mLayoutManager.getChildCount();
					int totalItemCount = mLayoutManager.getItemCount();
					int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
					if (IsLAstLoading) {
						// Example: 5 children visible, first visible at position 15, 20 items in
						// total gives 5 + 15 = 20 >= 20, so the end is on screen.
						if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
							// This also requires the last child's bottom edge to sit within the
							// list, so the final row is fully shown.
							if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight() ) {
								// The flag is cleared only when no company name is stored.
								if (StrBusiness_company_name.equalsIgnoreCase("")) {
									IsLAstLoading = false;
								}
							}
						}
					}
				}
			}
		});

		mBusinessDirecoryCategotyAdapter.setOnItemClickListener(new BusinessDirecoryCategotyAdapter.OnItemClickListener() {
			@Override public void onItemClick( int position, int countType) {
				switch (countType) {
					case 0:
						if (IsStartNewActivity) {
							// The size and -1 checks keep get() from being called with an empty
							// list or an invalid adapter position.
							if (BusinessDirecoryCategotyList.size() > 0) {
								if (position != -1) {
									BusinessDirecoryCategotyData mBusinessData = BusinessDirecoryCategotyList.get(position);
									IsStartNewActivity = false;
									Intent intent = new Intent(getActivity(), BusinessDirectoryCatrgoryList.class);
									intent.putExtra("ID", mBusinessData.getID());
									intent.putExtra("Name", mBusinessData.getName());
									startActivity(intent);
								}
							}
						}
						break;
				}
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				Utils.hideKeyboard(getActivity());
				mSwipeRefreshLayout.setRefreshing(true);
				// When offline the spinner is started and stopped at once. The posted runnable
				// then shows the toast instead of loading.
				if (!Utils.isNetworkAvailable(getActivity().getBaseContext())) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				new Handler().post(new Runnable() {
					@Override public void run() {
						if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
							// Resetting to zero makes onPostExecute clear and rebuild the list
							// rather than append to it.
							pagecode = 0;
							new GetNoticeListContentCategory().execute();
						} else {
							Utils.showToastShort("No Internet Connection !", getActivity());
						}
					}
				});
			}
		});

		if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {

			// The loader stays shown and the list hidden until onPostExecute restores both.
			relativeLoader.setVisibility(View.VISIBLE);
			mSwipeRefreshLayout.setVisibility(View.GONE);
			new GetNoticeListContentCategory().execute();
		} else {
			ShowNodatFoundDialog();
		}
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), BusinessProfileActivity.class));
			}
		});
	}

	/**
	 * Builds a non-cancelable dialog: Ok dismisses it and opens the business profile, while Cancel
	 * and the close area only dismiss. Any exception is logged.
	 */
	private void CreateBusinessProfileUpdateDialog() {
		try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.dialog_profile_updates, null);
			dialogBuilder.setView(dialogView);

			final AlertDialog alertDialog = dialogBuilder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
			TextView Cancel = (TextView) dialogView.findViewById(R.id.txtDialogCancel);
			TextView Ok = (TextView) dialogView.findViewById(R.id.txtDialogOk);
			LinearLayout linearClose = (LinearLayout) dialogView.findViewById(R.id.linearClose);
			linearClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();

				}
			});
			Ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					startActivity(new Intent(getActivity(), BusinessProfileActivity.class));
				}
			});
			Cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			// A transparent window background lets the inflated layout's own shape show instead of
			// the default dialog frame.
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception ex) {
			Log.e("Error", ex.getMessage() + "      1");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reread on each resume so a company name saved on another screen applies to the scroll
		// check.
		StrBusiness_company_name = prefBusinessData.getString("company_name", "");

		IsStartNewActivity = true;

	}

	/**
	 * Builds image options that cache in memory and on disk, use one default drawable while
	 * loading, for empty URIs and on failure, and decode as RGB_565 at 2 bytes per pixel.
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

	private void FetchXMLId(View view) {
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		nodata = (TextView) view.findViewById(R.id.nodata);
		relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
		fab = (FloatingActionButton) view.findViewById(R.id.fab);
		fab.setVisibility(View.VISIBLE);
		// The loader starts hidden. Callers that begin a load make it visible themselves.
		relativeLoader.setVisibility(View.GONE);
	}

	/**
	 * Cannot be closed by an outside tap. Ok retries the load when online, otherwise opens a fresh
	 * copy of this dialog, and dismisses the current one either way. Exceptions are swallowed.
	 */
	private void ShowNodatFoundDialog() {
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_nodata_found);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes();
			dialog.setCanceledOnTouchOutside(false);
			TextView ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Utils.isNetworkAvailable(getActivity())) {
						relativeLoader.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
						new GetNoticeListContentCategory().execute();
					} else {
						ShowNodatFoundDialog();
					}
					dialog.dismiss();
				}
			});
			dialog.show();

		} catch (Exception e) {

		}
	}

	/**
	 * Like the no-data dialog, but an outside tap or Cancel closes it. Ok retries when online and
	 * otherwise reopens itself.
	 */
	private void ShowRetryDialog() {
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_internet_not_found);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes();
			dialog.setCanceledOnTouchOutside(true);
			TextView Ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
			TextView Cancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
			Cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Utils.isNetworkAvailable(getActivity())) {
						relativeLoader.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
						new GetNoticeListContentCategory().execute();
					} else
						ShowRetryDialog();
					dialog.dismiss();
				}
			});
			dialog.show();

		} catch (Exception e) {

		}
	}

	@Override
	public void onPrepareOptionsMenu( Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The filter action of the shared options menu is hidden while this fragment is shown.
		menu.findItem(R.id.action_filter).setVisible(false);
	}

	private class GetNoticeListContentCategory extends AsyncTask<Void, Void, Api_Model> {
		RestAdapter restAdapter;
		@Override protected void onPreExecute() {
			// The adapter is built on the UI thread in onPreExecute, so it exists before
			// doInBackground runs.
			restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
		}

		@Override protected Api_Model doInBackground( Void... params) {
			try {
				// Any exception from the call is logged and turns into a null result, which
				// onPostExecute handles as a failure.
				return restAdapter.create(IApiMethods.class).getSerchCategorylist("category_filter", StrUser_Mobile);
			} catch (Exception e) {
				Log.i("exception e", e.toString());
			}
			return null;
		}

		@Override protected void onPostExecute( Api_Model model) {
			Log.e("pagecode", Integer.toString(pagecode));
			// A null model means the request threw in doInBackground, so a retry dialog is shown
			// and, on a later page, the trailing list entry is dropped.
			if (model == null) {
				ShowRetryDialog();
				if (pagecode > 0 && BusinessDirecoryCategotyList.size() > 0) {
					BusinessDirecoryCategotyList.remove(BusinessDirecoryCategotyList.size() - 1);
					// After removal the size equals the removed index: with 6 items, index 5 is
					// removed, size becomes 5, and position 5 is notified.
					mBusinessDirecoryCategotyAdapter.notifyItemRemoved(BusinessDirecoryCategotyList.size());
				}
			} else {
				// A first-page result replaces everything, so old rows are cleared before new ones
				// are added.
				if (pagecode == 0) {
					BusinessDirecoryCategotyList.clear();
					mBusinessDirecoryCategotyAdapter.notifyDataSetChanged();
				} else {
					if (BusinessDirecoryCategotyList.size() > 0) {
						BusinessDirecoryCategotyList.remove(BusinessDirecoryCategotyList.size() - 1);
						mBusinessDirecoryCategotyAdapter.notifyItemRemoved(BusinessDirecoryCategotyList.size());
					}
				}

				// A message code of "0" takes the success path, and each returned entry is
				// appended as an ID and name pair.
				if (model.msgcode.equals("0")) {
					try {
						for (Api_Model.category_filter_list filterlist : model.category_filter_list) {
							BusinessDirecoryCategotyData mBusinessData = new BusinessDirecoryCategotyData(filterlist.ID, filterlist.name);
							BusinessDirecoryCategotyList.add(mBusinessData);
						}
						// If no rows exist after appending, the server message is shown in place
						// of the list.
						if (BusinessDirecoryCategotyList.size() == 0) {
							nodata.setVisibility(View.VISIBLE);
							nodata.setText(model.message);
							mBusinessDirecoryCategotyAdapter.notifyDataSetChanged();
						} else {
							nodata.setVisibility(View.GONE);
							mBusinessDirecoryCategotyAdapter.notifyDataSetChanged();
						}
					} catch (Exception ex)
					{

					}
				} else {
					// On failure codes only a first-page load clears the list and shows the
					// message. Later pages keep the rows they already have.
					if (pagecode == 0) {
						nodata.setVisibility(View.VISIBLE);
						nodata.setText(model.message);
						BusinessDirecoryCategotyList.clear();
						mBusinessDirecoryCategotyAdapter.notifyDataSetChanged();
					}
				}
			}
			// Runs after every outcome, so the spinner and loader never stay stuck and the list
			// becomes visible again.
			mSwipeRefreshLayout.setRefreshing(false);
			relativeLoader.setVisibility(View.GONE);
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		}
	}
}
