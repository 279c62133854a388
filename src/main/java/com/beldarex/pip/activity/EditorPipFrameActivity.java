/*
 * Composes one picture from a decoded photo and a PIP frame and lets the user change each part of
 * it. onCreate decodes the photo from the "file" extra, picks the frame at "position" in the list
 * that getPipFrames builds, loads that frame's bitmaps with loadFrame and draws the result with
 * compose. Each listener callback (frame tap, download, filter, background, sticker, gallery
 * result) changes a field and calls compose again, which redraws the whole picture from those
 * fields. Whenever the frame changes, loadFrame must run before compose, because compose reads the
 * bitmaps it sets. save writes the last composed picture.
 */
package com.beldarex.pip.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.pip.adapter.FrameLoadAdapter;
import com.beldarex.pip.adapter.HorizontalPipFrameAdapter;
import com.beldarex.pip.model.FrameModel;
import com.common.activity.GalleryAlbumActivity;
import com.common.api.Api;
import com.common.database.DBHandler;
import com.common.fragment.FilterImageFragment;
import com.common.fragment.FragmentHorizontalBackground;
import com.common.fragment.FragmentHorizontalSticker;
import com.common.model.ImageItem;
import com.common.model.PhotoItem;
import com.common.model.TemplateItem;
import com.common.utils.FileUtils;
import com.common.utils.ImageUtils;
import com.common.utils.ResultContainer;
import com.briledor.pipphotoeditor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The PIP editor: the photo ("file") masked into the frame at "position" of the PIP frames, over
 * a background, with the frame, its foreground and the stickers on top. Panels change the frame,
 * the filter, the background and the stickers; save writes the picture into the app's folder.
 */
