/*
 * Checks the streamer application form: the order of its validation messages, the upload of three
 * photos, and the screen shown for each review status. A system property points the photo picker
 * at a temporary folder holding one file, so every slot receives the same bytes, and the server
 * must store those bytes under three names built from the user id. The status test changes the
 * user's verify record, or calls reviewStreamer, before opening a fresh form each time.
 */
package com.brivelix.wangeqiu.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.user.activity.VerifyStreamerActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** J29: applying to become a streamer, and the state of an application. */
public class StreamerTest extends LiveBase {
    /**
     * The user who logs in, applies and is reviewed in both tests.
     */
    private static final String FAN = "13800000001";
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void appliesWithNameIdNumberAndThreePhotos() throws Exception {
        byte[] photo = "a small photo".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(folder.getRoot(), "id.jpg").toPath(), photo);
        System.setProperty("wangeqiu.pictures", folder.getRoot().getPath());
        login(FAN);
        VerifyStreamerActivity form = open();
        waitFor("the form", () -> form.findViewById(R.id.ll_content).isShown());
        TextView submit = form.findViewById(R.id.tv_submit);
        // Each submit names only the first missing field: name, then ID number, then photos.
        tap(submit);
        assertEquals("请输入真实姓名", toast());
        type(form.findViewById(R.id.et_name), "王小明");
        tap(submit);
        assertEquals("请输入身份证", toast());
        type(form.findViewById(R.id.et_count), "110101199001011234");
        tap(submit);
        assertEquals("请上传照片", toast());
        for (int id : new int[]{R.id.iv_index1, R.id.iv_index2, R.id.iv_index3}) pick(form, id);
        // Photos arrive asynchronously, so submitting waits until the front, back and personal
        // photo files are all set.
        waitFor("the three photos", () -> form.getFilePicture() != null && form.getFileBack() != null && form.getFileFront() != null);
        tap(submit);
        // A successful submit finishes the form; the user's verify record then holds the typed
        // name and ID number with status 0.
        waitFor("the application", form::isFinishing);
        Rec verify = (Rec) server.user(FAN).get("verify");
        assertEquals("王小明", verify.s("actual_name"));
        assertEquals("110101199001011234", verify.s("id_card"));
        assertEquals(0, verify.i("status"));
        String uid = server.user(FAN).s("id");
        // Uploads are keyed "anchor" plus user id, a dash, the part and ".jpg"; for example, user
        // id 5 gives anchor5-picture.jpg.
        for (String part : new String[]{"id_card_front", "id_card_back", "picture"})
            assertArrayEquals(part, photo, server.store.files.get("anchor" + uid + "-" + part + ".jpg"));
    }

    @Test
    public void showsThePendingPassedAndFailedStates() {
        login(FAN);
        // Status 0 shows the pending screen; its button leaves the screen open and keeps the form
        // hidden.
        server.user(FAN).put("verify", new Rec("status", 0));
        VerifyStreamerActivity pending = open();
        shown(root(pending), "正在审核");
        tap(shown(root(pending), "审核中"));
        assertFalse(pending.isFinishing());
        assertFalse(pending.findViewById(R.id.ll_content).isShown());

        // With status 1 the passed screen shows, and its back button finishes the activity.
        server.reviewStreamer(FAN, 1);
        VerifyStreamerActivity passed = open();
        shown(root(passed), "认证通过，官网 portal.example 查看直播流程");
        tap(shown(root(passed), "返回"));
        assertTrue(passed.isFinishing());

        // With status 2 the failed screen shows, and retry hides the status block and shows the
        // form again.
        server.reviewStreamer(FAN, 2);
        VerifyStreamerActivity failed = open();
        shown(root(failed), "认证失败");
        tap(failed.findViewById(R.id.tv_retry));
        assertTrue(failed.findViewById(R.id.ll_content).isShown());
        assertFalse(failed.findViewById(R.id.ll_status).isShown());
    }

    /** Opens the form as the live list's and "我的" tab's go-live buttons do. */
    private static VerifyStreamerActivity open() {
        return Robolectric.buildActivity(VerifyStreamerActivity.class).setup().get();
    }

    /** Taps a photo slot; the picker stand-in picks from the folder and its result goes back to the form. */
    private static void pick(VerifyStreamerActivity form, int slot) {
        tap(form.findViewById(slot));
        // The slot starts the picker for a result; the picker is built from that same intent and
        // only created, by which time it must have set RESULT_OK, and its result intent is then
        // delivered to the form through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
