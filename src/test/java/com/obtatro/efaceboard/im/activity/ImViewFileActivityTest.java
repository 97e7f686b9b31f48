/*
 * Tests the viewer for a chat file attachment, which open starts with a MessageDecoration built
 * around a FileInfo. The local copy lives under file/ in the external cache, named by the
 * content's MD5 plus the file's extension. When that copy's MD5 differs from the message's, the
 * viewer downloads the file again from the backend store and then offers it through a chooser. A
 * file the backend does not hold opens nothing, and sharing it first shows a prompt.
 */
package com.obtatro.efaceboard.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.im.content.MessageDecoration;
import com.obtatro.efaceboard.util.BroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ImViewFileActivityTest extends BackendTest {
    /**
     * Builds the viewer for a text/plain attachment whose URL points at name under the backend's
     * file/ path, with md5 as the checksum it expects.
     */
    private static ImViewFileActivity open(String name, String md5) {
        MessageDecoration.FileInfo file = new MessageDecoration.FileInfo();
        file.url = "file/" + name;
        file.fileName = name;
        file.md5 = md5;
        file.mimeType = "text/plain";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImViewFileActivity.class)
                .putExtra("imessage_tag", new MessageDecoration(file, null));
        return Robolectric.buildActivity(ImViewFileActivity.class, intent).setup().visible().get();
    }

    @Test
    public void downloadsTheFileAgainWhenItsMd5DiffersAndOpensIt() throws Exception {
        byte[] content = new byte[100_000];
        Arrays.fill(content, (byte) 'a');
        backend.store.files.put("notes.txt", content);
        File expected = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "file/" + md5(content) + ".txt");
        expected.getParentFile().mkdirs();
        // Writes a stale copy at the exact cache path, so only the checksum mismatch can bring the
        // real content back.
        try (FileOutputStream stale = new FileOutputStream(expected)) {
            stale.write("old".getBytes(StandardCharsets.UTF_8));
        }
        ImViewFileActivity activity = open("notes.txt", md5(content));

        activity.findViewById(R.id.open_file).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file goes to the viewing app as a content URI and not as a file path.
        assertEquals("content", view.getData().getScheme());
        // The stale copy has been replaced by the downloaded bytes.
        assertEquals(md5(content), BroadcastHelper.md5(expected));
        // The progress bar is hidden again once the download is done.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_im_file_view_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void aFileTheBackendLacksOpensNothingAndSharingAsksFirst() throws Exception {
        // The backend stores nothing under this name, so there is nothing to download.
        ImViewFileActivity activity = open("gone.txt", md5("gone".getBytes(StandardCharsets.UTF_8)));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_im_file_view_share));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();

        activity.findViewById(R.id.open_file).performClick();
        // The open button is not clickable while an attempt is running; once it is clickable
        // again, the attempt has ended.
        TestBackend.await(() -> activity.findViewById(R.id.open_file).isClickable());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Writes the bytes to a temporary file so that BroadcastHelper.md5, which takes a File, can
     * hash them the same way as the cached copy.
     */
    private static String md5(byte[] bytes) throws Exception {
        File file = File.createTempFile("md5", null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return BroadcastHelper.md5(file);
    }
}
