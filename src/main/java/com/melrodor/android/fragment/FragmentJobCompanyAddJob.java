/*
 * Lets a company create a job vacancy, or edit one chosen on another screen, and posts it to the
 * server. On view creation it reads the login mobile number, the posting-window months and the
 * company photo and name from two SharedPreferences files. It then starts a background fetch of
 * job categories and builds an experience spinner whose last entry is a hidden hint. Edit mode and
 * the chosen category are passed through static fields on JobForCompanyTab, which
 * setUserVisibleHint and onResume read to prefill the form through SetAddYourCompanyData.
 * Submitting checks every field in a fixed order before SendOtpOnMobile sends them, and a failed
 * send opens a retry dialog that resends the same values.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.JobForCompanyRegistration;
import com.melrodor.android.activity.JobForCompanyRegistrationEdit;
import com.melrodor.android.activity.JobForCompanyTab;
import com.melrodor.android.activity.SelectFieldCategoryForCompanyAddJob;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.CompanyAddJobListData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.RestAdapter;

/**
 * Serves as the click listener for the submit button, the category picker, the edit-company link
 * and the company photo, and onClick dispatches on the view id.
 */
public class FragmentJobCompanyAddJob extends Fragment implements View.OnClickListener {
    /**
     * Assigned just before each SendOtpOnMobile run and dismissed in its onPostExecute, so it must
     * be set before the task starts.
     */
    ProgressDialog loading;
    TextView tvExpiryDate;
    TextView txtFieldTitle;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
   ImageView userprofile_photo;
    Spinner spinAddExperiance;
    /**
     * Set after the first visible pass of setUserVisibleHint, so the missing-registration redirect
     * is checked once per fragment instance.
     */
    private boolean _hasLoadedOnce = false;
    /**
     * Written by the date picker: strDateOfBirth holds the unpadded month-day-year and is only
     * logged, while strNewDay and strNewMonth are the zero-padded parts of the shown expiry date.
     */
    String strDateOfBirth, strNewDay, strNewMonth;
    /**
     * Today's date, captured each time the picker opens and used as its initial selection and as
     * the base of both date limits.
     */
    int mDay, mMonth, mYear;


    Button btnUpdateData;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    SharedPreferences prefCompanyRegistration;
    SharedPreferences.Editor editorCompanyRegistration;

    String StrCompanyRegistred_image;

    /**
     * Login mobile number, sent with both server requests; empty if the preference is missing.
     */
    String StrUser_Mobile = "";
    /**
     * An empty value sends the user to company registration on the first visible pass.
     */
    String SrtCompanyRegistrationName = "";

    public Dialog dialog;
    RelativeLayout relativeMain;
    EditText edtJobTital, edtJoDescription, edtLocation, edtContactPerson, edtPhoneNo;
    TextView txtEditCompanyDetails, txtSelectFiled;

    /**
     * Form values copied when submit is pressed; the background task reads these copies, so a
     * retry resends exactly what passed validation.
     */
    String StredtJobTital = "", StredtExperiance = "", StredtJoDescription = "", StredtLocation = "", StredtContactPerson = "", StredtPhoneNo = "";
    String strExpiryDate = "";

    String StrJobStatus = "Active";
    /**
     * Stays empty for a new job; only SetAddYourCompanyData sets it, from the edited item's id,
     * and it is sent with every submission.
     */
    String StrJobID = "";
    /**
     * Number of months ahead the expiry date may be, kept as text and parsed in openDatePicker; it
     * defaults to "0" when the preference is absent.
     */
    String job_post_date_month = "0";



    /**
     * Parallel lists filled by GetCategoryArray: the same index in both refers to the same
     * category.
     */
    ArrayList<String> ArrListCategoryId;
    ArrayList<String> ArrListCategoryName;


