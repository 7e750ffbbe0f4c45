/*
 * Builds a custom notification for each push that reaches this OneSignal
 * NotificationExtenderService. onNotificationProcessing reads five strings from the payload's
 * additional data into fields, fetches the icon bitmap over HTTP, and then starts MyAsyncTask.
 * That task copies the fields when it is created, builds a RemoteViews layout and a builder in the
 * background, and posts the notification in onPostExecute. On API 26 and up the builder comes from
 * NotificationHelper with its channel; below that it is built here with NotificationCompat. Posted
 * ids rotate through 1 to 20, so a later push replaces the one holding the same id.
 */
package editor.space.parallelspace.dualspace.dualapps.onesignal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import editor.space.parallelspace.dualspace.dualapps.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CustomNotificationExtender extends NotificationExtenderService {

    private NotificationHelper notificationHelper;
    /**
     * Static and shared by all tasks: the id the next post uses, advanced after each post.
     */
    public static int NOTIFICATION_ID = 1;

    String notificationImage;
    String app_name;
    String play_link, message;
    String title;
    Bitmap bitmap = null;

    /**
     * Returning true tells OneSignal this service handled the push, so it does not show its own
     * default notification.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        JSONObject data = receivedResult.payload.additionalData;
        Log.e("OneSignalExample", "NotificationID data: " + data);
        if (data != null) {
            try {
                Log.e("OneSignalExample", "NotificationID data: " + data);
                // getString throws JSONException when a key is missing, so a payload lacking any
                // of the five keys skips the task and posts nothing.
                play_link = data.getString("play_link");
                app_name = data.getString("app_name");
                title = data.getString("icon_title");
                notificationImage = data.getString("icon");
                message = data.getString("message");
                // Reset so a previous push's bitmap is not shown when this push has no icon URL.
                bitmap = null;
                if (notificationImage != null && !notificationImage.equals("")) {

                    // This is a blocking network fetch on the calling thread; on failure it yields
                    // null and the layout falls back to the launcher icon.
                    bitmap = getBitmap(notificationImage);
                }
                new MyAsyncTask().execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Opens the URL, decodes the whole stream into a Bitmap, then closes the stream and
     * connection. Any exception, such as a malformed URL or an HTTP error, returns null, and
     * BitmapFactory also returns null for bytes it cannot decode.
     */
    public static Bitmap getBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does the same fetch as getBitmap, but only IOException is caught, so other exceptions reach
     * the caller.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        NotificationCompat.Builder notificationBuilder;
        Notification.Builder notificationBuilder1;
        NotificationManager notificationManager;
        // This push's values, taken when the task is made, so that a later push cannot change them.
        final String app_name = CustomNotificationExtender.this.app_name, message = CustomNotificationExtender.this.message;
        final String play_link = CustomNotificationExtender.this.play_link, title = CustomNotificationExtender.this.title;
        final Bitmap bitmap = CustomNotificationExtender.this.bitmap;

        @Override
        protected Bitmap doInBackground(String... params) {
            try {

                // The layout's left image, title and text are filled from the snapshot fields
                // above.
                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
                if (bitmap != null) {
                    contentView.setImageViewBitmap(R.id.imagenotileft, bitmap);
                } else {
                    contentView.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
                }

                contentView.setTextViewText(R.id.title, app_name);
                contentView.setTextViewText(R.id.text, message);

                Intent resultIntent = new Intent(Intent.ACTION_VIEW);
                resultIntent.setData(Uri.parse(play_link));
                // NEW_TASK lets the view activity start from a notification tap outside any
                // existing task of this app.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // PendingIntents match on request code plus the intent's action and data, so two
                // pushes with the same link share one, and FLAG_UPDATE_CURRENT refreshes it rather
                // than keeping the old one.
                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(CustomNotificationExtender.this, 0,
                                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // API 26 and up need a channel; each push builds a new NotificationHelper, whose
                // constructor registers the channel again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationHelper = new NotificationHelper(getApplicationContext());
                    notificationBuilder1 = notificationHelper.getNotification1(contentView, resultPendingIntent, defaultSoundUri);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(CustomNotificationExtender.this)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setTicker(title)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setVibrate(new long[]{100, 250, 100, 250})
                            .setContentIntent(resultPendingIntent).setContent(contentView);
                }

                // If anything above threw, this line is not reached and the manager stays null, so
                // onPostExecute posts nothing.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("OneSignalExample", " " + e.getMessage());
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground; the builder chosen there is picked again
         * here by the same SDK check.
         */
        @Override
        protected void onPostExecute(Bitmap res) {
            super.onPostExecute(res);
            if (notificationManager != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder1.build());
                } else {
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                }
                // notification ids cycle through 1..20
                if (NOTIFICATION_ID != 20) {
                    NOTIFICATION_ID = NOTIFICATION_ID + 1;
                } else {
                    NOTIFICATION_ID = 1;
                }
            }
        }
    }
}
