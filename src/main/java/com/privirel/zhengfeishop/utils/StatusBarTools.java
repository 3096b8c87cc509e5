/*
 * Makes the status bar draw over the activity and switches its icons between dark and light.
 * setActivityStatus first tints the bar and pads the content through setStatusBarLayoutStyle, then
 * calls setDarkStatus. On API 23 and up, setDarkStatus clears the translucent flag again, makes
 * the bar transparent and sets the standard light-status-bar flag. The static system field caches
 * the ROM type that getSystem finds from build.prop keys and the display id. For SYS_MIUI and
 * SYS_FLYME, setDarkStatus also sets the vendor dark-icon flag by reflection; SYS_EMUI and an
 * empty value get only the standard flags.
 */
package com.privirel.zhengfeishop.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/*******
 * 此类是用来对沉浸式状态栏作简单封装，PS：有些东西需要从外面传进来
 *
 */


public class StatusBarTools {
    private static final String SYS_MIUI = "sys_miui";
    private static final String SYS_FLYME = "sys_flyme";
    private static final String SYS_EMUI = "sys_emui";
    /**
     * Detected once and shared by every call. An empty result from getSystem counts as not yet
     * detected, so detection runs again on the next call.
     */
    public static String system;

    public static void setActivityStatus(Activity activity, int colorId, int colorHex, boolean isDark) {
        if (system == null || "".equals(system))
            system = getSystem();
        // setDarkStatus runs second so that, on API 23 and up, its clearFlags removes the
        // FLAG_TRANSLUCENT_STATUS that setStatusBarLayoutStyle just added.
        setStatusBarLayoutStyle(activity, colorId, colorHex);
        setDarkStatus(activity, isDark);
    }


    public static void setDarkStatus(Activity activity, boolean isDark) {
        if (system == null || "".equals(system))
            system = getSystem();
        // isDark true asks for dark icons on a light bar. Below API 23 nothing changes, because
        // both branches require SDK_INT above LOLLIPOP_MR1 (22).
        if (isDark) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setSystemUiVisibility replaces every visibility flag on the decor view
                    // rather than adding one.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (system.equals(SYS_MIUI)) {
                    MIUISetStatusBarLightMode(activity.getWindow(), true);
                } else if (system.equals(SYS_FLYME)) {
                    FlymeSetStatusBarLightMode(activity.getWindow(), true);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 0 clears the light-status-bar flag along with every other visibility flag.
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (system.equals(SYS_MIUI)) {
                    MIUISetStatusBarLightMode(activity.getWindow(), false);
                } else if (system.equals(SYS_FLYME)) {
                    FlymeSetStatusBarLightMode(activity.getWindow(), false);
                }
            }
        }
    }

    /**
     * 实现沉浸式通知栏样式
     */
    public static void setStatusBarLayoutStyle(Activity activity, int colorId, int colorHex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            // colorId -1 marks that no resource is given, so colorHex is used as the ARGB tint;
            // any other value is taken as a color resource id.
            if (colorId == -1)
                tintManager.setStatusBarTintColor(colorHex);
            else
                tintManager.setStatusBarTintResource(colorId);
            // Setting fitsSystemWindows on the first child of the content frame pads the layout
            // below the status bar. Before setContentView there is no child, and this step is
            // skipped.
            ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * 设置状态栏字体图标为深色（MIUI）
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        // Returns true once the reflective setExtraFlags call succeeds, even if the later decor
        // step fails. Where the class or method is absent, the exception is caught and false is
        // returned.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value and a mask: passing the flag as both sets the
                    // bit, and passing 0 under the same mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (dark) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏透明且黑色字体
                        } else {
                            window.getDecorView().setSystemUiVisibility(0);//清除黑色字体
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为 Flyme 用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */

    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                // The hidden fields are changed on the window's current attributes, which are then
                // written back through setAttributes so the window applies the change. Missing
                // fields throw and give false.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Only the dark-icon bit changes; every other bit in meizuFlags is kept.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    /**
     * Returns SYS_MIUI if any KEY_MIUI_ key is in build.prop. Otherwise it returns SYS_EMUI if any
     * KEY_EMUI_ key is there, else SYS_FLYME if the display id contains flyme in any case, else an
     * empty string. A build.prop that cannot be read also gives an empty string.
     */
    public static String getSystem() {
        String SYS = "";
        try {
            Properties prop = new Properties();
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                prop.load(in);
            } finally {
                // Closed in finally so the stream is released even when load throws.
                in.close();
            }
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null)
                SYS = SYS_MIUI;
            else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null)
                SYS = SYS_EMUI;
            else {
                String meizuFlag = getMeizuFlymeOSFlag();
                if (meizuFlag.toLowerCase().contains("flyme"))
                    SYS = SYS_FLYME;
            }
        } catch (IOException e) {
            return "";
        }
        return SYS;
    }

    /**
     * 获取魅族系统操作版本标识
     *
     * @return 魅族系统操作版本标识
     */
    private static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 获取系统属性
     *
     * @return 系统属性
     */
    private static String getSystemProperty(String propName, String defaultVal) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so the receiver passed to invoke is ignored; any
            // reflection failure yields defaultVal.
            return (String) clazz.getMethod("get", String.class, String.class).invoke(clazz, propName, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }
}