    /**
     * Only inflates the layout; views are bound and wired in onViewCreated once the hierarchy
     * exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_complany_add_job, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // Created before the category fetch starts, because its onPostExecute clears and refills
        // them.
        ArrListCategoryId = new ArrayList<>();
        ArrListCategoryName = new ArrayList<>();


        // Views are bound first, because the preference data and listeners below use them.
        FetchXmlID(view);

        // GET DATA FORM USER LOGIN MOBILE NUMBER
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        job_post_date_month = prefUserLoginData.getString("job_post_date_month", "0");

        prefCompanyRegistration = getActivity().getApplicationContext().getSharedPreferences("CompanyRegistration", 0);
        editorCompanyRegistration = prefCompanyRegistration.edit();

        StrCompanyRegistred_image = prefCompanyRegistration.getString("company_photo", "");
        SrtCompanyRegistrationName = prefCompanyRegistration.getString("company_name", "");


        // The cast requires the application object to be TheDezine, which supplies the shared
        // image loader.
        TheDezine vision = (TheDezine) getActivity().getApplicationContext();
        options = getImageOptions();
        imageLoader = vision.getImageLoader();

        // An empty stored URL shows the gray placeholder set by showImageForEmptyUri in
        // getImageOptions.
        imageLoader.displayImage(StrCompanyRegistred_image, userprofile_photo, options);


        btnUpdateData.setOnClickListener(this);
        btnUpdateData.setOnClickListener(this);
        txtSelectFiled.setOnClickListener(this);
        txtEditCompanyDetails.setOnClickListener(this);
        userprofile_photo.setOnClickListener(this);


        // Runs asynchronously; until it succeeds the category lists are empty and tapping
        // txtSelectFiled only shows a wait toast.
        new GetCategoryArray().execute();


        // The last entry is the hint shown until an experience is picked
        ArrayList<String> expriance_list = new ArrayList<String>();
        expriance_list.add("0-6 Months");
        expriance_list.add("0-1 year");
        expriance_list.add("1-2 year");
        expriance_list.add("2-5 year");
        expriance_list.add("5-10 year");
        expriance_list.add("10-20 year");
        expriance_list.add("Select Work Experience");

        // getCount reports one fewer item than stored, so the dropdown never lists the hint, yet
        // the hint stays reachable by index.
        @SuppressWarnings("unchecked") ArrayAdapter<String> spinnerArrayAdapter111 = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item_size) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // With 7 stored items, getCount returns 6, so only index 6, the hint, takes this
                // branch and shows as gray hint text instead of a normal value.
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                    ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(Color.parseColor("#999999"));
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };

        spinnerArrayAdapter111.setDropDownViewResource(R.layout.selectedlistitem);
        spinnerArrayAdapter111.addAll(expriance_list);
        spinAddExperiance.setAdapter(spinnerArrayAdapter111);
        // Selects index 6, the hint; getSelectedItem then returns "Select Work Experience", which
        // submit validation rejects until a real range is picked.
        spinAddExperiance.setSelection(spinnerArrayAdapter111.getCount());

        tvExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });


    }

    /**
     * Opens a date picker limited to the range from now up to job_post_date_month months ahead and
     * writes the chosen date into tvExpiryDate.
     */
    private void openDatePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @SuppressLint({"LongLogTag", "SetTextI18n"})
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker reports months from 0, so 1 is added: a month value of 2 with day 5
                // becomes the text "05-03-" followed by the year.
                month = month + 1;
                strDateOfBirth = month + "-" + dayOfMonth + "-" + year;

                if (dayOfMonth < 10) {
                    strNewDay = "0" + dayOfMonth;
                } else {
                    strNewDay = "" + dayOfMonth;
                }

                if (month < 10) {
                    strNewMonth = "0" + month;
                } else {
                    strNewMonth = "" + month;
                }


                // This dd-MM-yyyy text is exactly what submit reads and sends as the expiry date.
                tvExpiryDate.setText(strNewDay + "-" + strNewMonth + "-" + year);

                Log.e("strDateOfBirth *******************", "" + strDateOfBirth);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

        // Rebuilt from the current day, month and year, so it keeps the current time; earlier days
        // cannot be chosen.
        Calendar calendartomorrow = Calendar.getInstance();
        calendartomorrow.set(Calendar.DAY_OF_MONTH, mDay);
        calendartomorrow.set(Calendar.MONTH, mMonth);
        calendartomorrow.set(Calendar.YEAR, mYear);
        datePickerDialog.getDatePicker().setMinDate(calendartomorrow.getTimeInMillis());

