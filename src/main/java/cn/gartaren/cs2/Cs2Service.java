/*
 * Schedules local notifications for a given hour and minute and shows each one a set number of
 * times. __init registers a native-event handler that turns the schedule and clear events into
 * Intents with extras under the key constants, then starts this service. onStartCommand copies the
 * extras into a NotificationInfo stored by id and calls scheduleDailyNotification, which posts a
 * Runnable on mHandler for the computed time. When that Runnable runs, the notification is shown,
 * count is lowered and the id is scheduled again. At count 0 the entry is removed, and once no
 * entries remain the service stops itself.
 */
package cn.gartaren.cs2;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import cn.gartaren.app.HostInterface;
import cn.gartaren.entry.NativeEventEntry;
import cn.gartaren.entry.VendorEventEntry;

import java.util.Calendar;
import java.util.HashMap;

public class Cs2Service extends Service {
    private static final String sLogTag = Cs2Service.class.getName();

    // 保存活动Activity的全路径
    private static final String sActivityClassNameKey = "activityClassName";

    /**
     * These keys are written by __init and read by onStartCommand, so renaming one means changing
     * both places.
     */
    private static final String sEnabledKey = "enabled";
    private static final String sCountKey = "count";
    private static final String sHourKey = "hour";
    private static final String sMinuteKey = "minute";
    private static final String sSmallIconKey = "smallIcon";
    private static final String sLargeIconKey = "largeIcon";
    private static final String sTitleKey = "title";
    private static final String sTextKey = "text";
    private static final String sSubTextKey = "subText";
    private static final String sNotificationIdKey = "notificationId";

    // 传递请求消息名的关键字
    private static final String sNameKey = "name";

	/**
	 * One scheduled notification; the object is also the Handler token for its pending Runnable,
	 * so that Runnable can be cancelled per id.
	 */
	private static class NotificationInfo {
		// 通知类型
        public NotificationType type;
		// 点击通知后打开的Activity类名
        public String activityClassName;
        /**
         * Key in mNotificationInfos and id given to NotificationManager; a new request with the
         * same id replaces the old entry.
         */
        public int notificationId;
		// 定时时分
        public int hour;
        public int minute;
        /**
         * When false and count is not 0, the entry stays stored but nothing is posted for it.
         */
        public boolean enabled;
        /**
         * Remaining sends, lowered after each successful send; at 0 the entry is dropped, so a
         * count of 3 gives three notifications.
         */
        public int count;

        // 通知将显示的应用图标， 两个保存drawable资源名的字段
        public String smallIcon;
        public String largeIcon;
        // 下面是通知将显示的文本信息
        public String title;
        public String text;
        public String subText;
    }

    /**
     * Created in the first onStartCommand with the no-argument constructor, so it uses that
     * thread's Looper and every posted Runnable runs on that thread.
     */
    private Handler mHandler;
    private HashMap<Integer, NotificationInfo> mNotificationInfos = new HashMap<Integer, NotificationInfo>();
	// 最近一次启动服务的ID
	private int mLatestStartId;

    /**
     * A null token makes removeCallbacksAndMessages drop every pending Runnable, whatever its id.
     */
    private void clearAllNotifications() {
        // 取消所有消息发送预操作
        mHandler.removeCallbacksAndMessages(null);
        // 清空保存的所有事件信息
        mNotificationInfos.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(sLogTag,
                String.format(
                        "Cs2Service.onHandleIntent, processId: %d, threadId: %d",
                        android.os.Process.myPid(),
                        Thread.currentThread().getId()));

        if (mHandler == null) {
            mHandler = new Handler();
        }

        // stopSelf(startId) stops the service only if this is the latest start, so a request that
        // arrives later keeps it running.
        mLatestStartId = startId;
        if (intent != null) {
            // 请求的消息名保存在Intent中
            String name = intent.getStringExtra(sNameKey);
            // 调用者Activity的类名， 点击通知后将打开该类
            String activityClassName = intent.getStringExtra(sActivityClassNameKey);
            Log.d(sLogTag, "name: " + name);
            if (name.equals("Cs2Service.scheduleDailyNotification")) {
                NotificationInfo info = new NotificationInfo();
                info.activityClassName = activityClassName;

                // 保存时间信息
                info.hour = intent.getIntExtra(sHourKey, 0);
                info.minute = intent.getIntExtra(sMinuteKey, 0);

                // 保存应用图标的位置信息
                info.smallIcon = intent.getStringExtra(sSmallIconKey);
                info.largeIcon = intent.getStringExtra(sLargeIconKey);

                // 保存文本信息
                info.title = intent.getStringExtra(sTitleKey);
                info.text = intent.getStringExtra(sTextKey);
                info.subText = intent.getStringExtra(sSubTextKey);

                info.notificationId = intent.getIntExtra(sNotificationIdKey, 0);
                info.type = NotificationType.Daily;
                info.enabled = intent.getBooleanExtra(sEnabledKey, false);
                info.count = intent.getIntExtra(sCountKey, 0);

                // 按ID保存预推送信息， 并取消该ID之前的预推送
                NotificationInfo old = mNotificationInfos.put(info.notificationId, info);
                if (old != null) {
                    mHandler.removeCallbacksAndMessages(old);
                }
                // 使用ID， 发生预推送信息
                scheduleDailyNotification(info.notificationId);

            } else if(name.equals("Cs2Service.clearAllNotifications")) {
                clearAllNotifications();
            }
        }

        // 告诉Service控制系统， 在service被停止后， 将自动进行重启操作， 并且将Intent对象也是空，传入onStartCommand函数中
        return Service.START_STICKY;
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(sLogTag, String.format("Cs2Service.onDestroy threadId: %d", Thread.currentThread().getId()));
	}

