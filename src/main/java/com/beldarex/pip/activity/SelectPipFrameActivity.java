/*
 * Lists the PIP frames in a three-column grid and turns a tap into an editor launch. getPipFrames
 * builds the list from the database's downloaded frames followed by the bundled ones, and the
 * editor calls it as well, so a position means the same frame in both. A tap stores the frame's
 * position and offers Gallery or Camera. onActivityResult then sends the picked image to the
 * cropper, and sends the cropped file, with the stored position, to EditorPipFrameActivity.
 */
package com.beldarex.pip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.pip.adapter.SelectPipFrameAdapter;
import com.beldarex.pip.listener.ItemClickListener;
import com.common.custom.ImagePicker;
import com.common.database.DBHandler;
import com.common.model.PhotoItem;
import com.common.model.TemplateItem;
import com.common.utils.FileUtils;
import com.briledor.pipphotoeditor.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The PIP frame picker: a tapped frame asks for a photo from the gallery or the camera, which goes
 * through the cropper into EditorPipFrameActivity with that frame's position.
 */
public class SelectPipFrameActivity extends AppCompatActivity implements ItemClickListener {
    private static final String TAG = "SelectPipFrame";
    /**
     * The bundled frames under assets/pip: frame_N.png over mask_N.png at x, y, and fg_N.png where
     * the third value is 1.
     */
    private static final int[][] BUNDLED_FRAMES = {{150, 150, 0}, {180, 120, 1}, {150, 150, 0}};

    private ArrayList<TemplateItem> frames;
    /**
     * Index of the tapped frame, kept across the photo picker and the cropper until the editor
     * starts.
     */
    private int position;

    /**
     * The downloaded PIP frames, newest first, then the bundled ones; the editor reads a frame by
     * its position in this list.
     */
    public static ArrayList<TemplateItem> getPipFrames(Context context) {
        // The same type code is passed to the database query and set on each bundled frame.
        int type = TemplateItem.TemplateType.getTemplateType(TemplateItem.TemplateType.PIP_FRAME);
        ArrayList<TemplateItem> frames = new DBHandler(context).getAllFrameRecords(type);
        for (int i = 0; i < BUNDLED_FRAMES.length; i++) {
            // Bundled frames are numbered from 1, which gives their ids and file names: i = 1
            // gives id 2, frame_2.png, fg_2.png and mask_2.png placed at 180, 120.
            int number = i + 1;
            TemplateItem frame = new TemplateItem();
            frame.setImageId(number);
            frame.setImageType(type);
            frame.setImagePath("assets://pip/");
            frame.setImageFrameName("frame_" + number + ".png");
            frame.setImageForegroundName(BUNDLED_FRAMES[i][2] == 1 ? "fg_" + number + ".png" : "");
            PhotoItem photoItem = new PhotoItem();
            photoItem.maskPath = "assets://pip/mask_" + number + ".png";
            photoItem.x = BUNDLED_FRAMES[i][0];
            photoItem.y = BUNDLED_FRAMES[i][1];
            frame.getPhotoItemList().add(photoItem);
            // Bundled frames are built anew on each call and appended after the database records.
            frames.add(frame);
        }
        return frames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pip_frame);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Select frame");

        frames = getPipFrames(this);
        RecyclerView rvFrames = findViewById(R.id.rv_frames);
        rvFrames.setLayoutManager(new GridLayoutManager(this, 3));
        rvFrames.setAdapter(new SelectPipFrameAdapter(frames, this));
    }

    @Override
    public void onClickRecyclerViewItem(TemplateItem templateItem) {
        // The position is looked up in the same list the grid shows.
        position = frames.indexOf(templateItem);
        new AlertDialog.Builder(this)
                .setTitle("Select photo")
                .setItems(new String[]{"Gallery", "Camera"}, (dialog, which) -> {
                    // Item 0 is Gallery and item 1 is Camera.
                    if (which == 0) {
                        ImagePicker.fromGallery(this);
                    } else {
                        ImagePicker.fromCamera(this);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            // A gallery pick is cropped from the URI in the result data.
            CropImage.activity(data.getData()).start(this);
        } else if (requestCode == ImagePicker.REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera result's data is not used; the shot is read from ImagePicker's output
            // file URI.
            CropImage.activity(ImagePicker.getOutputFileUri()).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK && result != null) {
                try {
                    // FileUtils.from turns the cropped URI into a file; when it returns null, no
                    // editor opens.
                    File file = FileUtils.from(this, result.getUri());
                    if (file != null) {
                        startActivity(new Intent(this, EditorPipFrameActivity.class)
                                .putExtra("file", file.getAbsolutePath())
                                .putExtra("position", position));
                    }
                } catch (IOException e) {
                    Log.e(TAG, "onActivityResult-> " + e.getMessage());
                }
            } else if (result != null && result.getError() != null) {
                Log.e(TAG, "onActivityResult-> crop error-> " + result.getError().getMessage());
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
