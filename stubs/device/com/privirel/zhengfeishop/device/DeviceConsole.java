// The device console stand-in: replaces the phone's screen and touch. It starts the shop server
// stand-in and, under Robolectric, the app's launcher activity, prints what the screen shows and reads
// commands (tap, type, back, scroll, wait, launch, swipe, shot, im …) from standard input.
package com.privirel.zhengfeishop.device;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.privirel.zhengfeishop.api.BaseApi;
import com.privirel.zhengfeishop.server.ShopServer;
import com.privirel.zhengfeishop.utils.AliOssUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.im.android.api.EventPoster;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;

/** Run as a program (main); a Robolectric-run class whose one test is the device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceConsole {
    static final String PKG = "com.privirel.zhengfeishop";
    static final String HELP = "commands: screen | tap <id-name, text or banner> [n] | type <id-name> <text> | back"
            + " | scroll <id-name or text | down | up> | wait <ms>"
            + " | launch <Activity> [key=value key:int=5 key:bool=true key:long=7 …] | swipe <left|right>"
            + " | shot <file.png> | set <property> <value> | im message <user> <text> | im tap | im kick | quit";

    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(DeviceConsole.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One activity on the stack, with who started it for a result. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode = -1;
        Entry caller;

        Activity activity() { return controller.get(); }
    }

    final List<Entry> stack = new ArrayList<>();
    PrintStream out;
    Application app;
    Toast lastToast;
    Dialog dialog;
    PopupWindow popup;
    /** The IM message of the last notification shown. */
    Message notified;

    @Test
    public void run() throws Exception {
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        app = ApplicationProvider.getApplicationContext();
        ShopServer server = new ShopServer();
        server.verbose = Boolean.getBoolean("shop.verbose");
        server.start(Integer.getInteger("shop.port", 0));
        BaseApi.BASE_API = server.baseUrl();
        AliOssUtils.ENDPOINT = server.baseUrl();
        out.println("shop server stand-in at " + server.baseUrl());
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_PERMISSIONS);
            // Every permission in the manifest is granted before the launcher starts. On a device
            // running Android 6 or later, dangerous permissions are asked of the user at runtime
            // and may be refused.
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
            start(app.getPackageManager().getLaunchIntentForPackage(PKG), -1, null);
            settle();
            printScreen();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while (!stack.isEmpty() && (line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("quit")) break;
                out.println("> " + line);
                try {
                    if (command(line)) {
                        settle();
                        if (!stack.isEmpty()) printScreen();
                    }
                } catch (Throwable t) {
                    out.println("error: " + t);
                    Throwable root = t;
                    for (Throwable c = t.getCause(); c != null; c = c.getCause()) out.println("  caused by: " + (root = c));
                    StackTraceElement[] at = root.getStackTrace();
                    for (int i = 0; i < Math.min(6, at.length); i++) out.println("    at " + at[i]);
                }
            }
            if (stack.isEmpty()) out.println("(app closed)");
        } finally {
            server.stop();
        }
    }

    /** Runs one command; true when the screen may have changed. */
    boolean command(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1].trim() : "";
        switch (w[0]) {
            case "screen":
                printScreen();
                return false;
            case "tap":
                return tap(arg);
            case "type": {
                String[] a = arg.split("\\s+", 2);
                List<View> found = find(topRoot(), a[0], false, true);
                View v = found.isEmpty() ? null : found.get(0);
                if (!(v instanceof EditText)) return say("no text field " + a[0]);
                v.requestFocus();
                ((EditText) v).setText(a.length > 1 ? a[1] : "");
                return true;
            }
            case "back":
                topRoot();
                if (popup != null) popup.dismiss();
                else if (dialog != null) dialog.onBackPressed();
                else { // the key as a phone sends it: through the window to the focused view, then the activity
                    View decor = top().activity().getWindow().getDecorView();
                    // The back key is dispatched to the decor view only. The system-level back
                    // handling a device adds beyond the window, such as predictive back, does not
                    // take part.
                    decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                return true;
            case "scroll":
                return scroll(arg);
            case "wait":
                for (long left = Long.parseLong(arg); left > 0 && !stack.isEmpty(); left -= 50) {
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                    // Each wait step idles 50 ms of main-looper time and also sleeps 50 ms of real
                    // time. This lets replies from other threads arrive as they would on a device.
                    Thread.sleep(50);
                    shadowOf(getMainLooper()).idle();
                    updateStack();
                }
                return true;
            case "launch":
                return launch(arg.split("\\s+"));
            case "swipe":
                return swipe(arg);
            case "shot":
                return shot(arg);
            case "set": {
                // a device setting, e.g. set device.pick.images /sdcard/a.jpg,/sdcard/b.jpg
                String[] a = arg.split("\\s+", 2);
                System.setProperty(a[0], a.length > 1 ? a[1] : "");
                return say(a[0] + "=" + System.getProperty(a[0]));
            }
            case "im":
                return im(arg.split("\\s+", 3));
            default:
                return say(HELP);
        }
    }

    boolean say(String s) {
        out.println(s);
        return false;
    }

    Entry top() { return stack.get(stack.size() - 1); }

    // ---- the activity stack ----

    /**
     * Lets replies from other threads arrive (300 ms, longer while a request is under way, at most
     * 5 s), then applies started and finished activities; again while the stack changes.
     */
    void settle() throws InterruptedException {
        for (int round = 0; round < 10 && !stack.isEmpty(); round++) {
            long now = System.currentTimeMillis(), end = now + 300, cap = now + 5000;
            while (now < end) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
                now = System.currentTimeMillis();
                if (busy()) end = Math.min(cap, Math.max(end, now + 50));
            }
            if (!updateStack()) break;
        }
    }

    /** A network call under way: OkHttp names its thread after the url; Rx io threads run the calls. */
    static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if (n.startsWith("OkHttp http") || n.startsWith("RxCached") && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /** Starts what the app asked for and pops what finished; true when the stack changed. */
    boolean updateStack() {
        boolean changed = false;
        List<Intent> started = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while (!stack.isEmpty() && (r = shadowOf(top().activity()).getNextStartedActivityForResult()) != null) {
            started.add(r.intent);
            codes.add(r.requestCode);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the same intents, already taken above
        }
        Collections.reverse(started);
        Collections.reverse(codes);
        Entry caller = stack.isEmpty() ? null : top();
        for (int i = 0; i < started.size(); i++) {
            Intent intent = started.get(i);
            // An intent without a component, or one for another package, is only printed and
            // dropped. Android would open the matching app or a chooser instead, and the calling
            // activity would later get a result for it.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(PKG)) {
                out.println("(intent for another app: " + intent + ")");
                continue;
            }
            start(intent, codes.get(i), caller);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity().isFinishing()) {
                pop(i);
                changed = true;
            }
        }
        return changed;
    }

    void start(Intent intent, int requestCode, Entry caller) {
        String name = intent.getComponent().getClassName();
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // Only the singleTask launch mode is honoured here. On a device, Android also applies
            // singleTop, singleInstance and intent flags such as FLAG_ACTIVITY_CLEAR_TOP or
            // FLAG_ACTIVITY_NEW_TASK. This stack ignores them, so every other start pushes a new
            // activity on top.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < stack.size(); i++) {
                    if (!stack.get(i).activity().getClass().getName().equals(name)) continue;
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).activity().finish();
                        pop(j);
                    }
                    top().controller.newIntent(intent);
                    return;
                }
            }
            Entry e = new Entry();
            e.intent = intent;
            e.requestCode = requestCode;
            e.caller = caller;
            Entry below = stack.isEmpty() ? null : top();
            if (below != null) below.controller.pause();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            e.controller = Robolectric.buildActivity(type, intent);
            stack.add(e);
            e.controller.setup();
            if (below != null) below.controller.stop();
        } catch (Exception ex) {
            out.println("cannot start " + name + ": " + ex);
        }
    }

    void pop(int i) {
        Entry e = stack.remove(i);
        boolean wasTop = i == stack.size();
        if (wasTop) e.controller.pause();
        e.controller.stop().destroy();
        if (e.requestCode >= 0 && stack.contains(e.caller)) {
            ShadowActivity s = shadowOf(e.activity());
            shadowOf(e.caller.activity()).receiveResult(e.intent, s.getResultCode(), s.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) top().controller.restart().resume();
    }

    boolean launch(String[] a) throws Exception {
        String cls = null;
        PackageInfo info = app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_ACTIVITIES);
        for (ActivityInfo ai : info.activities) {
            if (ai.name.equals(a[0]) || ai.name.endsWith("." + a[0])) cls = ai.name;
        }
        if (cls == null) return say("no activity " + a[0] + " in the manifest");
        Intent intent = new Intent().setClassName(app, cls);
        for (int i = 1; i < a.length; i++) {
            int eq = a[i].indexOf('=');
            if (eq < 0) return say("extra without '=': " + a[i]);
            String key = a[i].substring(0, eq), value = a[i].substring(eq + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        start(intent, -1, null);
        return true;
    }

    // ---- the screen ----

    /** The topmost window's root: a showing popup, else a showing dialog, else the activity's decor. */
    View topRoot() {
        Activity activity = top().activity();
        popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && (!popup.isShowing() || popup.getContentView() == null)) popup = null;
        if (popup != null) return popup.getContentView().getRootView();
        dialog = null;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && dialog == null; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && owner(d) == activity) dialog = d;
        }
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    static Activity owner(Dialog d) {
        Object c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    void printScreen() {
        View root = topRoot();
        out.println("[" + top().activity().getClass().getSimpleName()
                + (popup != null ? " + popup" : dialog != null ? " + dialog" : "") + "]");
        print(root, 1);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) out.println("toast: " + ShadowToast.getTextOfLatestToast());
        lastToast = toast;
    }

    void print(View v, int depth) {
        if (!visible(v)) return;
        String line = describe(v);
        if (line != null) {
            out.println(indent(depth) + line);
            depth++;
        }
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (!visible(row)) continue;
                int pos = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(row)
                        : ((AdapterView<?>) v).getPositionForView(row);
                StringBuilder sb = new StringBuilder();
                rowText(row, sb);
                out.println(indent(depth) + "[" + pos + "]" + sb);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth);
        }
    }

    void rowText(View v, StringBuilder sb) {
        if (!visible(v)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rowText(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    String describe(View v) {
        String id = idName(v);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? t.getText().toString().replaceAll(".", "•") : t.getText();
            String s = (id == null ? "" : id + "  ") + "\"" + text + "\"";
            if (v instanceof EditText && t.getText().length() == 0 && t.getHint() != null) s += " [" + t.getHint() + "]";
            if (v instanceof CompoundButton) s += ((CompoundButton) v).isChecked() ? " [x]" : " [ ]";
            if (v.isSelected()) s += " (selected)";
            if (!v.isEnabled()) s += " (disabled)";
            return id == null && t.getText().length() == 0 ? null : s;
        }
        if (v instanceof ImageView) return id == null ? null : id + " [image]";
        return id == null || v.getResources().getResourcePackageName(v.getId()).equals("android") ? null : id;
    }

    String idName(View v) {
        if (v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    static String indent(int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        return sb.toString();
    }

    /** Shown and on screen (not clipped away, e.g. a ViewPager's neighbouring pages). */
    static boolean visible(View v) {
        return v.isShown() && (v.getWidth() == 0 || v.getGlobalVisibleRect(new Rect()));
    }

    // ---- touch ----

    /**
     * The views (on screen, or only shown) with the id name, else the exact text, else the partial text (text
     * only if asked); clickable ones first.
     */
    List<View> find(View root, String what, boolean byText, boolean onScreen) {
        int id = app.getResources().getIdentifier(what, "id", PKG);
        if (id == 0) id = app.getResources().getIdentifier(what, "id", "android");
        List<View> all = new ArrayList<>(), found = new ArrayList<>();
        collect(root, all, onScreen);
        for (View v : all) if (id != 0 && v.getId() == id) found.add(v);
        for (int pass = 0; pass < 2 && byText && found.isEmpty(); pass++) { // exact text, then partial
            List<View> loose = new ArrayList<>();
            for (View v : all) {
                if (!(v instanceof TextView)) continue;
                String t = ((TextView) v).getText().toString();
                if (pass == 0 ? !t.trim().equals(what) : !t.contains(what)) continue;
                (v.isClickable() ? found : loose).add(v);
            }
            found.addAll(loose);
        }
        return found;
    }

    static void collect(View v, List<View> all, boolean onScreen) {
        if (onScreen ? !visible(v) : !v.isShown()) return;
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all, onScreen);
        }
    }

    /** The item on screen (the current one) of each banner on the screen. */
    List<View> bannerItems() {
        List<View> all = new ArrayList<>(), items = new ArrayList<>();
        collect(topRoot(), all, true);
        for (View b : all) {
            if (!b.getClass().getSimpleName().endsWith("Banner")) continue;
            List<View> inside = new ArrayList<>();
            collect(b, inside, true);
            for (View c : inside) {
                if (c != b && c.isClickable()) {
                    items.add(c);
                    break;
                }
            }
        }
        return items;
    }

    /** Taps the n-th match (tap what n; the first without n); "banner" is a banner's current item. */
    boolean tap(String what) {
        Matcher m = Pattern.compile("(.+?)\\s+([1-9][0-9]*)").matcher(what);
        int n = m.matches() ? Integer.parseInt(m.group(2)) : 1;
        if (m.matches()) what = m.group(1);
        List<View> found = what.equals("banner") ? bannerItems() : find(topRoot(), what, true, true);
        if (found.size() < n) return say("nothing to tap: " + what + (n > 1 ? " " + n : ""));
        View v = found.get(n - 1);
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            Object parent = c.getParent();
            if (c.isClickable() || parent instanceof RecyclerView) {
                if (!c.isEnabled()) return say("disabled: " + what);
                // The click goes through performClick without any touch events. OnTouchListeners,
                // pressed states and gesture detectors that a finger would trigger on a phone do
                // not run.
                c.performClick();
                return true;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(c);
                // A row of a ListView or GridView is clicked through performItemClick. No touch
                // reaches the row, and no long click can be produced.
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return true;
            }
        }
        v.performClick();
        return true;
    }

    boolean swipe(String dir) {
        int step = dir.equals("left") ? 1 : dir.equals("right") ? -1 : 0;
        if (step == 0) return say("swipe left or swipe right");
        List<View> all = new ArrayList<>();
        collect(topRoot(), all, true);
        for (View v : all) {
            if (v instanceof ViewPager) {
                ViewPager p = (ViewPager) v;
                // The pager jumps to the neighbouring page with setCurrentItem(item, false). A
                // finger swipe on a device would drag and smooth-scroll the page, firing the
                // pager's scroll-state callbacks on the way.
                p.setCurrentItem(p.getCurrentItem() + step, false);
                return true;
            }
            if (v instanceof ViewPager2) {
                ViewPager2 p = (ViewPager2) v;
                // As with ViewPager, ViewPager2 switches page without the drag and the smooth
                // scroll a real swipe produces.
                p.setCurrentItem(p.getCurrentItem() + step, false);
                return true;
            }
        }
        return say("no pager on the screen");
    }

    /** Scrolls a view on screen through its scrolling parents, or the first scrolling view by two thirds of it. */
    boolean scroll(String what) {
        int dir = what.equals("down") ? 1 : what.equals("up") ? -1 : 0;
        if (dir == 0) {
            List<View> found = find(topRoot(), what, true, false);
            if (found.isEmpty()) return say("nothing to scroll to: " + what);
            View v = found.get(0);
            // Scrolling to a view asks its parents to bring its rectangle on screen at once. A
            // user on a device would fling or drag there, passing the items in between.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            return true;
        }
        List<View> all = new ArrayList<>();
        collect(topRoot(), all, true);
        for (View v : all) {
            if (!(v instanceof ViewGroup) || !v.canScrollVertically(dir)) continue; // a list or scroller, no text field
            // A scroll step moves the first scrollable group by two thirds of its height in one
            // jump. A finger on a device flings with momentum and may overscroll at the ends.
            if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dir * v.getHeight() * 2 / 3);
            else v.scrollBy(0, dir * v.getHeight() * 2 / 3);
            return true;
        }
        return say("nothing scrolls " + what);
    }

    // ---- the IM service ----

    /** im message <user> <text>: that user writes to the logged-in user; im tap: the notification; im kick. */
    boolean im(String[] a) {
        if (JMessageClient.getMyInfo() == null) return say("nobody is logged in to the IM");
        switch (a[0]) {
            case "message": {
                Conversation conv = a.length < 3 ? null : ImStore.conversationFrom(a[1]);
                if (conv == null) return say("im message <user> <text>");
                JMessageClient.sendMessage(conv.createSendTextMessage(a[2]));
                notified = JMessageClient.getSingleConversation(a[1]).getLatestMessage();
                String name = notified.getFromUser().getNickname();
                out.println("notification: " + (name.isEmpty() ? a[1] : name) + "：" + a[2]);
                return true;
            }
            case "tap":
                if (notified == null) return say("no notification");
                EventPoster.post(new NotificationClickEvent(notified));
                notified = null;
                return true;
            case "kick":
                EventPoster.post(new LoginStateChangeEvent(JMessageClient.getMyInfo()));
                return true;
            default:
                return say("im message <user> <text> | im tap | im kick");
        }
    }

    boolean shot(String file) throws Exception {
        View root = topRoot();
        // The picture is drawn from the top window's root view only. The status bar, navigation
        // bar and other windows a device screenshot includes are left out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        return say("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
