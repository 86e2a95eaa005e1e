/*
 * Declares the endpoints from which a Retrofit 1 RestAdapter builds an implementation at run time;
 * the interface holds no state. Each method returns Api_Model directly instead of taking a
 * Callback. A call therefore blocks its thread until the reply is parsed, must run off the main
 * thread, and throws RetrofitError on a network or HTTP failure. The view value goes in the query
 * string, and the other values go in the form-encoded body. A null argument is left out of the
 * request rather than sent empty.
 */
package com.melrodor.android.util;

import com.melrodor.android.activity.Api_Model;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The app's server calls. Each is one form POST to /index.php: the first argument picks the view,
 * the others are form fields named by the keys the app uses for the same values.
 */
public interface IApiMethods {

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model AddMsgWall(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("msg") String msg,
            @Field("testID") String testID);

    /**
     * type, mobile, password and otp are all form fields; only view is a query parameter. Passing
     * null for otp drops that key from the body entirely.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model AddPassword(
            @Query("view") String view,
            @Field("type") String type,
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("otp") String otp);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model AddSamajMemberRegistration(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("samaj_id") String samaj_id,
            @Field("join_type") String join_type);

    /**
     * Sends the item's key as id, whereas DeleteJob sends it as reqID. The two keys are not
     * interchangeable on the wire.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model DeleteCompanyJOB(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("id") String id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model DeleteJob(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("reqID") String reqID);

    @POST("/index.php")
    Api_Model GetAboutShefron(@Query("view") String view);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetAllNOtification(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("id") String id);

    /**
     * page and search_text are Strings, so the caller converts the page number first, for example
     * with String.valueOf(2).
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetArticleList(
            @Query("view") String view,
            @Field("page") String page,
            @Field("userid") String userid,
            @Field("category_id") String category_id,
            @Field("search_text") String search_text);

    /**
     * All nine parameters are Strings. view goes in the query, and the other eight, including each
     * filter, go in the body; a filter passed as null is simply omitted.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetBusinessDirectoryList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("search_text") String search_text,
            @Field("city") String city,
            @Field("profession") String profession,
            @Field("subcategory") String subcategory,
            @Field("business_id") String business_id,
            @Field("business_profile_id") String business_profile_id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetCategorylist(@Query("view") String view, @Field("mobile") String mobile);

    /**
     * token and device_id go with mobile in the same form body. All three are plain strings, with
     * no encoding beyond standard form URL encoding.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetDashBoardgrideList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("token") String token,
            @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetEventList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("id") String id,
            @Field("search_text") String search_text);

    /**
     * folder_id is a String, matching GalleryFolderData's String id, so getID() can be passed
     * straight through without conversion.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetGalleryDetail(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("folder_id") String folder_id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetGalleryFolderWithBanner(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetJOBCategorylist(@Query("view") String view, @Field("mobile") String mobile);

    /**
     * search_text comes before page here, unlike every other call in this interface that takes
     * both. A caller passing them by position must follow this order.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetJobCompanyList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("search_text") String search_text,
            @Field("page") String page);

    /**
     * page is the second argument and mobile the third, the reverse of every other call here that
     * takes both. Swapped arguments would still compile.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetJobListForAll(
            @Query("view") String view,
            @Field("page") String page,
            @Field("mobile") String mobile,
            @Field("category_id") String category_id,
            @Field("type") String type);

    /**
     * category_id and author_id are Strings, as are the ids of FreagmentMagazineCategoryData and
     * FreagmentMagazineAuthorData, so those getters' values can be passed straight in.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetMagagineAllList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("search_text") String search_text,
            @Field("category_id") String category_id,
            @Field("author_id") String author_id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetMagazibeCategory(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("search_text") String search_text);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetMagazineByID(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("id") String id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetNewsFeedList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("id") String id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetSUBCategorylist(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("category_id") String category_id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetSamajaMainList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("search_text") String search_text);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetSignatureWall(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page);

    /**
     * Takes samaj_id and member_id besides paging and search. A null for either leaves that key
     * out of the body.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetSocietyRulesPagination(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("search_text") String search_text,
            @Field("samaj_id") String samaj_id,
            @Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetVideoList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetvacListList(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("page") String page,
            @Field("search_text") String search_text,
            @Field("type") String type);

    /**
     * reqID travels in the same body as the requirement text. It is the same key DeleteJob uses,
     * so both calls name a requirement the same way.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model InsertJob(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("title") String title,
            @Field("desc") String desc,
            @Field("email") String email,
            @Field("contact") String contact,
            @Field("reqID") String reqID,
            @Field("source") String source);

    /**
     * Takes a type and a state_id. Calling it with a null state_id makes Retrofit omit that key
     * from the body.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model PostGetnCity(
            @Query("view") String view,
            @Field("type") String type,
            @Field("state_id") String state_id);

    /**
     * Seventeen parameters, all Strings, make up a full profile. They are positional, so keep
     * callers in step with this order; any two swapped values still compile.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model SendLoginMobileNew(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("type") String type,
            @Field("country_code") String country_code,
            @Field("username") String username,
            @Field("user_surname") String user_surname,
            @Field("b_date") String b_date,
            @Field("gam") String gam,
            @Field("gender") String gender,
            @Field("married_status") String married_status,
            @Field("city") String city,
            @Field("state") String state,
            @Field("occupation") String occupation,
            @Field("email") String email,
            @Field("education") String education,
            @Field("cast") String cast,
            @Field("blood_group") String blood_group);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model SendLoginPassword(
            @Query("view") String view,
            @Field("type") String type,
            @Field("mobile") String mobile,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model SendOtpForgotPassword(@Query("view") String view, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model SendOtpOnMail(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("email") String email);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model VerifyMobile(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("type") String type);

    /**
     * Fourteen parameters, with job_id and status sitting beside the content fields. expiry_date
     * is sent as whatever string the caller formats, with no date type or check here.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model addCompanyJob(
            @Query("view") String view,
            @Field("company_id") String company_id,
            @Field("category") String category,
            @Field("job_tital") String job_tital,
            @Field("experience") String experience,
            @Field("description") String description,
            @Field("location") String location,
            @Field("contact_person") String contact_person,
            @Field("phone") String phone,
            @Field("status") String status,
            @Field("job_id") String job_id,
            @Field("mobile") String mobile,
            @Field("expiry_date") String expiry_date,
            @Field("source") String source);

    /**
     * Sends the user as userid, like GetArticleList, rather than as mobile like most calls here.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model getArticleCategory(@Query("view") String view, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model getSerchCategorylist(@Query("view") String view, @Field("mobile") String mobile);

    /**
     * Like GetAboutShefron, this is a POST without fields, so it carries only the view in the
     * query string.
     */
    @POST("/index.php")
    Api_Model GetContactUs(@Query("view") String view);

