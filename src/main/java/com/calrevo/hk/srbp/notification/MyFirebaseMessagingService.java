/*
 * Handles Firebase Cloud Messaging callbacks: turns each incoming message into a local
 * notification and keeps the device's push token in step with the server. A refreshed token is
 * saved locally and then uploaded only when AppSessionData.systemParam already holds passenger
 * info, which SplashActivity fills after it loads the system params. The notification's tap target
 * depends on whether the app is running, and the message's "object" data entry travels with it as
 * an extra. createID supplies one clock-based number that serves as both the notification id and
 * the PendingIntent request code.
 */
package com.calrevo.hk.srbp.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.SplashActivity;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.ui.notification.NotificationActivity;
import com.calrevo.hk.srbp.util.AppSpUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public final String TAG = "MyFirebaseMsgService";
    private static final int PUSH_NOTIFICATION_ID = 1;
    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "### Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    /**
     * The token is saved locally before any check, so it is kept even when no passenger is known
     * yet. The server upload is skipped while systemParam is null or has no passenger info.
     */
    private void sendRegistrationToServer(String token) {
        AppSpUtil.savePushToken(getApplicationContext(),token);
        // sent to server
        UserInfo user = null;
        if(AppSessionData.systemParam == null){
            user = null;
        }else{
            user = AppSessionData.systemParam.getPassengerInfo();
        }
        if( user == null ) return;
        Log.d(TAG, String.format("### start send token to server user[%s] token[%s]", user.getPassengerId() , token));
        // Both callbacks only log the outcome, and a failed upload is not retried here.
        API.getInstance().pushToken(getApplicationContext(),user.getPassengerId(),token, new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null t) {
                Log.d(TAG, String.format("### send token to server  successful."));
            }
            @Override
            public void onError(String errorMsg) {
                Log.d(TAG, String.format("### send token to server  fail."));
            }
        });
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FireBase", "### received msg :" +remoteMessage.getMessageId());
        sendCustomNotification(getApplicationContext(),remoteMessage);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        // 删除本地缓存消息. -- 通常不做实现.
    }

    @Override
    public void onMessageSent(@NonNull String msgId) {
        super.onMessageSent(msgId);
        // 上行消息
    }

    @Override
    public void onSendError(@NonNull String msgId, @NonNull Exception e) {
        super.onSendError(msgId, e);

    }

    private void sendCustomNotification(Context context, RemoteMessage message) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        // When the app is not running, SplashActivity runs the normal startup first, and the msgId
        // extra tells its gotoHome to open NotificationActivity at the end. NEW_TASK is set
        // because the activity is started from a service context.
        if(!AppUtil.isRun(context) ){
            intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
            intent.putExtra("msgId",message.getMessageId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            intent = new Intent(MyFirebaseMessagingService.this, NotificationActivity.class);
        }
        // The raw String value from the data map is stored under "object"; it is null when the
        // message has no such key.
        bundle.putSerializable("object",message.getData().get("object"));
        intent.putExtras(bundle);

        PendingIntent contentIntent = null;
        // The notification id is also the request code, so each notification keeps its own extras.
        int notificationId = createID();
        // From Android S on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // used. Older versions use FLAG_ONE_SHOT, which lets the intent fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            contentIntent = PendingIntent.getActivity(this,notificationId,intent,PendingIntent.FLAG_IMMUTABLE);
        }else {
            contentIntent = PendingIntent.getActivity(this,notificationId,intent,PendingIntent.FLAG_ONE_SHOT);
        }

        NotificationHelper notificationHelper = new NotificationHelper(this);
        // Title and body come from the message's notification payload, not from its data map.
        notificationHelper.sendNotification(notificationId, message.getNotification().getTitle(),
                message.getNotification().getBody(), contentIntent);

    }

    /**
     * Builds a notification with a fixed title and an empty body that opens HomeActivity with
     * CLEAR_TOP. Its request code is always 0, so each new PendingIntent for this intent replaces
     * the previous one.
     */
    private void handleData(Map<String, String> data) {
        Intent intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);


        NotificationHelper mNotificationHelper = new NotificationHelper(this);
        mNotificationHelper.sendNotification(createID(), "Rehub Bus", "", contentIntent);
    }

    /**
     * Keeps the last 8 digits of the current millisecond count, so the result lies between 0 and
     * 99,999,999 and fits in an int. For example, a count ending in ...00123456 gives 123456,
     * because leading zeros are dropped. The values repeat every 10^8 ms, and two calls in the
     * same millisecond return the same id.
     */
    public int createID(){
        String now = String.valueOf(System.currentTimeMillis());
        return Integer.valueOf(now.substring(now.length() - 8));
    }
}
