/*
 * Turns Firebase Cloud Messaging events into system notifications and server token updates. For
 * each data message it reads the saved mobile number from the UserLogInPref preferences, picks a
 * target activity from the payload's type key and posts a notification that opens it. For each new
 * token it posts the token, the mobile number and the app version to the server from an AsyncTask.
 * Instance fields carry values between steps: StrUserId is set in each callback before the
 * dispatcher or task reads it, and token and version are set before the task starts. Picture
 * notifications download their image on the calling thread and fall back to a text layout when no
 * bitmap comes back, and the static count gives each posted notification the next id.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is to listen all notification received from firebase
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Channel id used by every builder and by the channel that each show method creates on Android
     * O and later; a different id would make a separate channel with its own user settings.
     */
    String CHANNEL_ID = "my_channel_vision";
    /**
     * StrUserId holds the saved mobile number, or null when nobody is logged in; it chooses
     * between LoginActivity and the content screens and is sent as custPHONE. version is the app's
     * versionName, sent as appV.
     */
    String StrUserId, version;
    /**
     * Token handed from onNewToken to the background task through sendRegistrationToServer,
     * because the task is started without arguments.
     */
    String token = "";
    /**
     * Filled by the background task from the message and msgcode keys of the server's JSON reply.
     */
    String resMessage = "", resCode = "";
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    /**
     * Notification id, raised by one before each notify call, so the first id is 1, then 2, and so
     * on; being static it keeps counting across service instances in the same process and begins
     * at zero again in a new process.
     */
    public static int count;

    /**
     * Reads the logged in user and shows a notification for the received data payload.
     *
     * @param message The new message received.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public void onMessageReceived(RemoteMessage message) {
        // Mode 0 is MODE_PRIVATE; the preferences are read again for every message, so a login or
        // logout since the previous message changes where the notification leads.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        // The mobile key works as the login flag: null means no saved user, and most types then
        // open LoginActivity.
        StrUserId = prefUserLoginData.getString("mobile", null);
        Map<String, String> data = message.getData();
        // Only data-payload keys drive the notification; nothing from a notification payload is
        // read here.
        if (data != null) {
            ShowAllDashboardModuleNotification(data);
        }
    }

    /**
     * Sends the new FCM token to the server together with the app version
     * when a user is logged in.
     *
     * @param token The new token.
     */
    @Override
    public void onNewToken(String token) {
        // Same preference file as onMessageReceived; the token is sent only when a mobile number
        // is saved, so a token issued while logged out is not posted from here.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        StrUserId = prefUserLoginData.getString("mobile", null);
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for the basic package info, which is enough for versionName.
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // version has to be set before sendRegistrationToServer starts the task that reads it.
        version = packageInfo.versionName;
        if (StrUserId != null) {
            sendRegistrationToServer(token);
        }
    }

    /**
     * Stores the token in the field first, because doInBackground reads the field rather than an
     * execute argument.
     */
    private void sendRegistrationToServer(String committedToken) {
        token = committedToken;
        // Runs the request off the main thread; with no executor given, AsyncTask queues it on its
        // default serial executor.
        new sendFCMToken().execute();
    }

    /**
     * For sending access token to server
     */
    @SuppressLint("StaticFieldLeak")
    private class sendFCMToken extends AsyncTask<String, Void, String> {
        /**
         * JSON reply parsed by doInBackground, kept on the task instance.
         */
        JSONObject jsonObjectList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts custPHONE, token and appV to the auto_refresh_token endpoint and copies message
         * and msgcode from a non-empty JSON reply into the outer fields; it returns null in every
         * case, so onPostExecute always receives null.
         */
        protected String doInBackground(String... strings) {
            // Spaces become %20 so an API_URL containing spaces still forms a valid URL;
            // replaceAll reads its first argument as a regex, and a single space matches itself.
            String loadMoreUrl = (AppConstant.API_URL + "/index.php?view=auto_refresh_token").replaceAll(" ", "%20");
            try {
                RestClient client = new RestClient(loadMoreUrl);
                client.AddParam("custPHONE", StrUserId);
                client.AddParam("token", token);
                client.AddParam("appV", version);
                try {
                    // An exception from Execute is only logged, and getResponse is still called
                    // afterwards; the null and length check below then skips parsing of an empty
                    // result.
                    client.Execute(RequestMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String response = client.getResponse();
                if (response != null && response.length() != 0) {
                    jsonObjectList = new JSONObject(response);
                    // getString throws JSONException when a key is missing, which the outer catch
                    // logs; if message is present but msgcode is not, resMessage is updated while
                    // resCode keeps its earlier value.
                    if (jsonObjectList.length() != 0) {
                        resMessage = jsonObjectList.getString("message");
                        resCode = jsonObjectList.getString("msgcode");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * @param data showing all dashboard cell notifications
     */
    private void ShowAllDashboardModuleNotification(Map<String, String> data) {
        // Dispatches on type, ignoring case: each branch sets the target activity and its extras,
        // then picks the picture or the text layout. A null or empty type, or one that matches no
        // branch, posts nothing.
        String StrType = data.get("type");//For all modules application
        if (StrType != null && !StrType.equalsIgnoreCase("")) {
            // The intent has no action; setClassName gives it an explicit component in this
            // package.
            Intent intent = new Intent();
            if (StrType.equalsIgnoreCase("announcement")) {
                // offer_ID is passed as ID together with Arrived=Notification; the event, news and
                // magazine branches set the same pair for their own detail screens.
                intent.putExtra("ID", data.get("offer_ID"));
                intent.putExtra("Arrived", "Notification");
                // When no user is saved the same extras go to LoginActivity instead of the detail
                // screen.
                if (StrUserId == null) {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.LoginActivity");
                } else {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.NotificationDummyScreenUpdates");
                }
                // For this type the picture layout is chosen by a non-empty image URL; user_status
                // and the general-style types below choose it by display_image equal to Yes
                // instead.
                if (!data.get("image").equalsIgnoreCase("")) {
                    ShowCommonNotificationWithImage(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotification(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("user_status")) {
                if (StrUserId == null) {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.LoginActivity");
                } else {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.MainActivity");
                }
                // user_status adds no extras and opens MainActivity for a saved user.
                if (data.get("display_image").equalsIgnoreCase("Yes")) {
                    ShowCommonNotificationWithImage(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotification(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("event")) {
                intent.putExtra("ID", data.get("offer_ID"));
                intent.putExtra("Arrived", "Notification");
                if (StrUserId == null) {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.LoginActivity");
                } else {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.NotificationDummyScreenEvents");
                }
                if (!data.get("image").equalsIgnoreCase("")) {
                    ShowCommonNotificationWithImage(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotification(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("news")) {
                intent.putExtra("ID", data.get("offer_ID"));
                intent.putExtra("Arrived", "Notification");
                if (StrUserId == null) {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.LoginActivity");
                } else {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.NotificationDummyScreenNews");
                }
                if (!data.get("image").equalsIgnoreCase("")) {
                    ShowCommonNotificationWithImage(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotification(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("magazine")) {
                intent.putExtra("ID", data.get("offer_ID"));
                intent.putExtra("Arrived", "Notification");
                if (StrUserId == null) {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.LoginActivity");
                } else {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.MagazineDetailViewScreenForOnlyNotification");
                }
                if (!data.get("image").equalsIgnoreCase("")) {
                    ShowCommonNotificationWithImage(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotification(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("photo")) {
                // photo opens the splash screen whether or not a user is saved, with no extras.
                intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.SpashScreen");
                if (!data.get("image").equalsIgnoreCase("")) {
                    ShowCommonNotificationWithImage(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotification(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("image_darshan")) {
                // The image URL is passed as ImageURL so the target screen receives the same
                // address the notification downloads.
                intent.putExtra("ImageURL", data.get("image"));
                if (StrUserId == null) {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.LoginActivity");
                } else {
                    intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.ScreenImageDarshan");
                }
                if (!data.get("image").equalsIgnoreCase("")) {
                    ShowCommonNotificationWithImage(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotification(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("genereal")) {//One Notification for this menu
                intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.SpashScreen");
                if (data.get("display_image").equalsIgnoreCase("Yes")) {
                    ShowCommonNotificationWithImageGeneral(data.get("image"), intent, data.get("title"), data.get("message"));
                } else {
                    ShowCommonNotificationGeneral(intent, data.get("title"), data.get("message"));
                }
            } else if (StrType.equalsIgnoreCase("article")) {//One Notification for this menu
                intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.ArticleActivity");
                if (data.get("display_image").equalsIgnoreCase("Yes")) {
                    ShowCommonNotificationWithImageGeneral(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotificationGeneral(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("job")) {//One Notification for this menu
                intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.JobForAllActivity");
                if (data.get("display_image").equalsIgnoreCase("Yes")) {
                    ShowCommonNotificationWithImageGeneral(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotificationGeneral(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("member_new")) {//One Notification for this menu
                intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.MemberDirecory");
                // phone is passed to the directory screen as search_text.
                intent.putExtra("search_text", data.get("phone"));
                if (data.get("display_image").equalsIgnoreCase("Yes")) {
                    ShowCommonNotificationWithImageGeneral(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotificationGeneral(intent, data.get("title"), data.get("desc"));
                }
            } else if (StrType.equalsIgnoreCase("vacancy")) {//For Vacancy Notification only
                // vacancy passes phone as search_text to the seeker tab, the same way member_new
                // does.
                intent.setClassName(getApplicationContext(), "com.melrodor.android.activity.JobForUserSeekerTab");
                intent.putExtra("search_text", data.get("phone"));
                if (data.get("display_image").equalsIgnoreCase("Yes")) {
                    ShowCommonNotificationWithImageGeneral(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    ShowCommonNotificationGeneral(intent, data.get("title"), data.get("desc"));
                }
            }
        }
    }

    /**
     * Posts a text notification with BigTextStyle so a long body can expand, plus the default
     * notification sound, auto-cancel on tap and the current time as timestamp; any exception is
     * logged and the notification is dropped.
     */
    private void ShowCommonNotificationGeneral(Intent intent, String title, String desc) {
        try {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The request code is the current time cast to int, keeping the low 32 bits, so
            // PendingIntents made at different moments get different codes and FLAG_UPDATE_CURRENT
            // does not replace the extras of an earlier notification's intent.
            PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary)); // small icon bg color
            mBuilder.setSmallIcon(R.drawable.img_notification_icon);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(desc);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(desc));
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(defaultSoundUri);
            mBuilder.setWhen(Calendar.getInstance().getTimeInMillis());
            mBuilder.setContentIntent(pIntent);
            // Repeats the channel id already given to the builder's constructor.
            mBuilder.setChannelId(CHANNEL_ID);
            // This manager, obtained through the service context, is the one used for the channel
            // and for notify.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Incremented before notify, so this notification takes the next id and does not
            // replace an earlier one in this process.
            count = count + 1;
            // From Android O a notification needs an existing channel; creating a channel whose id
            // already exists does not change the importance the user has set, so it is done before
            // every notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.app_name);
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            mNotificationManager.notify(count, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Big Picture style
    private void ShowCommonNotificationWithImageGeneral(String imageUrl, Intent intent, String title, String desc) {
        // Downloads the image on the calling thread, scales it to the screen width and posts it in
        // BigPictureStyle; when no bitmap comes back it posts the General text notification
        // instead.
        try {
            // Create the style object with BigPictureStyle subclass.
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.setSummaryText(desc);
            // getBitmapFromURL returns null on an IOException, and decodeStream returns null for
            // data it cannot decode; both lead to the text fallback.
            Bitmap bitmap = getBitmapFromURL(imageUrl);
            if (bitmap == null) {
                ShowCommonNotificationGeneral(intent, title, desc);
                return;
            }
            int bmpWidth = bitmap.getWidth();
            int bmpHeigth = bitmap.getHeight();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Scales to the screen width while keeping the aspect ratio: a 600x300 image on a
            // 1080-pixel-wide screen gives a ratio of 1.8 and a 1080x540 bitmap; the float cast
            // avoids integer division.
            float ratio = screenWidth / (float) bmpWidth;
            Bitmap bitmapNew = Bitmap.createScaledBitmap(bitmap, screenWidth, (int) (bmpHeigth * (ratio)), true);
            notiStyle.bigPicture(bitmapNew);
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.app_name);
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The last setStyle(notiStyle) replaces the BigTextStyle set earlier, so the expanded
            // view shows the picture with desc as summary. setWhen(0) gives an epoch-zero
            // timestamp, and the vibrate pattern waits 100 ms, then vibrates for 250 ms.
            Notification n = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.img_notification_icon)
                    .setWhen(0)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
                    .setContentIntent(pIntent)
                    .setVibrate(new long[]{100, 250})
                    .setChannelId(CHANNEL_ID)
                    .setSound(defaultSoundUri)
                    .setContentText(desc).setStyle(notiStyle).build();
            // Same id scheme as the text variants, so picture and text notifications share one
            // sequence.
            count = count + 1;
            notificationManager.notify(count, n);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param imageUrl Url of the image shown in the notification
     * @param intent   Which Intent to launch on notification click
     * @param title    Notification title
     * @param desc     Notification body
     */
    private void ShowCommonNotificationWithImage(String imageUrl, Intent intent, String title, String desc) {
        // Same steps as ShowCommonNotificationWithImageGeneral, but a missing bitmap falls back to
        // ShowCommonNotification, which has no expandable text.
        try {
            // Create the style object with BigPictureStyle subclass.
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            // desc is shown as the summary line under the expanded picture and as the collapsed
            // content text.
            notiStyle.setSummaryText(desc);
            Bitmap bitmap = getBitmapFromURL(imageUrl);
            if (bitmap == null) {
                ShowCommonNotification(intent, title, desc);
                return;
            }
            int bmpWidth = bitmap.getWidth();
            int bmpHeigth = bitmap.getHeight();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The ratio can also be below one: a 2160-pixel-wide image on a 1080-pixel screen
            // gives 0.5, so a 2160x1440 image becomes 1080x720.
            float ratio = screenWidth / (float) bmpWidth;
            Bitmap bitmapNew = Bitmap.createScaledBitmap(bitmap, screenWidth, (int) (bmpHeigth * (ratio)), true);
            notiStyle.bigPicture(bitmapNew);
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.app_name);
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.img_notification_icon)
                    .setWhen(0)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
                    .setContentIntent(pIntent)
                    .setVibrate(new long[]{100, 250})
                    .setSound(defaultSoundUri)
                    .setChannelId(CHANNEL_ID)
                    .setContentText(desc).setStyle(notiStyle).build();
            count = count + 1;
            notificationManager.notify(count, n);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For Show notification with icon
     */
    private void ShowCommonNotification(Intent intent, String title, String desc) {
        // Posts a notification with the default sound and auto-cancel; unlike
        // ShowCommonNotificationGeneral it sets no BigTextStyle and no explicit timestamp, so a
        // long body stays on the collapsed line.
        try {
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.setSummaryText(desc);
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.app_name);
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }
            // Time-based request code, as in the General variant, so each notification keeps its
            // own intent extras.
            PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary)); // small icon bg color
            mBuilder.setSmallIcon(R.drawable.img_notification_icon);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(desc);
            mBuilder.setChannelId(CHANNEL_ID);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(defaultSoundUri);
            mBuilder.setContentIntent(pIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Shares the static counter with the other show methods.
            count = count + 1;
            mNotificationManager.notify(count, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For getting bitmap from given url
     *
     * @return the decoded bitmap, or null if the download fails
     */
    public static Bitmap getBitmapFromURL(String src) {
        // Opens an HTTP connection and decodes the body on the calling thread, so it must not be
        // called from the main thread; an exception other than IOException, such as a failed cast
        // for a non-HTTP URL, reaches the caller's catch block.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            // MalformedURLException is an IOException, so an address with no scheme also returns
            // null and triggers the caller's text fallback.
            return null;
        }
    }
}
