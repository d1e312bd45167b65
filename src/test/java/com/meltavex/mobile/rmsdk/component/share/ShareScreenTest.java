/*
 * Drives the Renren share screens under Robolectric against a loopback RenrenServer. setUp gives
 * the server a user, six friends, successful share and upload replies, and a 7×5 PNG thumbnail.
 * Each test opens ShareActivity the way ShareActivity.share starts it from a plain caller. Started
 * activities are built by hand from the intent the caller's shadow recorded, and results go back
 * through receiveResult. The tests check the preview, the comment limit, error toasts, cancel and
 * switch, and the friend chooser's sections, index bar, mentions and cache.
 */
package com.meltavex.mobile.rmsdk.component.share;

import static com.meltavex.mobile.rmsdk.RenrenServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.RenrenServer;
import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.component.share.views.Friend;
import com.meltavex.mobile.rmsdk.share.LinkShareRequest;
import com.solsatra.android.ANMP.GloftEPHM.Harness;
import com.solsatra.android.ANMP.GloftEPHM.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share screens as the code starts them, against a loopback Renren. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
    private RenrenServer renren;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        renren = new RenrenServer();
        renren.reply("users.getInfo", "[{\"uid\":5,\"name\":\"Li\",\"headurl\":\"h5\"}]");
        // The six names mix Chinese, Latin and digits so that sectioning can be checked: 阿姨 sorts
        // under A with Amy, and 123 falls under # at the end.
        renren.reply("friends.getFriends", "[{\"id\":1,\"name\":\"张三\"},{\"id\":2,\"name\":\"bob\"},{\"id\":3,\"name\":\"李四\"},"
                + "{\"id\":4,\"name\":\"123\"},{\"id\":5,\"name\":\"Amy\"},{\"id\":6,\"name\":\"阿姨\"}]");
        renren.reply("share.share", "{\"result\":1}");
        renren.reply("photos.upload", "{\"pid\":9}");
        // Stored under its path, because RenrenServer keys requests by path rather than by method
        // whenever they are not to restserver.do.
        renren.replies.put("/thumb.png", png());
        // A plain activity to start the share screen from, so its shadow records the intent.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        renren.stop();
    }

    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 7 wide and 5 high, so a loaded thumbnail can be recognised by its width of 7.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private ActivityController<ShareActivity> open(String thumbUrl) {
        LinkShareRequest request = new LinkShareRequest("http://l", "Title");
        request.setImage(thumbUrl);
        request.setDescription("Desc");
        request.setComment("Look");
        ShareActivity.share(caller, request);
        // ShareActivity.share only records a start-for-result on the caller's shadow, so the
        // screen is built here from that intent and run through setup.
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
    }

    private static <T extends Activity> T start(Class<T> cls, Activity from) {
        // Does the same for any activity started for result from the given activity, taking the
        // recorded start off its shadow.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void shareScreenSignsInShowsTheLinkAndSendsIt() throws Exception {
        ShareActivity share = open(System.getProperty("renren.api.url") + "thumb.png").get();

        assertEquals("Li", share.usernameView.getText().toString());
        assertEquals("Title", text(share, R.id.renren_share_preview_title));
        assertEquals("Desc", text(share, R.id.renren_share_previewcontent));
        ImageView image = share.findViewById(R.id.renren_share_previewimage);
        // The thumbnail arrives from the server asynchronously, so the test waits until the view
        // holds a bitmap 7 pixels wide.
        await(() -> image.getDrawable() instanceof BitmapDrawable && image.getDrawable().getIntrinsicWidth() == 7);
        click(share, R.id.renren_share_btndone);
        // Done first shows a dialog while the share is being sent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // Exactly one logged request carries the comment, so done sent a single share.
        assertEquals(1, renren.count("comment=Look"));
    }

    @Test
    public void withoutThumbnailTheTextOnlyAndAPhotoShareUploadsThePhoto() throws Exception {
        ActivityController<ShareActivity> link = open(null);
        // With a null image URL, the preview image is hidden.
        assertEquals(View.GONE, link.get().findViewById(R.id.renren_share_previewimage).getVisibility());
        click(link.get(), R.id.renren_share_btndone);
        await(link.get()::isFinishing);
        // The link screen is torn down before the photo share starts from the same caller.
        link.pause().stop().destroy();

        File photo = new File(caller.getCacheDir(), "p.png");
        Files.write(photo.toPath(), png());
        ShareActivity.share(caller, photo, "Cap");
        ShareActivity share = start(ShareActivity.class, caller);
        assertTrue(((ImageView) share.findViewById(R.id.renren_share_previewimage)).getDrawable() instanceof BitmapDrawable);
        click(share, R.id.renren_share_btndone);
        await(share::isFinishing);
        assertEquals(1, renren.count("caption=Cap"));
        // RenrenServer logs the decoded query plus the body, so the upload's multipart body must
        // show both the caption and the file's name.
        assertEquals(1, renren.count("filename=\"p.png\""));
    }

    @Test
    public void doneRefusesACommentPast240AndShowsAFailure() throws Exception {
        ShareActivity share = open("").get();
        // 241 copies of "a" is one past the 240 limit, shown as 241/240 in red.
        share.commentEdit.setText(new String(new char[241]).replace('\0', 'a'));
        assertEquals("241/240", share.countView.getText().toString());
        assertEquals(Color.RED, share.countView.getCurrentTextColor());
        click(share, R.id.renren_share_btndone);
        // Done refuses with the overload toast and sends nothing; the single share.share counted
        // at the end confirms this.
        assertEquals(share.getString(R.string.renren_share_overload), ShadowToast.getTextOfLatestToast());

        share.commentEdit.setText(new String(new char[240]).replace('\0', 'a'));
        // At exactly 240 the counter turns back to grey 0xff666666.
        assertEquals(0xff666666, share.countView.getCurrentTextColor());
        renren.reply("share.share", "{\"error_code\":10,\"error_msg\":\"denied\"}");
        click(share, R.id.renren_share_btndone);
        // The server's error_msg is shown as a toast, and the screen stays open.
        await(() -> "denied".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isFinishing());
        assertEquals(1, renren.count("method=share.share"));
    }

    @Test
    public void cancelConfirmsOnlyWithACommentAndSwitchSignsInAgain() throws Exception {
        ShareActivity share = open("").get();
        // Waits for the friend list, so that switching has a cached list to clear.
        await(() -> share.friends != null);
        // Kept to show that switching replaces this value.
        String token = share.connectCenter.k().f();
        click(share, R.id.renren_share_btnswitch);
        // Switch drops the cached friend list and signs in again, leaving the user logged in with
        // a different value.
        assertNull(CacheManager.getInstance(share).get(ShareActivity.FRIEND_LIST));
        assertTrue(share.connectCenter.isLoggedIn());
        assertNotEquals(token, share.connectCenter.k().f());

        click(share, R.id.renren_share_btncancel);
        // With the comment "Look" still set, cancel asks for confirmation instead of finishing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(share.isFinishing());
        share.commentEdit.setText("");
        click(share, R.id.renren_share_btncancel);
        // With an empty comment, cancel finishes at once.
        assertTrue(share.isFinishing());
    }

    private static String sections(ChooseFriendActivity choose) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < choose.friendListView.getCount(); i++) {
            Friend friend = (Friend) choose.friendListView.getItemAtPosition(i);
            // Each row becomes its section letter, then * if it heads its section, then the name:
            // "A*Amy A阿姨" means Amy heads section A and 阿姨 follows in it.
            text.append(friend.sectionLetter).append(friend.sectionHead ? "*" : "").append(friend.name).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void chooseFriendsBySectionAndReturnTheirMentions() throws Exception {
        ShareActivity share = open("").get();
        click(share, R.id.renren_share_atbutton);
        // Peeked rather than taken, so start can still take it while its intent is kept for
        // receiveResult.
        IntentForResult next = shadowOf(share).peekNextStartedActivityForResult();
        ChooseFriendActivity choose = start(ChooseFriendActivity.class, share);
        await(() -> choose.friendListView.getCount() == 6);
        // Friends group by leading letter: 阿姨 joins Amy under A, 李四 under L and 张三 under Z, and
        // 123 goes under # at the end.
        assertEquals("A*Amy A阿姨 B*bob L*李四 Z*张三 #*123", sections(choose));

        View bar = choose.findViewById(R.id.renren_share_choose_speedindex);
        // A touch 26.5/28 of the way down the index bar must select Z and show it in the
        // indicator.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 26.5f / 28, 0));
        assertEquals("Z", text(choose, R.id.renren_share_choose_indicator));

        // Row 4 is 张三, after Amy, 阿姨, bob and 李四.
        choose.friendListView.performItemClick(null, 4, 4);
        click(choose, R.id.renren_share_choose_btndone);
        // The chooser's result is handed to the share screen by hand, and the mention is appended
        // to "Look" as @name(id) plus a space.
        shadowOf(share).receiveResult(next.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("Look@张三(1) ", share.commentEdit.getText().toString());

        click(share, R.id.renren_share_atbutton);
        ChooseFriendActivity back = start(ChooseFriendActivity.class, share);
        click(back, R.id.renren_share_choose_btnback);
        // Back gives RESULT_CANCELED and no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
    }

    @Test
    public void friendsComeFromTheCacheWithRecentMentionsFirstAndPullingReloads() throws Exception {
        ShareActivity share = open("").get();
        // Loaded once here, so the choosers below can read the cache.
        await(() -> share.friends != null);
        click(share, R.id.renren_share_atbutton);
        ChooseFriendActivity first = start(ChooseFriendActivity.class, share);
        await(() -> first.friendListView.getCount() == 6);
        // Row 1 is 阿姨, which makes it a recent mention.
        first.friendListView.performItemClick(null, 1, 1);
        click(first, R.id.renren_share_choose_btndone);

        click(share, R.id.renren_share_atbutton);
        ChooseFriendActivity again = start(ChooseFriendActivity.class, share);
        // Seven rows: the six friends, plus 阿姨 again under an @ head for recent mentions, listed
        // first.
        await(() -> again.friendListView.getCount() == 7);
        assertTrue(sections(again).startsWith("@*阿姨 A*Amy A阿姨 "));
        // Still only one friends.getFriends request, so both choosers used the cached list.
        assertEquals(1, renren.count("method=friends.getFriends"));

        // A pull from y 10 to y 400 on the pullable layout reloads the list, which makes a second
        // request.
        again.pullableLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 10, 0));
        again.pullableLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 400, 0));
        await(() -> renren.count("method=friends.getFriends") == 2);
    }
}