    // the home screen's own calls
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model UpdateProfile(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("username") String username,
            @Field("user_surname") String user_surname,
            @Field("email") String email,
            @Field("b_date") String b_date,
            @Field("gender") String gender,
            @Field("married_status") String married_status,
            @Field("occupation") String occupation,
            @Field("blood_group") String blood_group,
            @Field("education") String education,
            @Field("gam") String gam,
            @Field("address") String address,
            @Field("area") String area,
            @Field("city") String city,
            @Field("state") String state,
            @Field("pincode") String pincode,
            @Field("display_mobile") String display_mobile);

    /**
     * view and mobile are the whole request. The answer is read into the same Api_Model as every
     * other call.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetGamList(@Query("view") String view, @Field("mobile") String mobile);

    /**
     * Both old_password and password go in one body, and the client compares nothing here.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model ChangePassword(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("old_password") String old_password,
            @Field("password") String password);

    /**
     * Subject and message are sent as form fields, so Retrofit URL-encodes their characters. No
     * length limit is applied here.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model WriteToUs(
            @Query("view") String view,
            @Field("mobile") String mobile,
            @Field("email_subject") String email_subject,
            @Field("email_message") String email_message);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetDownloadList(@Query("view") String view, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetPaymentDetail(@Query("view") String view, @Field("mobile") String mobile);

    /**
     * Its whole request is view plus mobile, the same as GetDownloadList, GetPaymentDetail,
     * GetCommitteeList and GetUserInfo.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetDataFeed(@Query("view") String view, @Field("mobile") String mobile);

    // the committee and the member's own record
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetCommitteeList(@Query("view") String view, @Field("mobile") String mobile);

    /**
     * Retrofit binds each method by its annotations, not its position, so the order of methods in
     * this interface has no effect on the requests.
     */
    @FormUrlEncoded
    @POST("/index.php")
    Api_Model GetUserInfo(@Query("view") String view, @Field("mobile") String mobile);
}