    /**
     * Started-only service: onBind returns null, so clients cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles one id: removes it when count is 0, posts its next send when it is enabled, then
     * stops the service if no entries remain.
     */
    private void scheduleDailyNotification(int id) {
        final NotificationInfo info = mNotificationInfos.get(id);
		// 剩余次数用完之后， 取消本地预推送信息
		if (info.count == 0) {
			Log.d(sLogTag, String.format("removing id: %d", id));
			mNotificationInfos.remove(id);
        } else if (info.type == NotificationType.Daily && info.enabled) {
			// Both Calendars start at the current time; only hour and minute of destTime are
			// replaced, so its seconds and milliseconds stay those of the moment it was created.
			Calendar currentTime = Calendar.getInstance();
			Calendar destTime = Calendar.getInstance();
			// 保存当前时间、将要发生预推送时间
			destTime.set(Calendar.HOUR_OF_DAY, info.hour);
			destTime.set(Calendar.MINUTE, info.minute);
			// 在当前设置时间之前收到消息， 修改日期
			if (destTime.after(currentTime) == false) {
				// Example: at 21:30 with hour 20 and minute 0, destTime is 20:00 today, which is
				// not after now, so it moves to 20:00 tomorrow and the delay is 22.5 hours.
				destTime.add(Calendar.DATE, 1);
			}
			// 计算出将要延时多长时间
			long delay = destTime.getTimeInMillis() - currentTime.getTimeInMillis();
			// 发生延时操作， 以info为标记， 以便按ID取消
			mHandler.postAtTime(new Runnable() {
				// Runs on mHandler's thread and passes only the id, so onSendDailyNotification
				// uses whatever entry the map holds for that id when it runs.
				@Override
				public void run() {
					Log.d(Cs2Service.sLogTag, String.format(
							"Cs2Service pre onSendDailyNotification, id: %d, processId: %d, threadId: %d",
							info.notificationId,
							android.os.Process.myPid(),
							Thread.currentThread().getId()));
					onSendDailyNotification(info.notificationId);
				}
			}, info, SystemClock.uptimeMillis() + delay);
		}
		// 当预推送信息都被处理完毕之后， 停止服务
		if (mNotificationInfos.size() == 0) {
			Log.d(sLogTag, String.format("stopping service, startId: %d", mLatestStartId));
			stopSelf(mLatestStartId);
		}
	}

    /**
     * Looks the entry up by id; when sendNotification returns false, count stays the same and
     * nothing more is posted for this id.
     */
    private void onSendDailyNotification(int id) {
        NotificationInfo info = mNotificationInfos.get(id);
        if (sendNotification(info.notificationId,
                info.activityClassName,
                info.hour,
                info.minute,
                info.smallIcon,
                info.largeIcon,
                info.title,
                info.text,
                info.subText)) {

            // 先减少发送次数， 再重复发送预推送
            info.count--;
            Log.d(sLogTag, String.format("%d left times: %d", id, info.count));
            scheduleDailyNotification(info.notificationId);
        }
    }

    // 通知类型
    private enum NotificationType {Daily};

