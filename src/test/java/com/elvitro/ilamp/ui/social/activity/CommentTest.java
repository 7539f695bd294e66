/*
 * Checks the comment flow of the social feed on one post: a text comment, a reply to another
 * comment, a voice comment, deleting one's own comment, and a refused comment. Comments are seeded
 * and read through the post objects the backend store holds. Each step drives the feed's views and
 * waits for the comment count and the rendered lines to change. The steps run in order, so each
 * expected list of comments builds on the ones before it, and the refused comment uses a post
 * deleted between steps.
 */
package com.elvitro.ilamp.ui.social.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;

import backend.ShareRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * The backend store, read again after each fresh app so it belongs to the current backend.
     */
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
        // Recording and writing the voice file need these permissions granted before the voice
        // comment is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Comment by text and by voice, reply to a comment, delete one's own; a refused comment shows the code's message. */
    @Test
    public void commentReplyAndDelete() throws Exception {
        Store.User me = TestBackend.user("小明", "secret1");
        Store.User friend = TestBackend.user("小红", "secret1");
        store.befriend(me.phone, friend.phone, "1", "1");
        // This post is deleted near the end, so a comment on it can be refused.
        ShareRoutes.Post gone = Socials.post(friend, "明天见");
        ShareRoutes.Post post = Socials.post(friend, "周末爬山");
        // A comment from the friend is added straight to the post's list so there is one to reply
        // to; its to field is left unset.
        ShareRoutes.Comment asked = new ShareRoutes.Comment();
        asked.appId = UUID.randomUUID().toString();
        asked.type = "1";
        asked.content = "谁一起去";
        asked.from = friend.phone;
        post.comments.add(asked);
        SocialHomeActivity feed = Socials.feed(Screens.home(me, "secret1"));
        View row = Socials.row(feed, "周末爬山");
        ViewGroup comments = (ViewGroup) row.findViewById(R.id.commentLinearLayout);
        EditText input = (EditText) feed.findViewById(R.id.comment_input_edit);

        // A comment on the post.
        row.findViewById(R.id.function_button).performClick();
        Socials.popup().findViewById(R.id.textRelative).performClick();
        // Choosing text comment shows the input bar with the plain hint.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.comment_input_relativeLayout).getVisibility());
        assertEquals("评论:", input.getHint().toString());
        input.setText("我去");
        // send waits until the post holds two comments and the input bar is hidden again.
        send(feed, post, 2);
        assertEquals("[小红: 谁一起去][小明: 我去]", Screens.texts(comments));
        // A comment on the post itself has no target phone.
        assertNull(post.comments.get(1).to);
        assertEquals(View.GONE, feed.findViewById(R.id.comment_input_relativeLayout).getVisibility());

        // A reply to the friend's comment.
        comment(comments, "小红: 谁一起去").performClick();
        // Tapping another user's comment switches the hint to a reply to that user.
        assertEquals("回复 小红:", input.getHint().toString());
        input.setText("带上我");
        send(feed, post, 3);
        // The reply records the friend's phone as its target.
        assertEquals(friend.phone, post.comments.get(2).to);
        assertEquals("[小红: 谁一起去][小明: 我去][小明 回复 小红: 带上我]", Screens.texts(comments));

        // A voice comment, held down on the record bar.
        row.findViewById(R.id.function_button).performClick();
        Socials.popup().findViewById(R.id.audioRelative).performClick();
        TextView recordBar = (TextView) feed.findViewById(R.id.rec_voice_tv);
        assertEquals(View.VISIBLE, recordBar.getVisibility());
        // The feed's private recorder is read by reflection to learn where the recording file
        // goes.
        VoiceRecorder recorder = ReflectionHelpers.getField(feed, "voiceRecorder");
        long now = SystemClock.uptimeMillis();
        // Touching down on the record bar starts a recording.
        recordBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Known bytes are written into the recording file so the upload can be checked byte for
        // byte.
        byte[] voice = ("#!AMR " + now).getBytes();
        try (FileOutputStream out = new FileOutputStream(recorder.getFilePath())) {
            out.write(voice);
        }
        // Holding for 1.7 seconds gives a recording whose remarks is expected to be "1", shown as
        // 1" in the row.
        Thread.sleep(1700);
        recordBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        TestBackend.until(() -> post.comments.size() == 4);
        ShareRoutes.Comment said = post.comments.get(3);
        // Voice comments have type "2" and text ones type "1".
        assertEquals("2", said.type);
        assertEquals("1", said.remarks);
        // The comment's content is the key under which the store keeps the uploaded file.
        assertArrayEquals(voice, store.files.get(said.content));
        TestBackend.until(() -> Screens.texts(comments).endsWith("[小明: ][播放语音][1\"][听筒播放]"));

        // Tapping one's own comment offers to delete it.
        comment(comments, "小明: 我去").performClick();
        // The delete button is in a dialog found through Screens.dialogView.
        View delete = Screens.dialogView(R.id.deleteSocialButton);
        delete.performClick();
        TestBackend.until(() -> post.comments.size() == 3);
        // The deleted comment is the one with text 我去, and no comment with that text is left.
        assertFalse(post.comments.stream().anyMatch(kept -> kept.content.equals("我去")));
        TestBackend.until(() -> "[小红: 谁一起去][小明 回复 小红: 带上我][小明: ][播放语音][1\"][听筒播放]".equals(Screens.texts(comments)));
        // The delete dialog is gone once the comment is removed.
        assertFalse(delete.isShown());

        // A comment on a post deleted meanwhile is refused.
        assertEquals(10000, Socials.call("share/del", "app_id", gone.appId, "userPhone", friend.phone));
        Socials.row(feed, "明天见").findViewById(R.id.function_button).performClick();
        Socials.popup().findViewById(R.id.textRelative).performClick();
        input.setText("好");
        // The send button is clicked directly, not through send, because the comment count never
        // grows here.
        feed.findViewById(R.id.send_comment_button).performClick();
        TestBackend.until(() -> "评论失败! 请检查网络或者稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The refused comment leaves that post's comment lines empty.
        assertEquals("", Screens.texts(Socials.row(feed, "明天见").findViewById(R.id.commentLinearLayout)));
    }

    /**
     * Sends the typed comment and waits until the post holds the given count and the input bar
     * hides; the send button must be visible before the click.
     */
    private static void send(SocialHomeActivity feed, ShareRoutes.Post post, int comments) {
        View send = feed.findViewById(R.id.send_comment_button);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        TestBackend.until(() -> post.comments.size() == comments);
        TestBackend.until(() -> feed.findViewById(R.id.comment_input_relativeLayout).getVisibility() == View.GONE);
    }

    /** The comment line showing the text. */
    private static View comment(ViewGroup comments, String text) {
        for (int i = 0; i < comments.getChildCount(); i++) {
            TextView line = (TextView) comments.getChildAt(i).findViewById(R.id.comment_content_textView);
            if (text.equals(line.getText().toString())) {
                return line;
            }
        }
        throw new AssertionError("no comment " + text);
    }
}
