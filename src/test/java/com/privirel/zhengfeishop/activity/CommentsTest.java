/*
 * Exercises the comments centre and its screens in Robolectric against the test server, whose
 * shared state each test reads or seeds inside a block synchronized on server.state(). Before each
 * test the seed user is logged in, and after each the device.pick.images system property is
 * cleared. Most screens are opened from the intents the previous screen started, so the tests
 * follow the app's own navigation. Choosing pictures goes through pick, which drives the add cell,
 * the choice dialog and the picker activity, while row forces a layout so RecyclerView holders
 * exist before they are read.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.CommentsItionalWait;
import com.privirel.zhengfeishop.fragment.CommentsSuccess;
import com.privirel.zhengfeishop.fragment.CommentsWait;
import com.privirel.zhengfeishop.server.Model;
import com.privirel.zhengfeishop.server.ShopState;
import com.privirel.zhengfeishop.utils.DialogUtils;
import com.privirel.zhengfeishop.utils.RatingBarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/** Comments centre: tabs, review with pictures, follow-up, review detail, success page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest extends AppTestBase {
    /**
     * Seed order of the logged-in user that still awaits a review; the to-review tab lists it as
     * its single row, with sku 301.
     */
    private static final String TO_REVIEW = "O20240501000001";
    /**
     * Seed order that already has a review, comment id 5, which follow-ups point to through
     * parentId and the detail page opens as commitId 5.
     */
    private static final String REVIEWED = "O20240502000001";

    @Before
    public void setUp() {
        // Every test runs as the seed user, so each list and form loads that user's orders and
        // comments.
        loginSeedUser();
    }

    @After
    public void clearDevice() {
        // System properties are JVM-wide, so files chosen in one test would otherwise feed the
        // picker in the next.
        System.clearProperty("device.pick.images");
    }

    @Test
    public void centreShowsOrdersToReviewReviewsToFollowUpAndReviews() {
        CommentsCenterActivity centre = start(CommentsCenterActivity.class);
        RecyclerView wait = list(centre, CommentsWait.class);
        // Lists load asynchronously, so the test polls until the adapter holds the one order to
        // review instead of reading it at once.
        waitFor(() -> wait.getAdapter().getItemCount() == 1);
        View order = row(wait, 0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_oform_comment).getVisibility());
        order.findViewById(R.id.tv_oform_comment).performClick();
        // The comment button launches the review form with the order number and sku as extras;
        // only the intent is checked here, the form is not started.
        Intent review = nextStarted(centre);
        assertEquals(SendCommentActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(TO_REVIEW, review.getStringExtra("ordersn"));
        assertEquals(301, review.getIntExtra("skuId", 0));

        // Tab positions map 0 to orders to review, 1 to reviews open for a follow-up and 2 to
        // finished reviews.
        selectTab(centre, 1);
        assertTrue(fragment(centre, CommentsItionalWait.class).isVisible());
        RecyclerView chase = list(centre, CommentsItionalWait.class);
        waitFor(() -> chase.getAdapter().getItemCount() == 1);
        assertEquals("订单编号：" + REVIEWED, text(row(chase, 0), R.id.txt_order_no));
        assertEquals("已审核", text(row(chase, 0), R.id.text_status));
        row(chase, 0).findViewById(R.id.add_comments_itisonal).performClick();
        assertEquals(REVIEWED, nextStarted(centre).getStringExtra("ordersn"));

        selectTab(centre, 2);
        assertTrue(fragment(centre, CommentsSuccess.class).isVisible());
        RecyclerView done = list(centre, CommentsSuccess.class);
        waitFor(() -> done.getAdapter().getItemCount() == 1);
        assertEquals("T恤质量不错，洗后不变形。", text(row(done, 0), R.id.goods_comment));
        // Tapping a finished review row opens its detail page keyed by the comment id.
        row(done, 0).performClick();
        Intent detail = nextStarted(centre);
        assertEquals(CommentsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("commitId", 0));
    }

    @Test
    public void reviewWithTwoPicturesIsCompressedUploadedAndListedOnce() throws IOException {
        // Two 640-pixel noise images with different seeds; random pixels barely compress as PNG,
        // so the later size check only passes if the app shrinks them before upload.
        File a = picture("a.png", 640, 1), b = picture("b.png", 640, 2);
        // Both paths go into the property as one comma-separated list, the pictures the picker
        // hands back.
        System.setProperty("device.pick.images", a + "," + b);
        CommentsCenterActivity centre = start(CommentsCenterActivity.class);
        RecyclerView wait = list(centre, CommentsWait.class);
        waitFor(() -> wait.getAdapter().getItemCount() == 1);
        row(wait, 0).findViewById(R.id.tv_oform_comment).performClick();
        // The form is started from the exact intent the centre fired, so it receives the ordersn
        // and skuId extras checked in the first test.
        SendCommentActivity form = start(SendCommentActivity.class, nextStarted(centre));
        // One row in comment_rv means the order's goods have loaded into the form.
        waitFor(() -> count(form, R.id.comment_rv) == 1);
        // an untouched score shows the five stars it is sent as
        View bar = form.findViewById(R.id.describe_goods);
        // The class runs with native graphics, so drawing the bar into this bitmap yields real
        // pixels; the bitmap matches the laid-out bar's size.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // Samples the middle of the bar's rightmost square region, one bar-height wide: for a 200
        // by 40 bar that is pixel (180, 20), which must carry the filled-star colour.
        assertEquals(Color.parseColor("#FFB400"), drawn.getPixel(bar.getWidth() - bar.getHeight() / 2, bar.getHeight() / 2));

        // Choice 1 is the second entry of the choice dialog; pick feeds both pictures back into
        // the grid.
        pick(form, 1);
        // Three cells are the two pictures plus the trailing add cell that pick taps.
        assertEquals(3, count(form, R.id.PublishRecycle));
        ((EditText) form.findViewById(R.id.comment_content)).setText("虾很新鲜，个头大");
        click(form, R.id.issue_but);
        // Waiting for the form to finish keeps the server checks below from racing the submission.
        waitFor(form::isFinishing);
        Intent next = nextStarted(form);
        assertEquals(IssurSuccessActivity.class.getName(), next.getComponent().getClassName());

        Model.Comment review;
        // The state is read under its own monitor, the same lock the tests take whenever they
        // touch it.
        synchronized (server.state()) {
            review = ShopState.find(server.state().comments, c -> TO_REVIEW.equals(c.orderSn));
            assertEquals("虾很新鲜，个头大", review.content);
            // With no star touched the grade comes out as good.
            assertEquals("good", review.grade);
            assertEquals(2, review.images.size());
            for (String url : review.images) {
                // Each URL's part from /comment/ on is the key of the stored object in the
                // server's object map.
                byte[] jpeg = server.state().objects.get(url.substring(url.indexOf("/comment/"))).data;
                assertTrue(url.startsWith(server.baseUrl() + "comment/"));
                // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the PNG was
                // re-encoded before upload.
                assertTrue((jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
                // Every upload is smaller than the first source PNG, so the picture was
                // compressed.
                assertTrue(jpeg.length < a.length());
            }
        }

        // The success page is started from the intent the form fired, as the app would start it.
        start(IssurSuccessActivity.class, next);
        // With its only order reviewed, the centre's to-review list turns hidden once its data
        // reloads.
        waitFor(() -> list(centre, CommentsWait.class).getVisibility() == View.GONE);
        selectTab(centre, 2);
        RecyclerView done = list(centre, CommentsSuccess.class);
        waitFor(() -> done.getAdapter().getItemCount() == 2);
        // Runs another half second of main-looper time and counts again, so a second load that
        // appended the new review twice would show up as three rows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(2, done.getAdapter().getItemCount());
        // The new review is listed first, ahead of the seed review.
        assertEquals("虾很新鲜，个头大", text(row(done, 0), R.id.goods_comment));
    }

    @Test
    public void followUpWithPictureGoesUnderTheReview() throws IOException {
        // One small picture is enough here, since only its upload under the follow-up is checked.
        System.setProperty("device.pick.images", picture("c.png", 64, 3).getPath());
        // The follow-up form is opened directly with the reviewed order's number instead of from
        // the centre.
        SendCommentItisonalActivity form = start(SendCommentItisonalActivity.class, new Intent().putExtra("ordersn", REVIEWED));
        waitFor(() -> count(form, R.id.comment_rv) == 1);
        // Choice 0 is the first dialog entry; pick still expects it to open the picture grid and
        // returns the chosen file.
        pick(form, 0);
        ((EditText) form.findViewById(R.id.comment_content)).setText("穿了一个月，依然很好");
        click(form, R.id.issue_but);
        waitFor(form::isFinishing);
        assertEquals(IssurSuccessActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        // The loading dialog kept in DialogUtils must be gone or hidden after a successful submit;
        // a null field also passes.
        assertFalse(DialogUtils.loadingDialog != null && DialogUtils.loadingDialog.isShowing());
        synchronized (server.state()) {
            // The follow-up is the comment whose parentId is 5, the review of the reviewed order,
            // and it is typed ADDITIONAL.
            Model.Comment f = ShopState.find(server.state().comments, c -> c.parentId == 5);
            assertEquals("ADDITIONAL", f.type);
            assertEquals("穿了一个月，依然很好", f.content);
            assertEquals(1, f.images.size());
            // The image URL's path from /comment/ on must exist as a stored object, so the picture
            // reached the server.
            assertTrue(server.state().objects.containsKey(f.images.get(0).substring(f.images.get(0).indexOf("/comment/"))));
        }
    }

    @Test
    public void detailShowsReviewWithFollowUpAndReply() {
        // A follow-up under review 5, with one image, is seeded straight into server state before
        // the page loads it.
        synchronized (server.state()) {
            Model.Comment f = new Model.Comment();
            f.id = 6;
            f.parentId = 5;
            f.type = "ADDITIONAL";
            f.goodsId = 9;
            f.userId = 1;
            f.orderSn = REVIEWED;
            f.content = "回购了第二件";
            f.time = "2024-05-09 12:00";
            f.images.add("comment-6");
            server.state().comments.add(f);
        }
        CommentsDetailsActivity page = start(CommentsDetailsActivity.class,
                new Intent().putExtra("ordersn", REVIEWED).putExtra("commitId", 5));
        // The page fills its views after a network load; a non-empty comment text marks that load
        // as finished.
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.comment).length() > 0);
        View root = page.getWindow().getDecorView();
        assertEquals("T恤质量不错，洗后不变形。", text(root, R.id.comment));
        assertEquals("演示用户", text(root, R.id.name));
        assertEquals("回购了第二件", text(root, R.id.comments));
        // The follow-up time is shown relative to the review, as a number of days after it.
        assertEquals("用户4天后追加评论", text(root, R.id.comments_time));
        // The review carries one reply in the seed data, giving the reply count and the reply text
        // checked next.
        assertEquals("1条回复", text(root, R.id.replyNums));
        assertEquals("感谢您的支持，欢迎再次光临！", text(root, R.id.reply_comment_content));
        assertEquals(View.GONE, root.findViewById(R.id.txt_audit).getVisibility());
        // One picture each: the seed review's in comment_img and the seeded follow-up's comment-6
        // in comments_img.
        assertEquals(1, count(page, R.id.comment_img));
        assertEquals(1, count(page, R.id.comments_img));
    }

    @Test
    public void successPageRecommendsGoodsAndGoesBackToMain() {
        IssurSuccessActivity page = start(IssurSuccessActivity.class);
        // Recommendations load asynchronously; any row at all is enough.
        waitFor(() -> count(page, R.id.recommend_rv) > 0);
        click(page, R.id.back_to_main);
        assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        // Going back to the main screen also finishes the success page, so it is not returned to.
        assertTrue(page.isFinishing());
    }

    @Test
    public void gradeFollowsTheStars() {
        // Each row holds the describe, logistics and service stars for one review, paired by index
        // with the expected grade below.
        int[][] stars = {{5, 4, 2}, {2, 2, 2}, {1, 1, 3}};
        String[] grades = {"good", "neutral", "bad"};
        for (int i = 0; i < stars.length; i++) {
            // Every round gets a fresh received order, so the lookup by order number returns that
            // round's review and never an earlier one.
            String sn = receivedOrder(i);
            SendCommentActivity form = start(SendCommentActivity.class, new Intent().putExtra("ordersn", sn));
            waitFor(() -> count(form, R.id.comment_rv) == 1);
            // Stars are set by touch on each of the three bars before the text is entered.
            rate(form, R.id.describe_goods, stars[i][0]);
            rate(form, R.id.logistics_service, stars[i][1]);
            rate(form, R.id.service_attitude, stars[i][2]);
            ((EditText) form.findViewById(R.id.comment_content)).setText("评价" + i);
            click(form, R.id.issue_but);
            waitFor(form::isFinishing);
            synchronized (server.state()) {
                Model.Comment c = ShopState.find(server.state().comments, x -> sn.equals(x.orderSn));
                assertEquals(grades[i], c.grade);
                // The scores sent equal the touched star numbers, which shows rate lands on the
                // intended star.
                assertEquals(stars[i][0], c.descriptionScore);
                assertEquals(stars[i][1], c.deliveryScore);
                assertEquals(stars[i][2], c.serviceScore);
            }
        }
    }

    @Test
    public void followUpRefusedWhileUnderAuditOrRefused() {
        // Each audit status given to review 5 is paired by index with the alert message the
        // follow-up form must show.
        String[] statuses = {"WAIT_AUDIT", "REFUSE_AUDIT"};
        String[] messages = {"上次评论还未审核，无法追加评论", "上次评论审核未通过，无法追加评论"};
        for (int i = 0; i < statuses.length; i++) {
            synchronized (server.state()) {
                // Changing the review's status on the server before the form opens makes the
                // form's load see it.
                ShopState.find(server.state().comments, c -> c.id == 5).auditStatus = statuses[i];
            }
            SendCommentItisonalActivity form = start(SendCommentItisonalActivity.class, new Intent().putExtra("ordersn", REVIEWED));
            // The form raises the alert after loading, so the test polls for a showing
            // AlertDialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
            // Confirming the alert finishes the form; idling the main looper runs that click's
            // work.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(form.isFinishing());
            // Dismissing the alert keeps the next round's wait from matching this round's dialog,
            // which would otherwise still report as showing.
            dialog.dismiss();
        }
    }

    @Test
    public void atMostNineImages() throws IOException {
        List<String> files = new ArrayList<>();
        // Eleven small pictures, two more than the nine cells the grid allows.
        for (int i = 0; i < 11; i++) files.add(picture("p" + i + ".png", 32, i).getPath());
        SendCommentActivity form = start(SendCommentActivity.class, new Intent().putExtra("ordersn", TO_REVIEW));
        // The property is set after the form opens; only the picker inside pick consumes it.
        System.setProperty("device.pick.images", String.join(",", files.subList(0, 4)));
        pick(form, 1);
        // Four pictures plus the add cell.
        assertEquals(5, count(form, R.id.PublishRecycle));
        System.setProperty("device.pick.images", String.join(",", files));
        pick(form, 1);
        // Eleven more pictures would make fifteen; the grid stops at nine cells, all of them
        // pictures, with no add cell left.
        assertEquals(9, count(form, R.id.PublishRecycle));
        // A delete icon on the ninth cell shows it holds a picture rather than the add cell.
        assertEquals(View.VISIBLE, row(form.findViewById(R.id.PublishRecycle), 8).findViewById(R.id.iv_delete).getVisibility());
        row(form.findViewById(R.id.PublishRecycle), 0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting one picture leaves eight pictures and brings back the add cell, so there are
        // still nine cells and the last has no delete icon.
        assertEquals(9, count(form, R.id.PublishRecycle));
        assertEquals(View.GONE, row(form.findViewById(R.id.PublishRecycle), 8).findViewById(R.id.iv_delete).getVisibility());
    }

    // ---- helpers ----

    /** Taps the add cell, chooses 拍照 (0) or 相册 (1), and brings back what the device picks. */
    private static void pick(Activity form, int choice) {
        // The grid's last row is taken as the add cell, and its image view opens the choice sheet.
        RecyclerView grid = form.findViewById(R.id.PublishRecycle);
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.iv_img).performClick();
        // The choice sheet is the latest dialog Robolectric recorded; its list holds the options
        // by position.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView names = sheet.findViewById(R.id.dialog_list);
        // The row view is passed as null; position and id both carry the choice, which is what an
        // item click listener receives.
        names.performItemClick(null, choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker request is captured from the form rather than launched.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), request.getComponent().getClassName());
        // The picker is built and set up from that request, so it sees the same extras; its result
        // code and intent are then delivered to the form as if it had returned.
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, request).setup().get();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling again lets the form's result handling and grid update finish before the caller
        // counts cells.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the star bar on its n-th star. */
    private static void rate(Activity form, int id, int n) {
        RatingBarUtils bar = form.findViewById(id);
        // One star slot is taken as 19 dp, converted to pixels with the screen density.
        float step = 19 * form.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // The touch lands in the middle of the n-th slot, 5 pixels down: at density 2 a slot is 38
        // pixels, so n = 3 gives x = 114 - 19 = 95.
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, step * n - step / 2, 5, 0);
        // Only an ACTION_UP is dispatched, with no ACTION_DOWN before it.
        bar.dispatchTouchEvent(up);
        up.recycle();
    }

    /** A new received order of the seed user (one shrimp), awaiting its review. */
    private String receivedOrder(int i) {
        // Reads the seed order and appends the copy under the state's lock, like every other
        // access to it here.
        synchronized (server.state()) {
            Model.Order seed = ShopState.find(server.state().orders, o -> TO_REVIEW.equals(o.sn));
            Model.Order o = new Model.Order();
            // Order numbers share a fixed prefix and differ in the appended index, so each round's
            // number is unique for i from 0 to 9.
            o.sn = "O2024060100000" + i;
            o.userId = 1;
            o.shopId = seed.shopId;
            o.status = "ROG";
            o.time = "2024-06-01 10:00:00";
            o.orderPrice = o.paid = seed.orderPrice;
            // Same shop, price, paid amount and goods as the seed order, so the form loads one
            // goods row just as it does for that order.
            o.items.addAll(seed.items);
            server.state().orders.add(o);
            return o.sn;
        }
    }

    /** A PNG of random pixels (hard to compress), side by side px. */
    private static File picture(String name, int side, int seed) throws IOException {
        BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // Seeded, so one seed always yields the same image while different seeds give different
        // pictures.
        Random random = new Random(seed);
        // Every pixel gets a random colour from nextInt(0xffffff), filled row by row.
        for (int y = 0; y < side; y++) for (int x = 0; x < side; x++) img.setRGB(x, y, random.nextInt(0xffffff));
        // Each call makes its own temporary directory, so files with the same name from different
        // calls do not overwrite one another.
        File file = new File(Files.createTempDirectory("pick").toFile(), name);
        ImageIO.write(img, "png", file);
        return file;
    }

    private static Fragment fragment(CommentsCenterActivity centre, Class<? extends Fragment> type) {
        // Returns the first fragment of the type; if none is attached the test fails with an
        // AssertionError naming the type.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type);
    }

    private static RecyclerView list(CommentsCenterActivity centre, Class<? extends Fragment> type) {
        // Needs the fragment's view to exist; the list id rv_orderform is shared by the three tab
        // fragments.
        return fragment(centre, type).getView().findViewById(R.id.rv_orderform);
    }

    private static void selectTab(CommentsCenterActivity centre, int position) {
        TabLayout tabs = centre.findViewById(R.id.tab);
        // Idling the main looper after selecting lets the tab change and its fragment's work run
        // before the caller looks.
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(Activity page, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.findViewById(id)).getAdapter();
        // A list without an adapter counts as zero, so polls can start before the screen has
        // loaded.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // Measures 1080 pixels wide and up to 5000 tall, then lays out, so holders exist for rows
        // that fit; a position outside that area has no holder and the call fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
