/*
 * Checks CreationActivity, the grid of saved pictures in the folder that FileUtils.createFolder
 * makes under the app name. The first test fills that folder with a mix of entries and checks how
 * many reach the grid. It taps one and checks the PreviewActivity intent and the preview's opening
 * page. It then adds a file and resumes to see the grid refresh, and checks that up finishes the
 * screen. The second test shows the empty text both with no folder and with an empty one.
 */
package com.briledor.pipphotoeditor.activity;

import static com.briledor.pipphotoeditor.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briledor.pipphotoeditor.R;
import com.common.activity.PreviewActivity;
import com.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {

    /**
     * Zero bytes of the given length; only the name, size and kind of entry matter to the listing.
     */
    private static void write(File folder, String name, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void listsTheSavedImagesAndOpensThePreviewAtTheTappedOne() throws IOException {
        File folder = FileUtils.createFolder(context().getString(R.string.app_name));
        // Nine entries differing in extension case, hidden name, size and kind; the assertion
        // below expects four of them in the grid.
        for (String name : new String[]{"a.png", "b.JPG", "c.jpeg", "d.PNG", "e.Jpg", ".hidden.png", "notes.txt"}) {
            write(folder, name, 10);
        }
        write(folder, "empty.jpg", 0);
        new File(folder, "folder.png").mkdir();

        // The controller is kept so the same activity can later be paused and resumed.
        ActivityController<CreationActivity> controller = Robolectric.buildActivity(CreationActivity.class).setup();
        CreationActivity activity = controller.get();
        // Gives the grid's loading and layout looper time before the count is read.
        run(300);
        RecyclerView grid = activity.findViewById(R.id.rv_image_list);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtnoimage).getVisibility());

        // Tapping position 2 must send the whole list of four files plus that position, so the
        // preview opens on the same picture.
        click(grid, 2, R.id.cv_item_photo);
        Intent intent = next(activity);
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<String> files = intent.getStringArrayListExtra("files");
        assertEquals(4, files.size());
        assertEquals(2, intent.getIntExtra("position", -1));
        assertEquals("Picture in Picture", intent.getStringExtra("appName"));

        // Started as Android would: with its own copy of the extras.
        PreviewActivity preview = start(PreviewActivity.class, new Intent(intent).putStringArrayListExtra("files", new ArrayList<>(files)));
        assertEquals("Picture in Picture", preview.getTitle().toString());
        ViewPager pager = preview.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        // A picture saved meanwhile shows on the next resume; up goes back.
        write(folder, "f.png", 10);
        // Pause then resume makes the screen read the folder again, so the new file raises the
        // count from 4 to 5.
        controller.pause().resume();
        run(300);
        assertEquals(5, grid.getAdapter().getItemCount());
        // A menu item with android.R.id.home is what the up arrow in the action bar delivers.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingOrEmptyFolderShowsTheEmptyText() throws IOException {
        // This test's storage has no app folder yet. The second start, after the folder is created
        // empty, must still show the text.
        CreationActivity activity = start(CreationActivity.class, null);
        run(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtnoimage).getVisibility());
        FileUtils.createFolder(context().getString(R.string.app_name));
        activity = start(CreationActivity.class, null);
        run(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtnoimage).getVisibility());
    }
}