public class EditorPipFrameActivity extends AppCompatActivity implements HorizontalPipFrameAdapter.OnPreviewTemplateClickListener,
        FrameLoadAdapter.OnFrameLoadClick, FilterImageFragment.FilterImageFragmentListener,
        FragmentHorizontalBackground.BackgroundImageFragmentListener, FragmentHorizontalSticker.StickerImageFragmentListener {
    private static final String TAG = "EditorPipFrame";
    private static final String BACKGROUNDS = "backgrounds";
    /**
     * Request code that matches the gallery result in onActivityResult to the "more backgrounds"
     * request.
     */
    private static final int REQ_BACKGROUND = 300;

    private DBHandler dbHandler;
    /**
     * The list passed to the frame strip's adapter; setOnFrameLoadClick removes earlier entries of
     * a re-downloaded frame from it.
     */
    private ArrayList<TemplateItem> frames;
    private HorizontalPipFrameAdapter frameAdapter;
    /**
     * The chosen frame; its selected flag is set and cleared as the choice moves, which marks it
     * in the strip.
     */
    private TemplateItem frame;
    /**
     * frameBitmap, mask and foregroundBitmap are set together by loadFrame. foregroundBitmap is
     * null when the frame has no foreground, and compose draws nothing while frameBitmap or mask
     * is null.
     */
    private Bitmap frameBitmap;
    private Bitmap mask;
    private Bitmap foregroundBitmap;
    /**
     * The photo as drawn, replaced by each filtered result.
     */
    private Bitmap photo;
    private Bitmap background;
    /**
     * Stickers in the order they were chosen; each one takes the next place of compose's grid, and
     * all of them stay when the frame changes.
     */
    private final ArrayList<Bitmap> stickers = new ArrayList<>();
    /**
     * The last composed picture; it is null after a frame fails to load, which save checks for.
     */
    private Bitmap picture;
    /**
     * The background panel last opened, kept so a photo picked from the gallery can be added to
     * it.
     */
    private FragmentHorizontalBackground backgroundFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_pip_frame);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        photo = BitmapFactory.decodeFile(getIntent().getStringExtra("file"));
        // A file that cannot be decoded closes the editor at once, and the return keeps the code
        // below, which needs the photo, from running.
        if (photo == null) {
            Toast.makeText(this, "Could not load the photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The filter panel filters this original photo, whichever filter was chosen before.
        ResultContainer.getInstance().putImage("selectedImageBitmap", photo);
        dbHandler = new DBHandler(this);

        frames = SelectPipFrameActivity.getPipFrames(this);
        // The position indexes the list that SelectPipFrameActivity built with the same method; it
        // is 0 when the extra is missing.
        frame = frames.get(getIntent().getIntExtra("position", 0));
        frame.setImageSelected(true);
        frameAdapter = new HorizontalPipFrameAdapter(frames, this);
        RecyclerView rvFrames = findViewById(R.id.rv_frames);
        rvFrames.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvFrames.setAdapter(frameAdapter);

        try {
            // The first file listed in the backgrounds assets is the starting background. If
            // listing fails, the error is logged and background stays null, so compose draws no
            // background.
            background = ImageUtils.getBitmapFromAssets(this, BACKGROUNDS + "/" + getAssets().list(BACKGROUNDS)[0], 0, 0);
        } catch (IOException e) {
            Log.e(TAG, "background-> " + e.getMessage());
        }

        findViewById(R.id.btn_frame).setOnClickListener(v -> showPanel(null));
        // Each panel button builds a new fragment; btn_frame passes null, which brings back the
        // frame strip.
        findViewById(R.id.btn_filter).setOnClickListener(v -> showPanel(FilterImageFragment.newInstance(this)));
        findViewById(R.id.btn_background).setOnClickListener(v -> {
            backgroundFragment = FragmentHorizontalBackground.newInstance(this);
            Bundle arguments = new Bundle();
            // The background panel reads its assets folder from the "assetsFolder" argument.
            arguments.putString("assetsFolder", BACKGROUNDS);
            backgroundFragment.setArguments(arguments);
            showPanel(backgroundFragment);
        });
        findViewById(R.id.btn_sticker).setOnClickListener(v -> showPanel(FragmentHorizontalSticker.newInstance(this)));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());

        // loadMoreFrames fills the second strip from the server's list through its callback, while
        // loadFrame and then compose draw the first picture.
        loadMoreFrames();
        loadFrame();
        compose();
    }

    /**
     * Shows a panel's fragment, or the frame panel for null.
     */
    private void showPanel(Fragment panel) {
        // The frame strip shows only when no panel is chosen.
        findViewById(R.id.layout_frames).setVisibility(panel == null ? View.VISIBLE : View.GONE);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.panel_container);
        if (panel != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.panel_container, panel).commit();
        } else if (current != null) {
            // For null, whatever panel sits in the container, if any, is removed.
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
    }

    /**
     * Reads the chosen frame's image, mask and foreground (where it has one), once per frame.
     */
    private void loadFrame() {
        frameBitmap = ImageUtils.loadBitmap(this, frame.getImagePath() + frame.getImageFrameName());
        // The mask path is a full path of its own and is not joined to the frame's image path;
        // only the frame's first photo slot is used.
        mask = ImageUtils.loadBitmap(this, frame.getPhotoItemList().get(0).maskPath);
        String foreground = frame.getImageForegroundName();
        // A null or empty foreground name means no foreground; bundled frames without one carry an
        // empty string.
        foregroundBitmap = foreground == null || foreground.isEmpty() ? null
                : ImageUtils.loadBitmap(this, frame.getImagePath() + foreground);
    }

    /**
     * Draws the background, the photo masked by the frame's mask at its x, y, the frame, its
     * foreground and the stickers, in the frame's size.
     */
    private void compose() {
        PhotoItem slot = frame.getPhotoItemList().get(0);
        // Without the frame or the mask there is nothing to place the photo in, so the view is
        // cleared and picture is set to null, which makes save refuse.
        if (frameBitmap == null || mask == null) {
            picture = null;
            ((ImageView) findViewById(R.id.image_result)).setImageBitmap(null);
            Toast.makeText(this, "Could not load the frame", Toast.LENGTH_SHORT).show();
            return;
        }
        // The picture takes the frame image's size, and the background is center-cropped to fill
        // it.
        int width = frameBitmap.getWidth();
        int height = frameBitmap.getHeight();
        picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        if (background != null) {
            canvas.drawBitmap(ImageUtils.scaleCenterCrop(background, width, height), 0, 0, null);
        }
        // The photo is center-cropped to the mask's size, then DST_IN keeps each photo pixel only
        // with the mask's alpha, so only the mask's shape remains; it is drawn at the slot's x, y.
        // For example, a 400 x 300 mask with x, y at 150, 150 puts the photo across 150 to 550 and
        // 150 to 450.
        Bitmap masked = ImageUtils.scaleCenterCrop(photo, mask.getWidth(), mask.getHeight());
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(masked).drawBitmap(mask, 0, 0, maskPaint);
        canvas.drawBitmap(masked, slot.x, slot.y, null);
        // The drawing order sets the layers: background, masked photo, frame, foreground, then
        // stickers on top.
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        if (foregroundBitmap != null) canvas.drawBitmap(foregroundBitmap, 0, 0, null);
        // Stickers take a quarter of the width each, on a 3 x 3 grid of places in turn.
        float size = width / 4f;
        for (int i = 0; i < stickers.size(); i++) {
            Bitmap sticker = stickers.get(i);
            // Place i uses column i % 3 and row i / 3 % 3, each shifted by half a place. With
            // width 800, size is 200, and the fifth sticker (i = 4) goes at left 300, top 300.
            // From the tenth sticker on, the places repeat. The height keeps the sticker's aspect
            // ratio, so a 200 x 100 sticker is drawn 200 wide and 100 tall.
            float left = (i % 3 + 0.5f) * size;
            float top = (i / 3 % 3 + 0.5f) * size;
            canvas.drawBitmap(sticker, null, new RectF(left, top, left + size, top + size * sticker.getHeight() / sticker.getWidth()), null);
        }
        ((ImageView) findViewById(R.id.image_result)).setImageBitmap(picture);
    }

    private void save() {
        if (picture == null) {
            Toast.makeText(this, "There is no picture to save", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The file goes in the folder that FileUtils.createFolder gives for the app's name,
            // named PIP_ with the current time in milliseconds.
            File file = new File(FileUtils.createFolder(getString(R.string.app_name)), "PIP_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A failure of the folder, the stream or the write is logged and shown as a toast;
            // picture is kept, so saving can be tried again.
            Log.e(TAG, "save-> " + e.getMessage());
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreviewTemplateClick(TemplateItem templateItem) {
        // The old frame's flag is cleared before the new one's is set, so only the chosen frame is
        // marked when the strip redraws.
        frame.setImageSelected(false);
        frame = templateItem;
        frame.setImageSelected(true);
        frameAdapter.notifyDataSetChanged();
        loadFrame();
        compose();
    }

    private void loadMoreFrames() {
        RecyclerView rvMoreFrames = findViewById(R.id.rv_more_frames);
        rvMoreFrames.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The response must be a JSON object with a "frames" array, and each element becomes one
        // FrameModel.
        Api.getFrames(response -> {
            ArrayList<FrameModel> models = new ArrayList<>();
            try {
                JSONArray list = new JSONObject(response).getJSONArray("frames");
                for (int i = 0; i < list.length(); i++) {
                    models.add(new FrameModel(list.getJSONObject(i)));
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, "loadMoreFrames-> " + e.getMessage());
                Toast.makeText(this, "Could not load more frames", Toast.LENGTH_SHORT).show();
            }
            rvMoreFrames.setAdapter(new FrameLoadAdapter(models, this));
        });
    }

    /**
     * Downloads the frame's files, stores it as a PIP frame and puts it first and chosen in the
     * frame strip; a frame downloaded again replaces its earlier entry.
     */
    @Override
    public void setOnFrameLoadClick(FrameModel frameModel) {
        String base = frameModel.getResizePath();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(base + frameModel.getFrameName());
        urls.add(base + frameModel.getMaskName());
        // The foreground URL is added only when the model names one, so two or three files are
        // fetched.
        if (!frameModel.getForegroundName().isEmpty()) urls.add(base + frameModel.getForegroundName());
        // Each downloaded frame gets its own folder under the app's files, named by its id.
        File dir = new File(getFilesDir(), "frames/" + frameModel.getId());
        Api.download(dir, path -> {
            // A null path means the download failed, and nothing is stored.
            if (path == null) {
                Toast.makeText(this, "Could not download the frame", Toast.LENGTH_SHORT).show();
                return;
            }
            TemplateItem templateItem = new TemplateItem();
            templateItem.setImageId(frameModel.getId());
            templateItem.setImageType(TemplateItem.TemplateType.getTemplateType(TemplateItem.TemplateType.PIP_FRAME));
            // imagePath is the folder the download reports, ending in a slash so that file names
            // can be appended; the mask path is built from dir instead.
            templateItem.setImagePath(path + "/");
            templateItem.setImageFrameName(frameModel.getFrameName());
            templateItem.setImageForegroundName(frameModel.getForegroundName());
            PhotoItem photoItem = new PhotoItem();
            photoItem.maskPath = new File(dir, frameModel.getMaskName()).getAbsolutePath();
            photoItem.x = frameModel.getX();
            photoItem.y = frameModel.getY();
            templateItem.getPhotoItemList().add(photoItem);
            // Storing the record lets getPipFrames list this frame on later visits.
            dbHandler.addFrameRecord(templateItem);

            // An entry with the same id and path is dropped first, so downloading the same frame
            // again does not list it twice.
            frames.removeIf(item -> item.getImageId() == templateItem.getImageId() && templateItem.getImagePath().equals(item.getImagePath()));
            frameAdapter.addItem(templateItem);
            // Choosing it through the click handler clears the old choice, loads its bitmaps and
            // recomposes.
            onPreviewTemplateClick(templateItem);
        }, urls.toArray(new String[0]));
    }

    @Override
    public void onFilterSelected(Bitmap filtered) {
        // Only the shown photo changes; the copy in ResultContainer stays the source for the next
        // filter.
        photo = filtered;
        compose();
    }

    @Override
    public void onBackgroundSelected(String imagePath) {
        // A background that fails to load is ignored, and the old one stays.
        Bitmap bitmap = ImageUtils.loadBitmap(this, imagePath);
        if (bitmap != null) {
            background = bitmap;
            compose();
        }
    }

    @Override
    public void onMoreBackgroundClick() {
        // The picked photo arrives in onActivityResult under REQ_BACKGROUND.
        startActivityForResult(new Intent(this, GalleryAlbumActivity.class), REQ_BACKGROUND);
    }

    @Override
    public void onStickerSelected(String imagePath) {
        Bitmap sticker = ImageUtils.loadBitmap(this, imagePath);
        if (sticker != null) {
            // Each selection adds one more sticker; none is removed here.
            stickers.add(sticker);
            compose();
        }
    }

    /**
     * A photo picked for "more backgrounds" is stored as a background of the panel's folder,
     * added to the panel chosen, and put behind the frame.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_BACKGROUND && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra(GalleryAlbumActivity.EXTRA_IMAGE_PATH);
            File file = new File(path);
            ImageItem imageItem = new ImageItem();
            // The id is the path's hash, so the same photo picked twice gets the same id.
            // imagePath is the parent folder with a slash, and imageName is the file name.
            imageItem.imageId = path.hashCode();
            imageItem.imagePath = file.getParent() + "/";
            imageItem.imageName = file.getName();
            imageItem.imageType = BACKGROUNDS;
            dbHandler.addBackgroundRecord(imageItem);
            // The panel's list is updated only while the panel is attached; the database record is
            // written either way.
            if (backgroundFragment != null && backgroundFragment.isAdded()) {
                backgroundFragment.addMoreBgWithAdapter(imageItem);
            }
            onBackgroundSelected(path);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back.
        onBackPressed();
        return true;
    }
}
