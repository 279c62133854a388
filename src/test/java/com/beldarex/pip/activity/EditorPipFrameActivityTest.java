/*
 * Drives the PIP frame editor end to end under Robolectric with native graphics, so pictures are
 * really composed and can be checked pixel by pixel. Each test starts activities through the
 * shared test helpers, feeds results back with onActivityResult or receiveResult, and asserts
 * colours, list sizes, toasts, stored database rows and saved files. The frame test also runs a
 * local data server that offers more frames, then stops it to exercise the failure messages.
 */
package com.beldarex.pip.activity;

import static com.briledor.pipphotoeditor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.briledor.pipphotoeditor.R;
import com.common.activity.GalleryAlbumActivity;
import com.common.activity.StickersActivity;
import com.common.database.DBHandler;
import com.common.model.TemplateItem;
import com.common.utils.FileUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import dataserver.DataServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPipFrameActivityTest {
    private static final int RED = 0xffff0000;
    /**
     * This is the type code of PIP frames, used to query the frames stored in the database.
     */
    private static final int PIP = TemplateItem.TemplateType.getTemplateType(TemplateItem.TemplateType.PIP_FRAME);

    /**
     * Opens the editor on a red 400 x 300 photo at the given frame position, then runs pending
     * work so the picture is composed before any pixel is read.
     */
    private EditorPipFrameActivity editor(int position) throws Exception {
        File photo = image(new File(context().getCacheDir(), "photo.png"), 400, 300, RED);
        Intent intent = new Intent(context(), EditorPipFrameActivity.class)
                .putExtra("file", photo.getAbsolutePath()).putExtra("position", position);
        EditorPipFrameActivity editor = start(EditorPipFrameActivity.class, intent);
        run(300);
        return editor;
    }

    /**
     * Reads one pixel from the bitmap shown in the result ImageView, so the coordinates are bitmap
     * pixels, not screen positions.
     */
    private static int pixel(Activity editor, int x, int y) {
        ImageView picture = editor.findViewById(R.id.image_result);
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(x, y);
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void framePickerSendsTheCroppedPhotoToTheEditorWithTheFramesPosition() throws Exception {
        SelectPipFrameActivity picker = start(SelectPipFrameActivity.class, null);
        RecyclerView frames = list(picker, R.id.rv_frames);
        // The picker lists three frames. The third is tapped, and item 0 of the dialog that
        // follows starts the gallery pick.
        assertEquals(3, frames.getAdapter().getItemCount());
        click(frames, 2, R.id.frame_image);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        run(50);
        ShadowActivity shadow = shadowOf(picker);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        File photo = image(new File(picker.getCacheDir(), "picked.png"), 50, 80, RED);
        // 222 is ImagePicker.REQUEST_GALLERY. The picker then starts the cropper, whose own result
        // is handed back under request code 203.
        picker.onActivityResult(222, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = start(CropImageActivity.class, crop);
        picker.onActivityResult(203, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent intent;
        // Other activities may have been started meanwhile, so started intents are skipped until
        // the editor's appears; it must carry position 2.
        do intent = next(picker); while (!EditorPipFrameActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertEquals(2, intent.getIntExtra("position", -1));
        EditorPipFrameActivity editor = start(EditorPipFrameActivity.class, intent);
        // The mask keeps each channel's high four bits to ignore JPEG noise, e.g. 0xfffe0102 &
        // 0xfff0f0f0 = 0xfff00000, which is still red.
        assertEquals("red, through the JPEG crop", 0xfff00000, pixel(editor, 300, 300) & 0xfff0f0f0);
        // (10,10) shows the same background colour that the other tests find outside the mask.
        assertEquals(0xff80deea, pixel(editor, 10, 10));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void editorMasksThePhotoIntoTheChosenFrameOverTheBackground() throws Exception {
        EditorPipFrameActivity editor = editor(0);
        for (int tab : new int[]{R.id.btn_frame, R.id.btn_filter, R.id.btn_background, R.id.btn_sticker}) {
            assertEquals("one line a tab", 1, ((TextView) editor.findViewById(tab)).getLineCount());
        }
        // With frame 0, (300,300) shows the photo, (300,130) a fixed colour, and (300,20) the
        // background.
        assertEquals(RED, pixel(editor, 300, 300));
        assertEquals(0xff8d6e63, pixel(editor, 300, 130));
        assertEquals("outside the mask: background", 0xff80deea, pixel(editor, 300, 20));

        RecyclerView strip = list(editor, R.id.rv_frames);
        // Picking strip item 1 changes the layout: the photo now shows at (190,130), with the
        // frame and foreground colours at the other checked points.
        click(strip, 1, R.id.image_item);
        assertEquals(RED, pixel(editor, 190, 130));
        assertEquals("frame", 0xff5e35b1, pixel(editor, 165, 300));
        assertEquals("foreground", 0xffe53935, pixel(editor, 300, 95));
        assertEquals("outside the mask: background", 0xff80deea, pixel(editor, 300, 20));
    }

    @Test
    public void aPhotoThatCantBeReadClosesTheEditor() {
        Intent intent = new Intent(context(), EditorPipFrameActivity.class).putExtra("file", "/missing.png");
        // An unreadable photo path finishes the editor at once with an explanatory toast.
        assertTrue(start(EditorPipFrameActivity.class, intent).isFinishing());
        assertEquals("Could not load the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterBackgroundAndStickerChangeThePictureAndSaveWritesIt() throws Exception {
        EditorPipFrameActivity editor = editor(0);
        editor.findViewById(R.id.btn_filter).performClick();
        run(1500);
        RecyclerView filters = list(editor, R.id.recycler_view);
        // Five filters are listed, and filter 3 inverts the photo, e.g. red 0xffff0000 becomes
        // 0xff00ffff.
        assertEquals(5, filters.getAdapter().getItemCount());
        click(filters, 3, R.id.appImage);
        assertEquals("inverted red", 0xff00ffff, pixel(editor, 300, 300));

        editor.findViewById(R.id.btn_background).performClick();
        run(500);
        RecyclerView backgrounds = list(editor, R.id.rv_horizontal_image);
        // Background 1 replaces the default colour at the corner point (10,10).
        click(backgrounds, 1, R.id.image_item);
        assertEquals(0xffc5e1a5, pixel(editor, 10, 10));

        editor.findViewById(R.id.btn_sticker).performClick();
        run(500);
        click(list(editor, R.id.rv_horizontal_image), 0, R.id.frame_image);
        // Sticker 0 is drawn over the point (150,150).
        assertEquals(0xfffdd835, pixel(editor, 150, 150));

        editor.findViewById(R.id.btn_save).performClick();
        // Saving must write exactly one non-empty PNG into the app's pictures folder and report
        // where in a toast.
        File[] saved = FileUtils.getFolderName(editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to "));
    }

    @Test
    public void moreStickersComeBackFromTheStickersScreen() throws Exception {
        EditorPipFrameActivity editor = editor(0);
        editor.findViewById(R.id.btn_sticker).performClick();
        run(300);
        // In sticker mode, the more button starts StickersActivity, and its result is passed back
        // with receiveResult.
        editor.findViewById(R.id.btn_more).performClick();
        Intent request = next(editor);
        assertEquals(StickersActivity.class.getName(), request.getComponent().getClassName());

        StickersActivity stickers = start(StickersActivity.class, request);
        run(300);
        com.google.android.material.tabs.TabLayout tabs = stickers.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        // Tapping the first sticker of the second tab finishes StickersActivity, and the editor
        // then draws the returned sticker at (150,150).
        click(list(stickers, R.id.rv_sticker), 0, R.id.frame_image);
        assertTrue(stickers.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());
        assertEquals("party_1", 0xff8e24aa, pixel(editor, 150, 150));
    }

    @Test
    public void morePickedBackgroundIsStoredShownAndListedAgain() throws Exception {
        EditorPipFrameActivity editor = editor(0);
        editor.findViewById(R.id.btn_background).performClick();
        run(300);
        editor.findViewById(R.id.btn_more).performClick();
        Intent request = next(editor);
        assertEquals(GalleryAlbumActivity.class.getName(), request.getComponent().getClassName());
        // A cancelled pick keeps the default background and stores no record.
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(0xff80deea, pixel(editor, 10, 10));
        assertTrue(new DBHandler(editor).getAllBackgroundRecords("backgrounds").isEmpty());

        File green = image(new File(editor.getExternalCacheDir(), "DCIM/green.png"), 60, 60, 0xff00ff00);
        // An accepted pick passes the file path in "image_path"; the editor shows the image,
        // stores one background record and lists four backgrounds.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("image_path", green.getAbsolutePath()));
        assertEquals(0xff00ff00, pixel(editor, 10, 10));
        assertEquals(1, new DBHandler(editor).getAllBackgroundRecords("backgrounds").size());
        RecyclerView backgrounds = list(editor, R.id.rv_horizontal_image);
        assertEquals(4, backgrounds.getAdapter().getItemCount());

        editor.findViewById(R.id.btn_sticker).performClick();
        // Switching to stickers and back rebuilds the list, which must still hold four entries
        // with the green image at item 1.
        editor.findViewById(R.id.btn_background).performClick();
        run(500);
        backgrounds = list(editor, R.id.rv_horizontal_image);
        assertEquals(4, backgrounds.getAdapter().getItemCount());
        click(backgrounds, 1, R.id.image_item);
        assertEquals(0xff00ff00, pixel(editor, 10, 10));
    }

    @Test
    public void moreFramesAreDownloadedStoredAndChosen() throws Exception {
        DataServer server = server();
        try {
            EditorPipFrameActivity editor = editor(0);
            run(500);
            RecyclerView more = list(editor, R.id.rv_more_frames);
            // The server offers two more frames.
            assertEquals(2, more.getAdapter().getItemCount());
            // Tapping the same frame twice must still leave one stored record, id 101, and four
            // frames in the strip.
            for (int time = 0; time < 2; time++) {
                click(more, 0, R.id.frame_image);
                run(500);
                ArrayList<TemplateItem> stored = new DBHandler(editor).getAllFrameRecords(PIP);
                assertEquals(1, stored.size());
                assertEquals(101, stored.get(0).getImageId());
                assertEquals(4, list(editor, R.id.rv_frames).getAdapter().getItemCount());
            }
            // The downloaded frame is in use, showing its colour at (300,110) with the photo still
            // at (300,300).
            assertEquals("the downloaded frame", 0xff6d4c41, pixel(editor, 300, 110));
            assertEquals(RED, pixel(editor, 300, 300));
            // A fresh frame picker also lists four frames.
            assertEquals(4, list(start(SelectPipFrameActivity.class, null), R.id.rv_frames).getAdapter().getItemCount());

            // A stored frame whose files were removed leaves nothing to save; another frame still works.
            TemplateItem frame = new DBHandler(editor).getAllFrameRecords(PIP).get(0);
            // delete returns true only if the file existed, which also checks the path built from
            // getImagePath and getImageFrameName.
            assertTrue(new File(frame.getImagePath() + frame.getImageFrameName()).delete());
            click(list(editor, R.id.rv_frames), 0, R.id.image_item);
            assertEquals("Could not load the frame", ShadowToast.getTextOfLatestToast());
            editor.findViewById(R.id.btn_save).performClick();
            assertEquals("There is no picture to save", ShadowToast.getTextOfLatestToast());
            click(list(editor, R.id.rv_frames), 1, R.id.image_item);
            assertEquals(RED, pixel(editor, 300, 300));

            // With the server stopped, a download fails without adding a frame, and a new editor
            // reports that more frames could not load.
            server.stop();
            click(more, 1, R.id.frame_image);
            run(300);
            assertEquals("Could not download the frame", ShadowToast.getTextOfLatestToast());
            assertEquals(4, list(editor, R.id.rv_frames).getAdapter().getItemCount());
            editor(0);
            assertEquals("Could not load more frames", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop();
        }
    }
}
