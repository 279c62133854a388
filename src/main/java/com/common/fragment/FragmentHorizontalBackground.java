/*
 * Shows a horizontal list of background images and reports the chosen one as a path string to
 * BackgroundImageFragmentListener. The list is built off the UI thread from the files in the asset
 * folder named by the "assetsFolder" argument, with the first file preselected. The backgrounds
 * saved in DBHandler under that same folder as type are placed right after it. A tap moves the
 * single selection mark and sends the item's path plus name. The more button asks the listener for
 * more, and addMoreBgWithAdapter adds a given item as the new selection. selectedImageItem is
 * shared state across these paths.
 */
package com.common.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.HorizontalBackgroundAdapter;
import com.common.database.DBHandler;
import com.common.listener.ItemClickListener;
import com.common.model.ImageItem;
import com.briledor.pipphotoeditor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentHorizontalBackground extends Fragment implements View.OnClickListener, ItemClickListener {


    private RecyclerView rv_background;
    private Context context;
    private HorizontalBackgroundAdapter adapter;
    private DBHandler dbHandler;
    /**
     * Each instance keeps the listener newInstance gives it; one restored after its activity is
     * recreated takes that activity.
     */
    private BackgroundImageFragmentListener mListener;
    /**
     * The one item shown as selected. It is set while loading the assets, moved by taps and by
     * addMoreBgWithAdapter, and stays null until the first asset is loaded.
     */
    private ImageItem selectedImageItem;

    public static FragmentHorizontalBackground newInstance(BackgroundImageFragmentListener mListener) {
        FragmentHorizontalBackground fragment = new FragmentHorizontalBackground();
        fragment.mListener = mListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (mListener == null) {
            mListener = (BackgroundImageFragmentListener) context;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horizontal_image, container, false);
        rv_background = view.findViewById(R.id.rv_horizontal_image);
        rv_background.setHasFixedSize(true);
        rv_background.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Used from the loader's worker thread to read the saved backgrounds.
        dbHandler = new DBHandler(context);

        // Without arguments no images are loaded and the list stays empty. The same "assetsFolder"
        // value names both the asset folder and the bg_type queried.
        if (getArguments()!=null)
        loadImages(getArguments().getString("assetsFolder"));

        View btn_more = view.findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadImages(final String assetsFolder) {
        // The task runs loadAssetPhotos on the thread pool and setAdapter on the UI thread; the
        // anonymous class keeps a reference to this fragment, hence the lint suppression.
        new AsyncTask<Void, Void, ArrayList<ImageItem>>() {
            @Override
            protected ArrayList<ImageItem> doInBackground(Void... voids) {
                return loadPhotos(voids);
            }

            @Override
            protected void onPostExecute(ArrayList<ImageItem> imageItemArrayList) {
                showPhotos(imageItemArrayList);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected void showPhotos(ArrayList<ImageItem> listGalleryPhoto) {
                super.onPostExecute(listGalleryPhoto);
                setAdapter(listGalleryPhoto);
            }

            protected ArrayList<ImageItem> loadPhotos(Void... voids) {
                return loadAssetPhotos(assetsFolder);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private ArrayList<ImageItem> loadAssetPhotos(String assetsFolder) {
        ArrayList<ImageItem> imageItemList = new ArrayList<>();
        final AssetManager mgr = context.getAssets();
        try {

            final List<String> list = Arrays.asList(mgr.list(assetsFolder));
            // Saved backgrounds are inserted from position 1 in their query order, so they sit
            // right after the first asset and before the rest. For example, assets A and B plus
            // saved X and Y give A, X, Y, B.
            int selectPosition = 1;
            if (list != null) {
                int i=0;
                for (String file : list) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.imagePath = "assets://"+assetsFolder+"/";
                    imageItem.imageName = file;
                    // Only the first file is marked selected and remembered; i becomes 1 after it,
                    // so no later file matches.
                    if (i==0){
                        imageItem.isSelected= true;
                        selectedImageItem = imageItem;
                        i++;
                    }else {
                        imageItem.isSelected= false;
                    }
                    imageItemList.add(imageItem);

                }
            }

            List<ImageItem> imageItemsList= dbHandler.getAllBackgroundRecords(assetsFolder);
            for (ImageItem imageItem: imageItemsList) {
                imageItemList.add(selectPosition++, imageItem);
            }



        } catch (final IOException e) {
            // mgr.list is the only call here that throws IOException, so a failure returns an
            // empty list and the saved backgrounds are skipped too.
            e.printStackTrace();
        }
        return imageItemList;
    }

    private void setAdapter(ArrayList<ImageItem> listGalleryPhoto) {
        // An empty result or a detached fragment sets no new adapter, so whatever adapter was set
        // before stays.
        if (listGalleryPhoto.size() > 0 && getActivity() != null) {
            adapter = new HorizontalBackgroundAdapter(listGalleryPhoto,this);
            rv_background.setAdapter(adapter);
        }
    }

    @Override
    public void onClickRecyclerViewItem(ImageItem imageItem) {
        Log.e("FragmentHori_Background","sticker-> "+imageItem);
        if(getActivity()!=null) {
            // The old mark is cleared before the new one is set, so exactly one item shows as
            // selected once notifyDataSetChanged redraws.
            selectedImageItem.isSelected= false;
            selectedImageItem = imageItem;
            selectedImageItem.isSelected= true;
            adapter.notifyDataSetChanged();

            if (mListener != null) {
                mListener.onBackgroundSelected(imageItem.imagePath+imageItem.imageName);
            }
        }

    }


    public interface BackgroundImageFragmentListener {
        void onBackgroundSelected(String imagePath);
        void onMoreBackgroundClick();
    }

    @Override
    public void onClick(View v) {
        Log.e("FragmentHori_Background", "onClick-> ");
        if (mListener !=null){
            mListener.onMoreBackgroundClick();
        }
    }

    /**
     * Makes the given item the selected one and hands it to the adapter's addItem. It must run
     * after the list has loaded, because it uses both selectedImageItem and adapter.
     */
    public void addMoreBgWithAdapter(ImageItem imageItem) {
        selectedImageItem.isSelected= false;
        selectedImageItem = imageItem;
        selectedImageItem.isSelected= true;
        adapter.addItem(selectedImageItem);
        adapter.notifyDataSetChanged();
    }
}
