/*
 * Shows the sticker images from one asset folder in a three-column grid and hands the tapped one
 * back to the hosting activity as its result. newInstance stores the folder name in the arguments,
 * and onCreateView reads it back and starts a background task that turns the folder's files into
 * ImageItem objects. When the task finishes, the list is bound through MoreStickerAdapter, which
 * reports taps to this fragment as its ItemClickListener. A tap sets RESULT_OK with the item and
 * finishes the activity.
 */
package com.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.MoreStickerAdapter;
import com.common.listener.ItemClickListener;
import com.common.model.ImageItem;
import com.briledor.pipphotoeditor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentMoreSticker extends Fragment implements ItemClickListener {

    private RecyclerView rv_sticker;

    public static FragmentMoreSticker newInstance(String stickerCategoryName) {
        // The category name goes in the arguments, so each instance keeps its own and gets it back
        // when it is recreated.
        FragmentMoreSticker fragment = new FragmentMoreSticker();
        Bundle arguments = new Bundle();
        arguments.putString("stickerName", stickerCategoryName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);

        rv_sticker = view.findViewById(R.id.rv_sticker);
        rv_sticker.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));

        // getArguments() is used without a null check, so the fragment has to be built through
        // newInstance. The items reach the grid later, after this view has already been returned.
        loadStickerImages(getContext(), getArguments().getString("stickerName"));

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadStickerImages(final Context context, final String folderName) {
        // Listing the assets runs on the thread pool, off the main thread, and onPostExecute runs
        // back on the main thread, where the RecyclerView may be touched. The anonymous task holds
        // the context and this fragment until it ends, which is what the suppressed
        // StaticFieldLeak lint warning refers to.
        new AsyncTask<Void, Integer, ArrayList<ImageItem>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<ImageItem> doInBackground(Void... voids) {
                return loadAssetPhotos(context, folderName);
            }

            @Override
            protected void onPostExecute(ArrayList<ImageItem> imageItems) {
                super.onPostExecute(imageItems);
                setAdapter(imageItems);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private ArrayList<ImageItem> loadAssetPhotos(Context context, String folderName) {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        if (folderName != null && !folderName.isEmpty()) {

            AssetManager assetManager = context.getAssets();
            String[] assetImageNames = null;
            try {
                assetImageNames = assetManager.list(folderName);
                List<String> fileNameList = Arrays.asList(assetImageNames);
                if (fileNameList != null) {
                    for (String fileName : fileNameList) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.imagePath = "assets://" + folderName + "/";
                        imageItem.imageName = fileName;
                        imageItem.isSelected = false;
                        imageItems.add(imageItem);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageItems;
    }

    private void setAdapter(ArrayList<ImageItem> imageItems) {
        // An empty result leaves the grid with no adapter. A fragment that is no longer attached
        // is skipped, since the task can finish after the user has left.
        if (imageItems.size() > 0 && getActivity() != null) {
            MoreStickerAdapter moreStickerAdapter = new MoreStickerAdapter(imageItems, this);
            rv_sticker.setAdapter(moreStickerAdapter);
        }
    }

    @Override
    public void onClickRecyclerViewItem(ImageItem imageItem) {
        // Acts only while attached. The item travels back in the result Intent under the key
        // "sticker", for the activity that started this one to read.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("sticker", imageItem);

            Log.e("FragmentMoreSticker", "selected sticker-> 1 " + imageItem);

            // The result has to be set before finish(), because it is delivered when the activity
            // finishes.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

            Log.e("FragmentMoreSticker", "selected sticker-> 2 " + imageItem);
        }
    }
}
