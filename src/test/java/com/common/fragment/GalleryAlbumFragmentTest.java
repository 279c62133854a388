/*
 * Tests the gallery album picker and the sticker category fragment under Robolectric. The first
 * test serves three fixed photos through a provider registered under MediaStore's authority. It
 * then opens an album, goes back, opens it again and picks an image, whose path comes back as the
 * activity's result. The second test checks the empty cases: no provider, and a sticker category
 * with nothing in it.
 */
package com.common.fragment;

import static com.briledor.pipphotoeditor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briledor.pipphotoeditor.R;
import com.common.activity.GalleryAlbumActivity;
import com.common.activity.StickersActivity;
import com.common.model.GalleryAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryAlbumFragmentTest {

    /** The device's photos: two in bucket 1, one in bucket 2. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "/sdcard/DCIM/a.jpg", 1L, "Camera", 0L});
            cursor.addRow(new Object[]{2, "/sdcard/Shots/s.png", 2L, "Shots", 1000L});
            cursor.addRow(new Object[]{3, "/sdcard/DCIM/b.jpg", 1L, "Camera", 86400000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static RecyclerView list(Activity activity) {
        run(300);
        return activity.findViewById(R.id.listView);
    }

    @Test
    public void albumsGroupByBucketAndATappedImageGoesBack() throws Exception {
        // Registered before the activity starts so that its MediaStore queries reach Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        GalleryAlbumActivity activity = start(GalleryAlbumActivity.class, null);
        RecyclerView albums = list(activity);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Gallery albums", activity.getTitle().toString());
        Field field = GalleryAlbumFragment.class.getDeclaredField("mAlbums");
        field.setAccessible(true);
        // mAlbums is private, so it is read by reflection from the fragment in frame_container.
        for (GalleryAlbum album : (ArrayList<GalleryAlbum>) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container))) {
            if (album.getAlbumName().equals("Camera")) {
                assertEquals(2, album.getImageList().size());
                // The expected date is midnight at the epoch, which fits a.jpg's 0 rather than
                // b.jpg's value one day later.
                assertEquals("1970-01-01 00:00:00", album.getTakenDate());
            }
        }

        // The test does not rely on album order: it reads the first row's title to find Camera's
        // position, using startsWith so that text after the name is allowed.
        int camera = ((TextView) albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appName)).getText().toString().startsWith("Camera") ? 0 : 1;
        // Opening an album stays in the same activity: the title becomes the album's name and the
        // list shows its two images.
        click(albums, camera, R.id.appImage);
        assertEquals("Camera", activity.getTitle().toString());
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // Back returns to the two albums and restores the title.
        activity.onBackPressed();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Gallery albums", activity.getTitle().toString());

        click(list(activity), camera, R.id.appImage);
        // Position 1 in Camera is b.jpg, its second row in provider order, and its path is
        // expected as the OK result before the activity finishes.
        click(list(activity), 1, R.id.frame_image);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/b.jpg", shadowOf(activity).getResultIntent().getStringExtra(GalleryAlbumActivity.EXTRA_IMAGE_PATH));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPhotosGiveNoAlbumsAndAnEmptyCategoryNoGrid() {
        // No provider is registered in this test, so the album list is expected to be empty.
        assertEquals(0, list(start(GalleryAlbumActivity.class, null)).getAdapter().getItemCount());

        StickersActivity stickers = start(StickersActivity.class, null);
        stickers.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, FragmentMoreSticker.newInstance("stickers/none")).commitNow();
        run(300);
        // An empty category leaves the grid with no adapter at all, not an empty one.
        assertNull(((RecyclerView) stickers.findViewById(R.id.rv_sticker)).getAdapter());

        FragmentMoreSticker love = FragmentMoreSticker.newInstance("stickers/love");
        FragmentMoreSticker.newInstance("stickers/none");
        stickers.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, love).commitNow();
        run(300);
        // The love category is expected to show two stickers.
        assertEquals(2, ((RecyclerView) stickers.findViewById(R.id.rv_sticker)).getAdapter().getItemCount());
    }
}