    /**
     * Returns false only when the Activity class is not found; otherwise it shows a notification
     * under id that opens that Activity when tapped, and returns true.
     */
    public boolean sendNotification(int id,
                                    String activityClassName,
                                    int hour,
                                    int minute,
                                    String smallIcon,
                                    String largeIcon,
                                    String title,
                                    String text,
                                    String subText) {
        // 试着根据调用者的类名， 找到该类的引用
        Class clz = null;
        try {
            clz = Class.forName(activityClassName);
        } catch(ClassNotFoundException e) {
            return false;
        }

        Log.d(sLogTag, String.format("sending notification, id: %d", id));
        // 指定点击通知栏事件之后， 执行的App类
        Intent intent = new Intent(this, clz);
        // With request code 0 and flags 0, ids that open the same Activity class share one
        // PendingIntent, because their Intents compare equal.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , intent, 0);
        // 创建通知构造器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // 返回此应用中， 资源信息类
        Resources res = getResources();
        // Icons are looked up by drawable name in this package; an unknown name gives identifier
        // 0.
        builder.setSmallIcon(res.getIdentifier(smallIcon, "drawable", getPackageName()));
        // 设置点击事件
        builder.setContentIntent(pendingIntent);
        // 点击将自动取消
        builder.setAutoCancel(true);

        builder.setLargeIcon(BitmapFactory.decodeResource(res,
                res.getIdentifier(largeIcon, "drawable",  getPackageName())));
        builder.setContentTitle(title);
        builder.setContentText(text);
        if (subText.isEmpty() == false) {
            builder.setSubText(subText);
        }
        // 发送消息
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The earlier notification with this id is cancelled before the new one is posted under
        // it.
        notificationManager.cancel(id);
        notificationManager.notify(id, builder.build());

        return true;
    }

    /**
     * Registers the handlers that feed this service; events that arrive before this is called do
     * not reach these handlers.
     */
    public static void __init() {

        VendorEventEntry.addVendorEventHandler(new VendorEventEntry.VendorEventHandler() {
            @Override
            public void handleVendorEvent(String name, Object... args) {
                if (name.equals(HostInterface.ActivityOnCreate)) {
                }
            }
        });

        NativeEventEntry.addNativeEventHandler(new NativeEventEntry.NativeEventHandler() {
            @Override
            public void handleNativeEvent(String name, Object... args) {
                if (name.equals("Cs2Service.scheduleDailyNotification")) {
                    // args[0] is the calling Activity, and its class name becomes the Activity
                    // that the notification opens.
                    Activity activity = (Activity) args[0];
                    Intent intent = new Intent(activity, Cs2Service.class);

                    // Each args[++i] reads the next slot, so args[1] to args[10] hold id, enabled,
                    // count, hour, minute, small icon, large icon, title, text and sub text; a
                    // value of any other type throws ClassCastException.
                    int i = 0;

                    // 将图标资源名等参数存入Intent， 供Service取得图标对像
                    intent.putExtra(sNameKey, name);
                    intent.putExtra(sActivityClassNameKey, activity.getClass().getName());
                    intent.putExtra(sNotificationIdKey, (int) args[++i]);
                    intent.putExtra(sEnabledKey, (boolean) args[++i]);
                    intent.putExtra(sCountKey, (int) args[++i]);
                    intent.putExtra(sHourKey, (int)args[++i]);
                    intent.putExtra(sMinuteKey, (int)args[++i]);
                    intent.putExtra(sSmallIconKey, (String)args[++i]);
                    intent.putExtra(sLargeIconKey, (String)args[++i]);
                    intent.putExtra(sTitleKey, (String)args[++i]);
                    intent.putExtra(sTextKey, (String)args[++i]);
                    intent.putExtra(sSubTextKey, (String)args[++i]);
                    // Delivered to onStartCommand, which stores and schedules the entry.
                    activity.startService(intent);
                    Log.d(sLogTag, String.format(
                            "NativeEventEntry.Cs2Service.scheduleDailyNotification, processId: %d, threadId: %d",
                            android.os.Process.myPid(),
                            Thread.currentThread().getId()));
                } else if (name.equals("Cs2Service.clearAllNotifications")) {
                    Activity activity = (Activity) args[0];
                    Intent intent = new Intent(activity, Cs2Service.class);

                    intent.putExtra(sNameKey, name);
                    // The Intent carries only the name, so onStartCommand clears every pending
                    // send and every stored entry.
                    activity.startService(intent);
                }
            }
        });

	}
}
