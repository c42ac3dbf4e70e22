package com.selvedex.message.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.document.preview.DocumentPreviewActivity;
import com.selvedex.foundation.document.preview.PdfPreviewFragment;
import com.selvedex.foundation.gallery.preview.MediaPreviewActivity;
import com.selvedex.message.files.download.DocumentDownloadViewModel;
import com.selvedex.message.files.download.FileDownloadActivity;
import com.selvedex.widgets.image.ResizableDraweeView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 24: a file attached from a conversation's compose menu is posted there, and a tap on it downloads it on its download screen. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {
    @Test
    public void anAttachedFileIsPostedAndDownloads() throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt").toPath(), "minutes".getBytes());
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click Attach files", "allow", "pick notes.txt", "wait", "click sendButton", "wait");
        assertTrue(host.texts().contains("notes.txt"));
        host.run("click notes.txt");
        // The download screen shows "Open in" once the file has come (the app's loading may finish on another thread).
        for (int i = 0; i < 200 && !(host.top() instanceof FileDownloadActivity && host.top().findViewById(R.id.fileDownloadOpenInButton).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(10);
            host.run("wait", "idle");
        }
        assertTrue(host.top() instanceof FileDownloadActivity && host.texts().stream().anyMatch(t -> t.startsWith("notes.txt")));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.fileDownloadOpenInButton).getVisibility());
        File downloaded = new ViewModelProvider((FragmentActivity) host.top()).get(DocumentDownloadViewModel.class).getLocalFile();
        assertEquals("minutes", new String(Files.readAllBytes(downloaded.toPath())));
        // Open in hands the file to another app through the app's file provider.
        host.run("click fileDownloadOpenInButton");
        assertTrue(host.outside().getData().toString().startsWith("content://com.attofficeathand.android.fileprovider/"));
    }

    /** A picture goes the image way: its post shows it as a tile of the image grid, and a tap on the tile opens the media preview. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAttachedPictureShowsAsAnImageTileThatOpensThePreview() throws Exception {
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click Attach files", "allow", "pick pic.png", "wait", "click sendButton", "wait");
        ArrayList<View> tiles = new ArrayList<>();
        host.top().getWindow().getDecorView().findViewsWithText(tiles, host.top().getString(R.string.accessibility_attached_one_image), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(tiles.size() == 1 && tiles.get(0) instanceof ResizableDraweeView && !host.texts().contains("pic.png"));
        // the tile has a size on screen before its picture has loaded, so the user can tap it
        host.run("click " + tiles.get(0).getContentDescription(), "idle");
        assertTrue(host.top() instanceof MediaPreviewActivity);
    }

    /** The conversation keeps to its end: a post that lands after the list has scrolled there (its upload done) shows there too. */
    @Test
    public void aPostSentAtTheListsEndShowsThere() throws Exception {
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png")));
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt").toPath(), "minutes".getBytes());
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done");
        for (String file : new String[] {"notes.txt", "pic.png", "notes.txt", "notes.txt"}) host.run("click addButton", "click Attach files", "allow", "pick " + file, "wait", "click sendButton", "wait");
        ArrayList<View> posts = new ArrayList<>();
        host.top().getWindow().getDecorView().findViewsWithText(posts, "notes.txt", View.FIND_VIEWS_WITH_TEXT);
        View list = posts.get(posts.size() - 1);
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        assertTrue(Host.onScreen(posts.get(posts.size() - 1)) && !list.canScrollVertically(1));
    }

    /** A PDF goes the document way: a tap on its post opens the document preview, which names it and shows its pages once the file has come. */
    @Test
    public void aPostedPdfOpensInTheDocumentPreview() throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf").toPath(),
            "%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 200 100] >> endobj\n%%EOF".getBytes());
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click Attach files", "allow", "pick plan.pdf", "wait", "click sendButton", "wait", "click plan.pdf", "wait", "idle");
        assertTrue(host.top() instanceof DocumentPreviewActivity && "plan.pdf".equals(host.top().getTitle().toString()));
        assertTrue(((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0) instanceof PdfPreviewFragment);
    }
}