        Calendar calendarTwoMonthsAhead = Calendar.getInstance();
        calendarTwoMonthsAhead.set(Calendar.DAY_OF_MONTH, mDay);
        calendarTwoMonthsAhead.set(Calendar.MONTH, mMonth);
        calendarTwoMonthsAhead.set(Calendar.YEAR, mYear);
        // With the preference "2", the limit is two months from now; "0" makes it the current day,
        // and text that is not an integer throws NumberFormatException here.
        calendarTwoMonthsAhead.add(Calendar.MONTH, Integer.parseInt(job_post_date_month));
        datePickerDialog.getDatePicker().setMaxDate(calendarTwoMonthsAhead.getTimeInMillis());


    }


    // SET DATA IF COMING FOR UPDATE DATA=====
    private void SetAddYourCompanyData() {

        CompanyAddJobListData json = JobForCompanyTab.CompanyAddJobList.get(JobForCompanyTab.ModelPOS);

        // Stored in the shared static field because submit validation, onResume and the request
        // all read the category from there.
        JobForCompanyTab.StrJobNewCategory = json.getAddjob_category();
        edtJobTital.setText(json.getAddjob_tital());
        edtJoDescription.setText(json.getAddjob_desc());

        edtLocation.setText(json.getAddjob_location());

        edtContactPerson.setText(json.getAddjob_contact());
        edtPhoneNo.setText(json.getAddjob_phone());
        tvExpiryDate.setText(json.getExp_date());


        String StrPrefjob_exp = json.getAddjob_exp();
        if (!JobForCompanyTab.StrJobNewCategory.equalsIgnoreCase("")) {
            txtSelectFiled.setText(JobForCompanyTab.StrJobNewCategory);
            txtFieldTitle.setVisibility(View.VISIBLE);

        } else {

            txtFieldTitle.setVisibility(View.INVISIBLE);
        }
        // Keeping the item's id makes the later submission refer to this existing job.
        StrJobID = json.getId();
        Log.e("StrPrefjob_exp", StrPrefjob_exp + "    3");
        // Maps the stored text to its spinner index, following the list order built in
        // onViewCreated; text that matches none leaves the selection unchanged, which is the hint
        // on first load.
        if (StrPrefjob_exp.equalsIgnoreCase("0-6 Months")) {
            spinAddExperiance.setSelection(0);
        } else if (StrPrefjob_exp.equalsIgnoreCase("0-1 year")) {
            spinAddExperiance.setSelection(1);

        } else if (StrPrefjob_exp.equalsIgnoreCase("1-2 year")) {
            spinAddExperiance.setSelection(2);
        } else if (StrPrefjob_exp.equalsIgnoreCase("2-5 year")) {
            spinAddExperiance.setSelection(3);
        } else if (StrPrefjob_exp.equalsIgnoreCase("5-10 year")) {
            spinAddExperiance.setSelection(4);

        } else if (StrPrefjob_exp.equalsIgnoreCase("10-20 year")) {
            spinAddExperiance.setSelection(5);
        }

        // Cleared so a later onResume or tab switch does not overwrite what the user has typed
        // with the stored values again.
        JobForCompanyTab.IsEditJob = false;

    }

    //Xml ID=====
    private void FetchXmlID(View view) {
        tvExpiryDate = (TextView) view.findViewById(R.id.tvExpiryDate);
        edtJobTital = (EditText) view.findViewById(R.id.edtJobTital);
        spinAddExperiance = (Spinner) view.findViewById(R.id.spinAddExperiance);
        edtJoDescription = (EditText) view.findViewById(R.id.edtJoDescription);
        edtLocation = (EditText) view.findViewById(R.id.edtLocation);
        edtContactPerson = (EditText) view.findViewById(R.id.edtContactPerson);
        edtPhoneNo = (EditText) view.findViewById(R.id.edtPhoneNo);
        userprofile_photo = (ImageView) view.findViewById(R.id.userprofile_photo);

        txtSelectFiled = (TextView) view.findViewById(R.id.txtSelectFiled);
        txtFieldTitle = (TextView) view.findViewById(R.id.txtFieldTitle);
        txtEditCompanyDetails = (TextView) view.findViewById(R.id.txtEditCompanyDetails);
        btnUpdateData = (Button) view.findViewById(R.id.btnUpdateData);
        relativeMain = (RelativeLayout) view.findViewById(R.id.relativeMain);
    }


    //TAB OPEN GIVE VALUE
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false until the view is attached, so calls made before onViewCreated do
        // nothing rather than touch unbound views or unread preferences.
        if (this.isVisible()) {

            if (isVisibleToUser && !_hasLoadedOnce) {
                // TAB WILL OPEN FIRST DO YOUR OPERATION HERE
                if (SrtCompanyRegistrationName.equalsIgnoreCase("")) {

                    Intent intent =
                            new Intent(getActivity(), JobForCompanyRegistration.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {


                    if (JobForCompanyTab.CompanyAddJobList.size() > 0 && JobForCompanyTab.IsEditJob) {
                        SetAddYourCompanyData();
                    }
                }
                _hasLoadedOnce = true;
            } else {
                // Also runs when the tab is hidden, since edit data can arrive whenever IsEditJob
                // is set.
                if (JobForCompanyTab.CompanyAddJobList.size() > 0 && JobForCompanyTab.IsEditJob) {
                    SetAddYourCompanyData();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        Log.e("CAklled this", "Done");

        if (JobForCompanyTab.StrWichType.equalsIgnoreCase("OK")) {
            JobForCompanyTab.StrWichType = "";
            if (!JobForCompanyTab.StrJobNewCategory.equalsIgnoreCase("")) {
                txtSelectFiled.setText(JobForCompanyTab.StrJobNewCategory);
                txtFieldTitle.setVisibility(View.VISIBLE);

            } else {
                txtFieldTitle.setVisibility(View.INVISIBLE);

                // An empty shared category restores the prompt text and hides the field title.
                txtSelectFiled.setText("Select Your Category");
            }

        } else {
            if (JobForCompanyTab.CompanyAddJobList.size() > 0 && JobForCompanyTab.IsEditJob) {
                SetAddYourCompanyData();
            }
        }
    }

    /**
     * Caches in memory and on disk, applies EXIF orientation, uses one gray image for loading,
     * empty URLs and failures, and decodes as RGB_565, which uses two bytes per pixel.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)


                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;

    }

    /**
     * The submit branch validates and sends the job, the category branch opens the picker with the
     * loaded lists, the details link opens company editing, and the photo opens a zoom dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnUpdateData:
                StredtJobTital = edtJobTital.getEditableText().toString();
                // Returns the hint text while no range is chosen, because index 6 still exists in
                // the underlying adapter.
                StredtExperiance = spinAddExperiance.getSelectedItem().toString();
                StredtJoDescription = edtJoDescription.getEditableText().toString();
                StredtLocation = edtLocation.getEditableText().toString();
                StredtContactPerson = edtContactPerson.getEditableText().toString();
                StredtPhoneNo = edtPhoneNo.getEditableText().toString();
                strExpiryDate = tvExpiryDate.getText().toString();

                // Checks run in form order and only the first missing field gets a snackbar, so
                // the request starts only when all eight values are present.
                if (JobForCompanyTab.StrJobNewCategory.equalsIgnoreCase("")) {
                    Utils.ShowSnakBar("Select Category *", relativeMain, getActivity());
                } else if (StredtJobTital.equalsIgnoreCase("")) {
                    Utils.ShowSnakBar("Enter Job Title *", relativeMain, getActivity());
                } else if (StredtExperiance.equalsIgnoreCase("Select Work Experience")) {
                    Utils.ShowSnakBar("Select Work Experience.*", relativeMain, getActivity());
                } else if (StredtJoDescription.equalsIgnoreCase("")) {
                    Utils.ShowSnakBar("Enter Job Description *", relativeMain, getActivity());
                } else if (StredtLocation.equalsIgnoreCase("")) {
                    Utils.ShowSnakBar("Enter Location *", relativeMain, getActivity());
                } else if (StredtContactPerson.equalsIgnoreCase("")) {
                    Utils.ShowSnakBar("Enter Contact Person *", relativeMain, getActivity());
                } else if (StredtPhoneNo.equalsIgnoreCase("")) {
                    Utils.ShowSnakBar("Enter Phone No *", relativeMain, getActivity());
                } else if (strExpiryDate.equals("")) {
                    Utils.ShowSnakBar("Select Expiry Date*", relativeMain, getActivity());
                }

                else {

                    Utils.hideKeyboard(getActivity());
                    // Not cancelable, so the user cannot submit again while the request runs; it
                    // is closed in SendOtpOnMobile.onPostExecute.
                    loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
                    new SendOtpOnMobile().execute();
                }

                break;

            case R.id.txtSelectFiled:

                // An empty list means GetCategoryArray has not finished or failed, so the picker
                // is not opened with nothing to show.
                if (ArrListCategoryId.size() > 0) {
                    Intent intentcatogory = new Intent(getActivity().getApplicationContext(), SelectFieldCategoryForCompanyAddJob.class);
                    // Both lists travel as extras in matching order so the picker can pair each id
                    // with its name.
                    intentcatogory.putStringArrayListExtra("select_category_id", ArrListCategoryId);
                    intentcatogory.putStringArrayListExtra("select_category_name", ArrListCategoryName);
                    startActivity(intentcatogory);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    Utils.showToastShort("Wait... We are getting data !", getActivity());

                }


                break;

            case R.id.txtEditCompanyDetails:

                Intent intentdetails = new Intent(getActivity(), JobForCompanyRegistrationEdit.class);
                startActivity(intentdetails);


                break;

            case R.id.userprofile_photo:

                DisplayDialog(StrCompanyRegistred_image);
                break;
        }
    }
    //DISPLAY USER PROFILE PIC IN DIALOG=====

    private void DisplayDialog(String strPicUrl) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userprofileimage_zoom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        ImageView imgDisplay = (ImageView) dialog.findViewById(R.id.imgDisplay);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        // Reuses the loader and options from onViewCreated, so the cached company photo is shown
        // with the same placeholders.
        imageLoader.displayImage(strPicUrl, imgDisplay, options);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Hides the filter action while this fragment's menu is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {


        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_filter).setVisible(false);
    }

    /**
     * Loads the job categories for the logged-in mobile number into ArrListCategoryId and
     * ArrListCategoryName; any failure shows a toast and goes back.
     */
    private class GetCategoryArray extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {

            // The adapter is built on the UI thread before doInBackground, which only creates the
            // API proxy and makes the call.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();

        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // Any exception, such as a network error, is logged and turned into a null result
                // for onPostExecute.
                return methods.GetJOBCategorylist("job_category", StrUser_Mobile);

            } catch (Exception e) {
                Log.i("exceptio e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {

            if (result == null) {
                try {
                    Utils.showToastShort("Something wrong, Try Later !", getActivity());
                    // Any exception thrown while showing the toast or navigating back is ignored.
                    onBackPressed();
                } catch (Exception e) {
                }

            } else {
                Log.i("Curator", result.message);
                // A msgcode of "0" marks success; any other code is handled like a failed request.
                if (result.msgcode.equals("0")) {
                    // Cleared before refilling so a repeated fetch does not duplicate categories.
                    ArrListCategoryId.clear();
                    ArrListCategoryName.clear();
                    for (Api_Model.job_category cat : result.job_category) {
                        ArrListCategoryId.add(cat.ID);
                        ArrListCategoryName.add(cat.name);
                    }

                } else {
                    try {
                        Utils.showToastShort("Something wrong, Try Later !", getActivity());
                        onBackPressed();
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * Sends the validated job fields to the server as one request, then opens JobForCompanyTab on
     * success or shows the server message otherwise.
     */
    @SuppressLint("StaticFieldLeak")
    private class SendOtpOnMobile extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {

            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();

        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // Fields go in a fixed order: action name, an empty value, category, title,
                // experience, description, location, contact, phone, status, job id, mobile,
                // expiry date and the client label.
                return methods.addCompanyJob("change_job_company_vac", "", JobForCompanyTab.StrJobNewCategory, StredtJobTital, StredtExperiance, StredtJoDescription, StredtLocation, StredtContactPerson, StredtPhoneNo, StrJobStatus, StrJobID, StrUser_Mobile, strExpiryDate, "Android App");

            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }


        @Override
        protected void onPostExecute(Api_Model result) {
            // Dismissed before the result is checked, so the progress dialog closes on success,
            // server error and failure alike.
            loading.dismiss();
            if (result == null) {
                // A null result means the call threw, so the user is offered a retry instead of a
                // message.
                ShowRetryDialog();
            } else {

                if (result.msgcode.equals("0")) {
                    Utils.showToastShort(result.message, getActivity());

                    Intent intent = new Intent(getActivity(), JobForCompanyTab.class);
                    startActivity(intent);

                } else {

                    Utils.showToastShort(result.message, getActivity());

                }
            }

        }

    }

    /**
     * Offers to resend the job; Ok retries only when the network is available and otherwise opens
     * a fresh retry dialog, and the current dialog is dismissed in both cases.
     */
    private void ShowRetryDialog() {
        // Any exception while building or showing the dialog is ignored and no dialog appears.
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            TextView txtDialogOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            txtDialogCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });

            txtDialogOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (Utils.isNetworkAvailable(getActivity())) {

                        // Sets the progress dialog again because SendOtpOnMobile.onPostExecute
                        // dismisses it.
                        loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
                        new SendOtpOnMobile().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();

                }
            });

            dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Lets the category fetch leave this screen by passing the back action to the hosting
     * activity.
     */
    public void onBackPressed() {

        getActivity().onBackPressed();
    }



}
