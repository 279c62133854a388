/*
 * Checks DBHandler's background and frame tables under Robolectric, using empty files created in
 * the app's files directory for the records to name. Each test creates the files, writes records
 * through the add methods, then reads them back with the list and lookup methods.
 */
package com.common.database;

import static com.briledor.pipphotoeditor.TestSupport.context;
import static org.junit.Assert.*;

import com.common.model.ImageItem;
import com.common.model.PhotoItem;
import com.common.model.TemplateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {
    private final DBHandler db = new DBHandler(context());
    private final File dir = context().getFilesDir();

    /**
     * Only the file's existence matters here. createNewFile returns false if the file is already
     * there, and that result is ignored.
     */
    private File file(String name) throws IOException {
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    private static ImageItem background(int id, String path, String name, String type) {
        ImageItem item = new ImageItem();
        item.imageId = id;
        item.imagePath = path;
        item.imageName = name;
        item.imageType = type;
        return item;
    }

    /**
     * Each frame holds one photo with mask.png as its mask and the frame's id as x, so a photo
     * read back shows which write it came from.
     */
    private TemplateItem frame(int id, int type, String name) {
        TemplateItem item = new TemplateItem();
        item.setImageId(id);
        item.setImageType(type);
        item.setImagePath(dir.getAbsolutePath() + "/");
        item.setImageFrameName(name);
        PhotoItem photo = new PhotoItem();
        photo.maskPath = dir + "/mask.png";
        photo.x = id;
        photo.y = 7;
        item.getPhotoItemList().add(photo);
        return item;
    }

    @Test
    public void backgroundsUpsertByIdAndListOnlyTheirFolderWithExistingFiles() throws IOException {
        file("a.png");
        file("b.png");
        String path = dir.getAbsolutePath() + "/";
        // Both writes use id 1, and only b.png is listed below, so the second write replaces the
        // first.
        db.addBackgroundRecord(background(1, path, "a.png", "backgrounds"));
        db.addBackgroundRecord(background(1, path, "b.png", "backgrounds"));
        // gone.png is never created, so id 2 is left out of the listing. Yet
        // getBackgroundRecord(2) is still expected to answer 2, while an unknown id gives -1.
        db.addBackgroundRecord(background(2, path, "gone.png", "backgrounds"));
        db.addBackgroundRecord(background(3, path, "a.png", "other"));
        ArrayList<ImageItem> items = db.getAllBackgroundRecords("backgrounds");
        assertEquals(1, items.size());
        assertEquals("b.png", items.get(0).imageName);
        assertEquals(2, db.getBackgroundRecord(2));
        assertEquals(-1, db.getBackgroundRecord(9));
    }

    @Test
    public void framesUpsertByIdAndTypeSkipMissingFilesAndComeNewestFirst() throws IOException {
        file("mask.png");
        file("f1.png");
        file("f2.png");
        // Of these five writes, the last replaces (1, 2, f1) because id and type both match. (1,
        // 1) stays a separate row, and id 3 is dropped from the list for its missing file.
        db.addFrameRecord(frame(1, 2, "f1.png"));
        db.addFrameRecord(frame(2, 2, "f2.png"));
        db.addFrameRecord(frame(3, 2, "gone.png"));
        db.addFrameRecord(frame(1, 1, "f1.png"));
        db.addFrameRecord(frame(1, 2, "f2.png"));
        ArrayList<TemplateItem> frames = db.getAllFrameRecords(2);
        assertEquals(2, frames.size());
        // Id 2 comes first even though id 1 was rewritten after it.
        assertEquals(2, frames.get(0).getImageId());
        assertEquals(1, frames.get(1).getImageId());
        assertEquals("f2.png", frames.get(1).getImageFrameName());
        PhotoItem photo = frames.get(1).getPhotoItemList().get(0);
        assertEquals(new File(dir, "mask.png").getAbsolutePath(), photo.maskPath);
        assertEquals(1, photo.x);
        assertEquals(7, photo.y);
        assertEquals("f1.png", db.getAllFrameRecords(1).get(0).getImageFrameName());
        assertEquals(-1, db.getFrameRecord(4, 2));

        // f2.png still exists, so the emptied list shows that each photo's mask file must exist
        // too.
        new File(dir, "mask.png").delete();
        assertTrue(db.getAllFrameRecords(2).isEmpty());
    }
}
