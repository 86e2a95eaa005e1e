/*
 * Runs a phone-number sign-in and sign-up screen. The user picks a dial code from a country list
 * loaded from the server and enters a mobile number, plus profile fields when signing up; the
 * server is then asked whether that number may proceed. On approval, Firebase phone auth sends an
 * OTP. A matching code, or automatic verification, starts a login request that returns the user's
 * profile, which is written into four SharedPreferences files before MainActivity opens. Four
 * AsyncTask inner classes do the network work and share the activity's fields, including one
 * ProgressDialog that stays up across several steps and is dismissed by whichever step ends the
 * wait.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.transition.Fade;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.melrodor.android.R;
import com.melrodor.android.countrypicker.Country;
import com.melrodor.android.countrypicker.CountryPicker;
import com.melrodor.android.countrypicker.CountryPickerListener;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RestAdapter;

public class LoginActivity extends AppCompatActivity {
    TextView tvContactUs, txtNeed, tvCode,txtOtp,txtLogin,tvOTPText1,tvOTPText2,tvOTPText3,tvResend,tvLogin,tvSignup;
    EditText etMobile,etSurname,etName,etVillageOfKutch,etEmail,etEducation;
    LinearLayout llMobileBox,llTab,llMain,llOTPBox,llSignUpBox;
    View vLogin,vSignup;
    RadioGroup genderGrp,maritalGrp;
    Spinner spinOccupation,spinBloodGroup,spinCast;
    TextView etDOB,tvCity;
    RelativeLayout rlLogin,rlSignup;
    EditText vCode;
    // SharedPreference
    SharedPreferences prefBusinessData, prefUserLoginData, prefUserJobSeeker, prefCompanyRegistration;
    /**
     * Each editor is created once in onCreate and reused by every Login response. Nothing is
     * cleared before writing, so keys from an earlier login stay unless the new response
     * overwrites them.
     */
    SharedPreferences.Editor editorBusinessData, editorUserLoginData, editorUserJobSeeker, editorCompanyRegistration;
    Activity context;
    /**
     * These are filled from the current date each time the date picker opens, so the dialog always
     * starts on today rather than on the date last chosen.
     */
    int mYear, mMonth, mDay;
    /**
     * strDateOfBirth holds the picked date as unpadded month-day-year. strNewDay and strNewMonth
     * hold the two-digit parts used for the text in etDOB, and only that etDOB text is read back
     * at submit.
     */
    String strDateOfBirth, strNewDay, strNewMonth;
    private CountryPicker mCountryPicker;
    ImageView ivCountry;
    /**
     * Trimmed number without the dial code. It is re-read at each Send and Resend click and used
     * by VerifyMobile, sentOTP, Login and the OTP screen text.
     */
    String MobileNo;
    /**
     * GetCountry writes these on its worker thread and reads them in its onPostExecute. resCode
     * stays empty unless the country response parsed far enough, which sends onPostExecute to the
     * error toast.
     */
    String resMessage = "",resCode = "";
    ProgressDialog progressDialog;

    //for otp purpose
    private FirebaseAuth mAuth;
    /**
     * Set only in onCodeSent. The OTP button pairs it with the typed code, and the OTP box holding
     * that button is made visible in the same callback.
     */
    private String mVerificationId;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    /**
     * Stays true until an OTP has been sent. onBackPressed uses it to choose between simply
     * closing the screen and reopening a fresh LoginActivity on the number form.
     */
    boolean back = true;
/**
 * These are snapshots of the form taken at each Send click. Login later sends these snapshots, not
 * the live view contents, except for city and state, which it reads again from tvCity.
 */
