/*
 * Application subclass that starts the app's SDKs and holds state shared across the whole process.
 * onCreate first publishes this object through the static context and instance fields. It then
 * runs init() for the JMessage, StorageUtil and JPush setup, hands itself to ShopCore, configures
 * Umeng, registers for JMessage events and starts AliOssUtils. Registering as an event receiver
 * routes notification taps to onEvent, which opens ChatActivity for the sender. The static lists,
 * maps and Conversation field are open to every class that reads MyApp, and nothing in this class
 * clears them.
 */
package com.privirel.zhengfeishop.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.example.mylibrary.utils.ShopCore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.im.utils.StorageUtil;
import com.privirel.zhengfeishop.utils.AliOssUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApp extends Application {

    /**
     * Set in onCreate, so it reads as null if used before the Application is created.
     */
    public static Context context;

    public static final String TARGET_ID = "targetId";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String CONV_TYPE = "conversationType";
    public static final String MsgIDs = "msgIDs";
    public static final String POSITION = "position";
    /**
     * These static maps and lists outlive any single screen: whatever one class puts here stays
     * visible to every other class until something removes it.
     */
    public static Map<Long, Boolean> isAtMe = new HashMap<>();
    public static Map<Long, Boolean> isAtAll = new HashMap<>();
    public static List<Message> ids = new ArrayList<>();
    public static List<Message> forwardMsg = new ArrayList<>();
    public static Conversation delConversation;

    /**
     * Each of these codes differs from the others, so a handler that compares request or result
     * codes can tell them apart.
     */
    public static final int IMAGE_MESSAGE = 1;
    public static final int TAKE_PHOTO_MESSAGE = 2;
    public static final int TAKE_LOCATION = 3;
    public static final int FILE_MESSAGE = 4;
    public static final int TACK_VIDEO = 5;
    public static final int TACK_VOICE = 6;
    public static final int BUSINESS_CARD = 7;
    public static final int RESULT_CODE_SELECT_PICTURE = 8;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static String PICTURE_DIR = "sdcard/JChatDemo/pictures/";
    public static String FILE_DIR = "sdcard/JChatDemo/recvFiles/";
    /**
     * Stays null until init() fills it in during onCreate.
     */
    public static String THUMP_PICTURE_DIR;

    /**
     * Returns the object stored by onCreate, so it is null before the Application is created.
     */
    public static MyApp getInstance() {
        return instance;
    }


    private static MyApp instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // any startup code touches classes they hold.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These two assignments must come before init(), which reads getContext() and context; in
        // the other order both would still be null there.
        context = this;
        instance = this;
        init();
        ShopCore.Companion.set(this);
        initUM();
        // After this call JMessageClient delivers events to this object's onEvent methods, such as
        // onEvent(NotificationClickEvent) below.
        JMessageClient.registerEventReceiver(this);
        AliOssUtils.getInstance().init(this);//初始化阿里OSS
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Prints the simple class name of each activity as it starts, for example activity
                // = ChatActivity.
                System.out.println("打开Activity--------------------------->"+"activity = " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    public static Context getContext() {
        return context;
    }

    private final void init() {
        JMessageClient.init(getContext(), true);
        StorageUtil.init(context, null);
        // Builds the path from the app-private files directory, giving <files dir>/JChatDemo;
        // nothing here creates that folder.
        THUMP_PICTURE_DIR = context.getFilesDir().getAbsolutePath() + "/JChatDemo";

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }


    /**
     * Runs when the user taps a JMessage notification. It copies the sender's nickname into
     * storeName and the sender's user name into targetId, then passes the bean to ChatActivity
     * under the extra key "storeData".
     */
    public void onEvent(NotificationClickEvent event) {
        if (null == event) {
            return;
        }
        // 获取被点击的通知的消息, 通知字段请参考 Message 定义
        Message msg = event.getMessage();

        StoreImBean storeImBean = new StoreImBean();
        storeImBean.storeName = msg.getFromUser().getNickname();
        storeImBean.targetId = msg.getFromUser().getUserName();

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("storeData", storeImBean);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK; without
        // it Android throws instead of opening the chat screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }


    public void initUM() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng",
                1, "");
        // In manual mode, Umeng records pages only where code calls the page start and page end
        // methods itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

}
