/*
 * Builds and posts a system notification with an inbox-style expanded view. notifyNewMessage is
 * the convenience path: it wraps one message in a list and a PendingIntent, creates a Notifier on
 * the app context with a caller-chosen id, shows it, then calls GroupIconUtils.loadHintSound. Each
 * instance owns one builder and one id. show configures the builder, adds the lines and summary,
 * and post builds the result and hands it to the NotificationManager under that id, replacing any
 * earlier notification posted with the same id.
 */
package com.elvitro.ilamp.ui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;

import java.util.Arrays;
import java.util.List;

public final class Notifier {
    int nonce = (int) SystemClock.uptimeMillis();
    private NotificationManager notificationManager;
    private int notificationId;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private Context context;

    private Notifier() {
    }

    public static void notifyNewMessage(Intent intent, int notificationId, Bitmap icon, String userName, String userIntro) {


        // The notification id doubles as the PendingIntent request code. With FLAG_UPDATE_CURRENT,
        // a later intent under the same id refreshes the extras of the earlier one instead of
        // creating a separate one.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppUtils.getContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        List<String> msgs = Arrays.asList(userIntro);
        // With one message the ticker reads "[1条]", the user name, then the message. It is passed
        // as the title below, while the user name becomes the content text and the summary.
        String ticker = "[" + msgs.size() + "条]" + userName + ": " + msgs.get(0);
        Notifier notifier = new Notifier(AppUtils.getContext(), notificationId);
        notifier.show(pendingIntent, R.drawable.icon_conversation_function_normal, icon, msgs, "您有一条新通知",
            userName, ticker, false, true, false);

        GroupIconUtils.loadHintSound(AppUtils.getContext());
    }


    public Notifier(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.context = context;
        notificationManager = (NotificationManager) AppUtils.getSystemService(
            Context.NOTIFICATION_SERVICE);
        this.builder = new NotificationCompat.Builder(this.context);
    }

    /**
     * Sets the fields every notification shares: auto-cancel on tap, the current time as its
     * timestamp, and priority 2, NotificationCompat's maximum. The defaults mask ORs one flag per
     * enabled option; for example, vibrate alone gives DEFAULT_VIBRATE.
     */
    private void applyOptions(PendingIntent pendingIntent, int pictureId, String ticktext,
                              String title, String content, boolean sound, boolean vibrate,
                              boolean lights) {

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(pictureId);
        builder.setTicker(ticktext);
        builder.setContentText(content);
        builder.setContentTitle(title);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(2);
        int defaults = 0;
        if (sound) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
    }


    /**
     * 显示消息提示
     *
     * @param contentIntent 点击通知时触发的 Intent
     * @param pictureId     图片
     * @param largeIcon     大图标
     * @param contentLines  逐行显示的内容
     * @param ticktext      提示语 内容
     * @param sumTitle      摘要标题
     * @param title         标题
     * @param sound         是否声音
     * @param vibrate       是否震动
     * @param lights        是否发光
     */
    public void show(PendingIntent contentIntent, int pictureId, Bitmap largeIcon,
                     List<String> contentLines, String ticktext, String sumTitle, String title, boolean sound, boolean vibrate,
                     boolean lights) {

        applyOptions(contentIntent, pictureId, ticktext, title, sumTitle, sound, vibrate, lights);
        builder.setLargeIcon(largeIcon);
        builder.setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0) | (lights ? Notification.DEFAULT_LIGHTS : 0));
        builder.setAutoCancel(true);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        for (String contentLine : contentLines) {
            style.addLine(contentLine);
        }
        // The summary counts the lines; for example, two lines with sumTitle "A" give "[2条]A".
        style.setSummaryText("[" + contentLines.size() + "条]" + sumTitle);
        builder.setStyle(style);
        post();
    }

    /**
     * Each call builds a fresh Notification from the builder's current state and posts it under
     * this instance's id.
     */
    private void post() {
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }
}