String uname = "",Surname = "",village ="",dob = "" ;
    /**
     * Holds either signin or signup and is switched by the two tabs. It picks which validation
     * runs at Send, and VerifyMobile passes it to the server.
     */
    String loginType = "signin" ;
    /**
     * Parallel lists filled by GetCategoryArray, where index i in one matches index i in the
     * other. The city field refuses to open its selection screen while they are empty.
     */
    ArrayList<String> ArrListStateId = new ArrayList<>();
    ArrayList<String> ArrListStateName = new ArrayList<>();
    /**
     * Public static so another screen can write the chosen city and state; onResume reads them
     * back on every return. Because they are static, their values outlive any single instance of
     * this activity.
     */
    public static String StrCityName= "" ,StrStateName= "" ;
    /**
     * gender and marital_status start empty and are set only by the radio group listeners. Empty
     * therefore means nothing has been chosen yet, and signup validation rejects it.
     */
    String email = "" , gender = "" , marital_status = "" , blood_group = "" ,  occupation = "" ,city_state = "" ,education = "" ,cast = "";
    @Override
    public void onDestroy() {
        // Dismissing here avoids a leaked window when the activity is destroyed while an async
        // step still has the dialog showing.
        dismissProgressDialog();
        super.onDestroy();
    }

    public void dismissProgressDialog() {
        // The guard makes this callable at any time, including before the dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onResume() {
        super.onResume();
        // Shows City, State when both values are set, only the city when the state is empty, and
        // otherwise restores the hint. For example, city CityA and state StateB display as CityA,
        // StateB, which Login later splits at the comma.
        try {
            if (!StrCityName.equalsIgnoreCase("")) {
                if (!StrStateName.equalsIgnoreCase("")) {
                    tvCity.setText(StrCityName + ", " + StrStateName);
                } else {
                    tvCity.setText(StrCityName);
                }
            }else {
                tvCity.setHint("City (State)");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_login);
        context = this;
        // First child of the content frame, used as the scene root for every animated visibility
        // change on this screen. It can only be looked up after setContentView has inflated the
        // layout.
        ViewGroup vg = (ViewGroup)  ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);

        // Each of the four preference files holds one kind of profile data that the login response
        // can carry. The editors taken here are the ones Login.onPostExecute writes through.
        prefBusinessData = getApplicationContext().getSharedPreferences("UserBusinessPref", MODE_PRIVATE);
        editorBusinessData = prefBusinessData.edit();

        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();

        prefUserJobSeeker = getApplicationContext().getSharedPreferences("UserJobseeker", MODE_PRIVATE);
        editorUserJobSeeker = prefUserJobSeeker.edit();

        prefCompanyRegistration = getApplicationContext().getSharedPreferences("CompanyRegistration", MODE_PRIVATE);
        editorCompanyRegistration = prefCompanyRegistration.edit();

        // initialize must run before the next two calls: it binds the views and creates the
        // ProgressDialog and CountryPicker that GetCountry and setListener use immediately.
        initialize();     // Method To define Views
        new GetCountry().execute(); // for load country
        setListener();  // for country selection method

        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build());

        // Maps the checked radio id to the string sent to the server. Any other id leaves gender
        // unchanged.
        genderGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.genderMale:
                        gender = "male";
                        break;
                    case R.id.genderFemale:
                        gender = "female";
                        break;
                }
            }
        });
        maritalGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.marride:
                        marital_status = "married";
                        break;
                    case R.id.unmarride:
                        marital_status = "unmarried";
                        break;
                }
            }
        });
        // Sign-in tab. It highlights itself, dims the other tab and hides the signup fields with a
        // combined slide and fade. Text typed into signup fields stays in the views but is not
        // validated in this mode.
        rlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = "signin";
                tvLogin.setTextColor(getResources().getColor(R.color.colorPrimary));
                vLogin.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Color
                tvSignup.setTextColor(getResources().getColor(R.color.colorhint));
                vSignup.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                TransitionSet set = new TransitionSet()
                        .addTransition(new Slide())
                        .addTransition(new Fade());
                TransitionManager.beginDelayedTransition(vg,set);

                llSignUpBox.setVisibility(View.GONE);

            }
        });
        // Signup tab, the mirror of the sign-in tab. It reveals the extra profile fields and makes
        // Send run the full signup validation.
        rlSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = "signup";
                tvLogin.setTextColor(getResources().getColor(R.color.colorhint));
                vLogin.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                // Color
                tvSignup.setTextColor(getResources().getColor(R.color.colorPrimary));
                vSignup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                TransitionSet set = new TransitionSet()
                        .addTransition(new Slide())
                        .addTransition(new Fade());
                TransitionManager.beginDelayedTransition(vg,set);

                llSignUpBox.setVisibility(View.VISIBLE);
            }
        });
        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The state and city screen only opens once GetCategoryArray has filled the state
                // lists; until then a wait toast is shown instead.
                if (ArrListStateId.size() > 0) {

                    Intent intent = new Intent(getApplicationContext(), StateCitySelection.class);
                    intent.putStringArrayListExtra("select_state_id", ArrListStateName);
                    intent.putStringArrayListExtra("select_state_name", ArrListStateId);

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Utils.showToastShort("Wait... We are getting data !", LoginActivity.this);

                }
            }
        });

        mAuth = FirebaseAuth.getInstance();

        // sentOTP and the resend button both use these callbacks, so every Firebase phone
        // verification started here reports to them. Each callback dismisses the wait dialog that
        // was shown at Send or Resend.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                progressDialog.dismiss();
                new Login().execute();
                Toast.makeText(LoginActivity.this, "Verified", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Login Failed", Toast.LENGTH_LONG).show();
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    e.printStackTrace();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                Toast.makeText(LoginActivity.this, "OTP Sent Successfully", Toast.LENGTH_LONG).show();

                progressDialog.dismiss();
                mVerificationId = s;
                back = false;
                TransitionSet set = new TransitionSet()
                        .addTransition(new Slide())
                        .addTransition(new Fade());
                TransitionManager.beginDelayedTransition(vg,set);

                llOTPBox.setVisibility(View.VISIBLE);
                txtOtp.setVisibility(View.VISIBLE);
                tvResend.setVisibility(View.VISIBLE);
                tvOTPText1.setVisibility(View.VISIBLE);
                tvOTPText2.setVisibility(View.VISIBLE);
                tvContactUs.setVisibility(View.VISIBLE);
                tvOTPText2.setText(tvCode.getText().toString()+" "+MobileNo);
                tvOTPText3.setVisibility(View.VISIBLE);
                llMobileBox.setVisibility(View.GONE);
                llTab.setVisibility(View.GONE);
                txtLogin.setVisibility(View.GONE);
                txtNeed.setVisibility(View.GONE);

            }
        };
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every click takes a fresh snapshot of all fields, even in sign-in mode, because
                // Login later sends all of them.
                MobileNo = etMobile.getText().toString().trim();

                uname = etName.getText().toString();
                Surname = etSurname.getText().toString();
                village =  etVillageOfKutch.getText().toString();
                dob =  etDOB.getText().toString();
                email =  etEmail.getText().toString();
                city_state =  tvCity.getText().toString();
                // While a spinner still sits on its hint entry, getSelectedItem returns the hint
                // string. That is why the checks below compare against those exact hint texts.
                occupation =  spinOccupation.getSelectedItem().toString();
                blood_group =  spinBloodGroup.getSelectedItem().toString();
                cast =  spinCast.getSelectedItem().toString();
                education =  etEducation.getText().toString();

                if(loginType.equalsIgnoreCase("signin")){

                    // Only the length of the trimmed text is checked. For example, 9 characters
                    // are rejected and 10 or more are accepted.
                    if(MobileNo.length() < 10){
                        Toast.makeText(LoginActivity.this, "Invalid Mobile No!", Toast.LENGTH_SHORT).show();
                    }else {
                        // The dialog is made non-cancelable and stays up through VerifyMobile and
                        // the Firebase request. VerifyMobile dismisses it on failure; otherwise an
                        // mCallbacks method does.
                        progressDialog.setMessage("Wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new VerifyMobile().execute();
                    }

                }
                else if(loginType.equalsIgnoreCase("signup")){

                    // Checks run in order and stop at the first failure, so each click shows at
                    // most one toast. Surname and name need at least 3 characters, the other text
                    // fields only need to be non-empty, and each spinner must be moved off its
                    // hint entry.
                    if(MobileNo.length() < 10){
                        Toast.makeText(LoginActivity.this, "Invalid Mobile No!", Toast.LENGTH_SHORT).show();
                    }else if (Surname.equals("")) {
                        Toast.makeText(LoginActivity.this, "Enter Surname!", Toast.LENGTH_SHORT).show();
                    }else if (Surname.length() < 3) {
                        Toast.makeText(LoginActivity.this, "Invalid Surname required minimum 3 character!", Toast.LENGTH_SHORT).show();
                    }
                    else if (uname.equals("")) {
                        Toast.makeText(LoginActivity.this, "Enter Name!", Toast.LENGTH_SHORT).show();
                    }else if (uname.length() < 3) {
                        Toast.makeText(LoginActivity.this, "Invalid Name required minimum 3 character!", Toast.LENGTH_SHORT).show();
                    }
                    else if (email.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Enter E-mail!", Toast.LENGTH_SHORT).show();
                    } else if (dob.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Enter Date of Birth!", Toast.LENGTH_SHORT).show();
                    }
                    else if (gender.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Select Gender!", Toast.LENGTH_SHORT).show();
                    }  else if (marital_status.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Select Marital Status!", Toast.LENGTH_SHORT).show();
                    }
                    else if (occupation.equalsIgnoreCase("Select Occupation")) {
                        Toast.makeText(LoginActivity.this, "Select Occupation!", Toast.LENGTH_SHORT).show();
                    }
                    else if (blood_group.equalsIgnoreCase("Select Blood Group")) {
                        Toast.makeText(LoginActivity.this, "Select Blood Group!", Toast.LENGTH_SHORT).show();
                    } else if (village.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Enter Village Of Kutch!", Toast.LENGTH_SHORT).show();
                    }
                    else if (city_state.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Select City!", Toast.LENGTH_SHORT).show();
                    }else if (education.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Enter Education!", Toast.LENGTH_SHORT).show();
                    }else if (cast.equalsIgnoreCase("Select Cast")) {
                        Toast.makeText(LoginActivity.this, "Select Cast!", Toast.LENGTH_SHORT).show();
                    }

                    else {
                        progressDialog.setMessage("Wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new VerifyMobile().execute();
                    }
                }

            }
        });

        txtOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a credential from the id saved in onCodeSent and the typed code. Empty
                // input is rejected locally without calling Firebase.
                if(!vCode.getText().toString().isEmpty()){
                    progressDialog.setMessage("Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, vCode.getText().toString());
                    signInWithPhoneAuthCredential(credential);
                }else {
                    Toast.makeText(LoginActivity.this, "Please enter OTP!", Toast.LENGTH_SHORT).show();

                }

            }
        });
        // Re-reads the number field and asks Firebase again with the same callbacks. It does not
        // go through VerifyMobile, so the server check is not repeated on resend.
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage("Wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                MobileNo = etMobile.getText().toString().trim();
                PhoneAuthProvider.getInstance().verifyPhoneNumber(tvCode.getText().toString()+MobileNo, 60, TimeUnit.SECONDS, LoginActivity.this, mCallbacks);

            }
        });
        tvContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ContactUsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        txtNeed.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, NewLoginOtp.class)));
        // Loads the state lists used by the city field. If that fails, the task shows a toast and
        // calls onBackPressed, which leaves this screen.
        new GetCategoryArray().execute();

    }

    /**
     * The full number is the dial code text joined directly to the digits, with no separator; for
     * example, +1 and 2025550123 become +12025550123. Firebase waits up to 60 seconds for
     * automatic verification.
     */
    private void sentOTP(){
        PhoneAuthProvider.getInstance().verifyPhoneNumber(tvCode.getText().toString()+MobileNo, 60, TimeUnit.SECONDS, LoginActivity.this, mCallbacks);
    }
    private void openDatePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint({"LongLogTag", "SetTextI18n"})
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based, hence the +1. Day and month are then padded to two
                // digits, so day 5 of month index 2 in 1990 shows as 05-03-1990 in etDOB, while
                // strDateOfBirth holds 3-5-1990.
                strDateOfBirth = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
                if (dayOfMonth < 10)
                    strNewDay = "0" + dayOfMonth;
                else
                    strNewDay = "" + dayOfMonth;

                if ((monthOfYear + 1) < 10)
                    strNewMonth = "0" + (monthOfYear + 1);
                else
                    strNewMonth = "" + (monthOfYear + 1);

                etDOB.setText(strNewDay + "-" + strNewMonth + "-" + year);

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * On success the wait dialog is left open for Login to reuse; Login.onPreExecute only shows it
     * when it is not already showing. On failure the dialog is dismissed, and only an invalid code
     * produces a toast.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            //verification successful, log in on the server
                            new Login().execute();

                        } else {
                            progressDialog.dismiss();
                            //verification unsuccessful.. display an error message
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(LoginActivity.this, "Invalid code", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }
    /**
     * Shown when Login gets no response. OK retries the login if a network is available and
     * otherwise reopens this dialog; Cancel only closes it. The isFinishing check avoids showing a
     * dialog for an activity that is closing.
     */
    private void ShowRetryDialog() {
        try {
            if (!isFinishing()) {
                final Dialog dialog = new Dialog(LoginActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_internet_not_found);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);

                TextView ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
                TextView cancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isNetworkAvailable(LoginActivity.this)) {
                            new Login().execute();
                        } else {
                            ShowRetryDialog();
                        }
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Choosing a country copies its dial code into tvCode, which sentOTP and the OTP text put in
     * front of the number, and loads its flag. Tapping either the flag or the code text opens the
     * picker.
     */
    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode,String imageUrl) {
                tvCode.setText(dialCode);
                Glide.with(LoginActivity.this)
                        .load(imageUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.default_gray_image)
                        .into(ivCountry);
                mCountryPicker.dismiss();
            }
        });
        ivCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCountryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCountryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });
    }
    private void initialize() {
        // The dialog is created here, first, because GetCountry shows it as soon as onCreate
        // starts that task.
        progressDialog = new ProgressDialog(this);
        llOTPBox = findViewById(R.id.llOTPBox);
        etEducation = findViewById(R.id.etEducation);
        spinCast = findViewById(R.id.spinCast);
        ivCountry=findViewById(R.id.ivCountry);
        tvCode=findViewById(R.id.tvCode);
        txtNeed=findViewById(R.id.txtNeed);
        tvContactUs=findViewById(R.id.tvContactUs);
        etMobile=findViewById(R.id.etMobile);
        llMobileBox=findViewById(R.id.llMobileBox);
        llTab=findViewById(R.id.llTab);
        txtLogin=findViewById(R.id.txtLogin);
        txtOtp=findViewById(R.id.txtOtp);
        tvOTPText1=findViewById(R.id.tvOTPText1);
        tvOTPText2=findViewById(R.id.tvOTPText2);
        tvOTPText3=findViewById(R.id.tvOTPText3);
        tvResend=findViewById(R.id.tvResend);
        vCode=findViewById(R.id.code);

        etSurname=findViewById(R.id.etSurname);
        etName=findViewById(R.id.etName);
        rlLogin=findViewById(R.id.rlLogin);
        rlSignup=findViewById(R.id.rlSignup);
        tvLogin=findViewById(R.id.tvLogin);
        tvSignup=findViewById(R.id.tvSignup);
        vLogin=findViewById(R.id.vLogin);
        vSignup=findViewById(R.id.vSignup);
        llSignUpBox=findViewById(R.id.llSignUpBox);

        etVillageOfKutch=findViewById(R.id.etVillageOfKutch);
        etDOB=findViewById(R.id.etDOB);
        spinOccupation = findViewById(R.id.spinOccupation);
        spinBloodGroup = findViewById(R.id.spinBloodGroup);
        tvCity =findViewById(R.id.tvCity);
        etEmail=findViewById(R.id.etEmail);
        genderGrp=findViewById(R.id.genderGrp);
        maritalGrp=findViewById(R.id.maritalGrp);
        llMain=findViewById(R.id.llMain);

        // GetCountry supplies the picker's countries later through setCountriesList, so the list
        // depends on that request finishing with msgcode 0.
        mCountryPicker = CountryPicker.newInstance("Select Country");
        setOccupationSpin();
        setBloodGroup();
        setCastSpin();
        Glide.with(LoginActivity.this)
                .load("http://www.app-portal.example/uploads/country/flag_in.png")
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.default_gray_image)
                .into(ivCountry);
    }
    /**
     * The hint is stored as the last list item. The adapter reports one fewer item than it holds,
     * so the dropdown never lists the hint, while selecting index getCount() shows it in the
     * closed spinner. With 8 entries, getCount returns 7 and selection 7 is Select Cast.
     */
    private void  setCastSpin() {
        final ArrayList<String> cast_list = new ArrayList<String>();
        cast_list.add("Kutchi Visa Oswal");
        cast_list.add("Kutchi Dasa Oswal");
        cast_list.add("Gurjar Visa Shrimali");
        cast_list.add("Gurjar Dasa Shrimali");
        cast_list.add("Vagad Sat Chovishi");
        cast_list.add("Vagad Be Chovishi");
        cast_list.add("Other");
        // hint last nedd to mention
        cast_list.add("Select Cast");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_login) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Position equals getCount only for the hint entry. Its text is cleared and shown
                // as grey hint text instead.
                if (position == getCount()) {
                    //added hint color
                    ((TextView) view.findViewById(android.R.id.text1)).setText("");
                    ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                    ((TextView) view.findViewById(android.R.id.text1)).setHintTextColor(Color.parseColor("#999999"));
                }
                return view;
            }
            @Override
            public int getCount() {
                return super.getCount() - 1; // you dont display last item. It is used as hint.
            }
        };
        adapter.setDropDownViewResource(R.layout.selectedlistitem);
        adapter.addAll(cast_list);
        spinCast.setAdapter(adapter);
        // The signup check for Select Cast relies on the spinner starting on the hint entry. The
        // hint string here must match the one compared there exactly.
        spinCast.setSelection(adapter.getCount());
    }
    /**
     * Uses the same hint scheme as setCastSpin. With 5 entries, getCount is 4, so index 4, Select
     * Occupation, is the initial selection.
     */
    private void setOccupationSpin() {
        final ArrayList<String> occupation_list = new ArrayList<String>();
        occupation_list.add("Profession");
        occupation_list.add("Job");
        occupation_list.add("Business");
        occupation_list.add("Other");
        // hint last nedd to mention
        occupation_list.add("Select Occupation");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_login) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    //added hint color
                    ((TextView) view.findViewById(android.R.id.text1)).setText("");
                    ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                    ((TextView) view.findViewById(android.R.id.text1)).setHintTextColor(Color.parseColor("#999999"));
                }
                return view;
            }
            @Override
            public int getCount() {
                return super.getCount() - 1; // you dont display last item. It is used as hint.
            }
        };
        adapter.setDropDownViewResource(R.layout.selectedlistitem);
        adapter.addAll(occupation_list);
        spinOccupation.setAdapter(adapter);
        spinOccupation.setSelection(adapter.getCount());
    }
    /**
     * Uses the same scheme with 9 entries, so the initial selection is index 8, Select Blood
     * Group.
     */
    private void setBloodGroup() {
        final ArrayList<String> group_list = new ArrayList<String>();
        group_list.add("A+");
        group_list.add("O+");
        group_list.add("B+");
        group_list.add("AB+");
        group_list.add("A-");
        group_list.add("O-");
        group_list.add("B-");
        group_list.add("AB-");
        // hint last nedd to mention
        group_list.add("Select Blood Group");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_login) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    //added hint color
                    ((TextView) view.findViewById(android.R.id.text1)).setText("");
                    ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                    ((TextView) view.findViewById(android.R.id.text1)).setHintTextColor(Color.parseColor("#999999"));
                }
                return view;
            }
            @Override
            public int getCount() {
                return super.getCount() - 1; // you dont display last item. It is used as hint.
            }
        };
        adapter.setDropDownViewResource(R.layout.selectedlistitem);
        adapter.addAll(group_list);
        spinBloodGroup.setAdapter(adapter);
        spinBloodGroup.setSelection(adapter.getCount());
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity. When an OTP has been sent (back is false), a fresh
        // LoginActivity is started so the user lands on the empty number form instead of leaving.
        super.onBackPressed();
        if (back) {
            finish();
        }else {
            startActivity(new Intent(LoginActivity.this, LoginActivity.class));
            finish();
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class Login extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        String city = "";
        String state = "" ;

        @Override
        protected void onPreExecute() {
            // The dialog may already be showing from the OTP or verification step. It is only
            // reconfigured and shown when it is not.
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("Wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            // Splits the displayed City, State text at the comma. CityA, StateB gives city CityA
            // and, after trim, state StateB; text without a comma is all city and leaves state
            // empty. The catch covers text like CityA, where split returns one element, so city is
            // already set when Item[1] throws.
            String cityState =  tvCity.getText().toString().trim();

            if(!cityState.isEmpty()){
                //split city and state
                if(cityState.contains(","))
                {
                    String[] Item = cityState.split(",");

                    try {
                        city = Item[0];
                        state = Item[1].trim(); // second part is the state
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
                else
                {
                    city = cityState;
                }
            }
            // Built on the main thread so doInBackground only has to create the service and call
            // it.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }
        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                // Any exception, from the network or from parsing, becomes null, and onPostExecute
                // turns null into the retry dialog.
                IApiMethods apiService = restAdapter.create(IApiMethods.class);
                return apiService.SendLoginMobileNew("login3",MobileNo,"login","",uname,Surname,dob,village,gender,marital_status,city,state,occupation,email,education,cast,blood_group);
            } catch (Exception e) {
                Log.e("exception e", e.toString());
                return null;
            }
        }
        @Override
        protected void onPostExecute(Api_Model apiModel) {
            progressDialog.dismiss();
            if (apiModel == null) {
                try {
                    ShowRetryDialog();
                } catch (Exception ignored) {
                }
            } else if (apiModel.msgcode.equals("0")) {

                // Each section is written only when its flag is Yes. Every record uses the same
                // keys, so with several records the later ones overwrite the earlier, and each
                // record is committed on its own.
                if (apiModel.business.equalsIgnoreCase("Yes")) {
                    for (final Api_Model.business_detail business_detail1 : apiModel.business_detail) {
                        editorBusinessData.putString("image", business_detail1.image);
                        editorBusinessData.putString("company_name", business_detail1.company_name);
                        editorBusinessData.putString("website", business_detail1.website);
                        editorBusinessData.putString("company_email", business_detail1.company_email);
                        editorBusinessData.putString("company_phone", business_detail1.company_phone);
                        editorBusinessData.putString("display_number", business_detail1.display_number);
                        editorBusinessData.putString("company_pincode", business_detail1.company_pincode);
                        editorBusinessData.putString("company_address", business_detail1.company_address);
                        editorBusinessData.putString("company_city", business_detail1.company_city);
                        editorBusinessData.putString("BUSINESS_company_state", business_detail1.state);
                        editorBusinessData.putString("company_area", business_detail1.company_area);
                        editorBusinessData.putString("position", business_detail1.position);
                        editorBusinessData.putString("category", business_detail1.category);
                        editorBusinessData.putString("desc", business_detail1.desc);
                        editorBusinessData.putString("total_exp", business_detail1.total_exp);
                        editorBusinessData.putString("subcategory", business_detail1.subcategory);
                        editorBusinessData.putString("company_phone1", business_detail1.company_phone1);
                        editorBusinessData.commit();
                    }

                }
                if (apiModel.job.equalsIgnoreCase("Yes")) {
                    for (final Api_Model.job_detail job_detail1 : apiModel.job_detail) {
                        editorUserJobSeeker.putString("job_name", job_detail1.name);
                        editorUserJobSeeker.putString("job_mobile", job_detail1.mobile);
                        editorUserJobSeeker.putString("job_email", job_detail1.email);
                        editorUserJobSeeker.putString("job_bdate", job_detail1.bday);
                        editorUserJobSeeker.putString("job_gender", job_detail1.gender);
                        editorUserJobSeeker.putString("job_education", job_detail1.education);
                        editorUserJobSeeker.putString("job_field", job_detail1.field);
                        editorUserJobSeeker.putString("job_tital", job_detail1.tital);
                        editorUserJobSeeker.putString("job_exp", job_detail1.exp);
                        editorUserJobSeeker.putString("job_file", job_detail1.file);
                        editorUserJobSeeker.putString("job_address", job_detail1.address);
                        editorUserJobSeeker.putString("job_city", job_detail1.city);
                        editorUserJobSeeker.putString("BUSINESS_job_state", job_detail1.state);
                        editorUserJobSeeker.putString("job_area", job_detail1.area);
                        editorUserJobSeeker.putString("job_pincode", job_detail1.pincode);
                        editorUserJobSeeker.putString("job_status", job_detail1.status);
                        editorUserJobSeeker.putString("job_skill", job_detail1.job_skill);
                        editorUserJobSeeker.commit();
                    }
                }
                if (apiModel.company.equalsIgnoreCase("Yes")) {
                    for (final Api_Model.company_detail company_detail1 : apiModel.company_detail) {
                        editorCompanyRegistration.putString("company_name", company_detail1.company_name);
                        editorCompanyRegistration.putString("company_desc", company_detail1.company_desc);
                        editorCompanyRegistration.putString("company_address", company_detail1.company_address);
                        editorCompanyRegistration.putString("company_city", company_detail1.company_city);
                        editorCompanyRegistration.putString("JOB_COMAPANY_REGISTRATION_company_state", company_detail1.company_state);
                        editorCompanyRegistration.putString("company_are", company_detail1.company_are);
                        editorCompanyRegistration.putString("company_pincode", company_detail1.company_pincode);
                        editorCompanyRegistration.putString("company_mobile", company_detail1.company_mobile);
                        editorCompanyRegistration.putString("company_phone", company_detail1.company_phone);
                        editorCompanyRegistration.putString("company_email", company_detail1.company_email);
                        editorCompanyRegistration.putString("company_website", company_detail1.company_website);
                        editorCompanyRegistration.putString("company_photo", company_detail1.company_photo);
                        editorCompanyRegistration.commit();

                    }
                }

                // Each user record is committed and then followed by starting MainActivity and
                // finishing. An empty user list leaves the user on this screen with the dialog
                // closed and no message.
                for (final Api_Model.user_detail user_detail1 : apiModel.user_detail) {

                    editorUserLoginData.putString("userid", user_detail1.userID);
                    editorUserLoginData.putString("username", user_detail1.name);
                    editorUserLoginData.putString("email", user_detail1.email);
                    editorUserLoginData.putString("mobile", user_detail1.phone);
                    editorUserLoginData.putString("pincode", user_detail1.pincode);
                    editorUserLoginData.putString("image", user_detail1.image);
                    editorUserLoginData.putString("address", user_detail1.address);
                    editorUserLoginData.putString("gam", user_detail1.gam);
                    editorUserLoginData.putString("city", user_detail1.city);
                    editorUserLoginData.putString("state", user_detail1.state);
                    editorUserLoginData.putString("area", user_detail1.area);
                    editorUserLoginData.putString("b_date", user_detail1.birthdate);
                    editorUserLoginData.putString("gender", user_detail1.gender);
                    editorUserLoginData.putString("education", user_detail1.education);
                    editorUserLoginData.putString("married_status", user_detail1.married_status);
                    editorUserLoginData.putString("occupation", user_detail1.occupation);
                    editorUserLoginData.putString("blood_group", user_detail1.blood_group);
                    editorUserLoginData.putString("user_surname", user_detail1.user_surname);
                    editorUserLoginData.putString("display_mobile", user_detail1.display_mobile);
                    editorUserLoginData.putString("cast", user_detail1.cast);
                    editorUserLoginData.commit();

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();

                }

            }else {
                // Any msgcode other than 0 shows the server's message and leaves the form as it
                // was.
                Utils.showToastShort(apiModel.message, LoginActivity.this);
            }


        }
    }
    @SuppressLint("StaticFieldLeak")
    private class GetCountry extends AsyncTask<String, Void, String> {
        JSONObject jsonObjectList;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first keeps repeated loads, such as a recreated activity, from duplicating
            // entries in the static list.
            Country.COUNTRIES.clear();
            progressDialog.show();
            progressDialog.setMessage("Wait...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            String strApi = AppConstant.API_URL + "/index.php?view=country";
            // Spaces in the URL are encoded as %20 before the request.
            strApi = strApi.replaceAll(" ", "%20");
            Log.d("strAPI", strApi);

            try {
                RestClient client = new RestClient(strApi);

                try {
                    // Connect Api
                    client.Execute(RequestMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                    // resCode is still empty at this point, so onPostExecute takes the error
                    // branch and shows this message.
                    resMessage = "Something wrong, Try Later !";
                    return null;
                }
                String response = client.getResponse();
                Log.e("API", response);
                if (response != null && response.length() != 0) {
                    jsonObjectList = new JSONObject(response);
                    if (jsonObjectList.length() != 0) {
                        resMessage = jsonObjectList.getString("message");
                        resCode = jsonObjectList.getString("msgcode");
                        // Only msgcode 0 fills the list. Each entry passes code, name, number as
                        // the dial code, and image as the flag URL to a new Country.
                        if (resCode.equalsIgnoreCase("0")) {
                            JSONArray jsonArrayList = jsonObjectList.getJSONArray("country_list");

                            if (jsonArrayList != null && jsonArrayList.length() != 0) {
                                for (int i = 0; i < jsonArrayList.length(); i++) {
                                    JSONObject mainObject = jsonArrayList.getJSONObject(i);
                                    String code = mainObject.getString("code");
                                    String name = mainObject.getString("name");
                                    String dial_code = mainObject.getString("number");
                                    String served_by = mainObject.getString("image");
                                    Country.COUNTRIES.add(new Country(code, name, dial_code, served_by));

                                }
                            }

                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            progressDialog.dismiss();
            if (resCode.equalsIgnoreCase("0")) {

                //to get the country data
                ArrayList<Country> tmpList = new ArrayList<>(Country.getAllCountries());
                // The list given to the picker is reversed relative to what getAllCountries
                // returns.
                Collections.reverse(tmpList);
                mCountryPicker.setCountriesList(tmpList);
            } else {
                Toast.makeText(LoginActivity.this, resMessage, Toast.LENGTH_SHORT).show();
            }

        }
    }
    /** State Spinner Data List
     *********************************************************************************************/
    @SuppressLint("StaticFieldLeak")
    private class GetCategoryArray extends AsyncTask<Void, Void, Api_Model> {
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
                IApiMethods apiService = restAdapter.create(IApiMethods.class);
                // The response's state_list fills the two parallel lists read by the city field.
                return apiService.GetCategorylist("category","9000000000");
            } catch (Exception e) {
                return null;
            }
        }
        @Override
        protected void onPostExecute(Api_Model apiModel) {

            // A null response and a non-zero msgcode are handled alike: a toast, then
            // onBackPressed, which closes this screen, or restarts it if an OTP was already sent.
            if (apiModel == null)
                try {
                    Utils.showToastShort("Something wrong, Try Later !", LoginActivity.this);
                    onBackPressed();
                } catch (Exception e) {
                    Log.e("Err", e.getMessage() + "   5595");
                }

            else {
                Log.i("Curator", apiModel.message);
                if (apiModel.msgcode.equals("0"))
                {
                    // Cleared before refilling so a repeated load does not append duplicates. SR
                    // goes into the id list and name into the name list at the same index.
                    ArrListStateId.clear();
                    ArrListStateName.clear();

                    for (final Api_Model.state_list state_list1 : apiModel.state_list)
                    {

                        ArrListStateId.add(state_list1.SR);
                        ArrListStateName.add(state_list1.name);

                    }
                }
                else {
                    try {
                        Utils.showToastShort("Something wrong, Try Later !", LoginActivity.this);
                        onBackPressed();
                    } catch (Exception e) {
                        Log.e("Err", e.getMessage() + "   5595");
                    }
                }

            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class VerifyMobile extends AsyncTask<Void, Void, Api_Model> {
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
                IApiMethods apiService = restAdapter.create(IApiMethods.class);
                return apiService.VerifyMobile("login_mobile",MobileNo,loginType);
            } catch (Exception e) {
                return null;
            }
        }
        @Override
        protected void onPostExecute(Api_Model apiModel) {

            if (apiModel == null){
                progressDialog.dismiss();
                try {
                    Utils.showToastShort("Something wrong, Try Later !", LoginActivity.this);
                } catch (Exception e) {
                    Log.e("Err", e.getMessage() + "   5595");
                }
            }

            else {
                // On msgcode 0 the dialog stays up and sentOTP starts Firebase verification; an
                // mCallbacks method dismisses it later. Any other code dismisses the dialog and
                // shows the server's message.
                if (apiModel.msgcode.equals("0"))
                {
                    sentOTP();
                }
                else {
                    progressDialog.dismiss();
                    try {
                        Utils.showToastShort(apiModel.message, LoginActivity.this);
                    } catch (Exception e) {
                        Log.e("Err", e.getMessage() + "   5595");
                    }
                }

            }
        }
    }


}
