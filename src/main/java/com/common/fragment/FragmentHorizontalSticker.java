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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormezo.AdsManager;
import com.tormezo.listener.MyAdListener;
import com.common.activity.StickersActivity;
import com.common.adapter.HorizontalStickerAdapter;
import com.common.listener.ItemClickListener;
import com.common.model.ImageItem;
import com.briledor.pipphotoeditor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentHorizontalSticker extends Fragment implements View.OnClickListener, MyAdListener,ItemClickListener {


    private RecyclerView rv_sticker;
    private Context context;
    /**
     * Request code that ties onActivityResult to the StickersActivity launches made here.
     */
    private static final int REQ_STICKER = 111;
    /**
     * Each instance keeps the listener newInstance gives it; one restored after its activity is
     * recreated takes that activity.
     */
    private StickerImageFragmentListener mListener;

    public static FragmentHorizontalSticker newInstance(StickerImageFragmentListener mListener) {
        FragmentHorizontalSticker fragment = new FragmentHorizontalSticker();
        fragment.mListener = mListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (mListener == null) {
            // A listener given through newInstance wins; otherwise the activity must implement
            // StickerImageFragmentListener or this cast throws ClassCastException.
            mListener = (StickerImageFragmentListener) context;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horizontal_image, container, false);
        rv_sticker = view.findViewById(R.id.rv_horizontal_image);
        rv_sticker.setHasFixedSize(true);
        rv_sticker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Starts the asynchronous load; the list fills in once the worker finishes.
        loadStickerImages();
        View btn_more = view.findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadStickerImages() {
        // The worker builds the list and onPostExecute binds it on the UI thread; the anonymous
        // task keeps a reference to this fragment, hence the lint suppression.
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
                return loadAssetPhotos();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private ArrayList<ImageItem> loadAssetPhotos() {
        ArrayList<ImageItem> imageItemList = new ArrayList<>();
        final AssetManager mgr = context.getAssets();
        try {

            final List<String> list = Arrays.asList(mgr.list("mixsticker"));
            if (list != null) {
                for (String file : list) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.imagePath = "assets://mixsticker/";
                    imageItem.imageName = file;
                    imageItem.isSelected= false;
                    imageItemList.add(imageItem);

                }
            }



        } catch (final IOException e) {
            // If listing fails, an empty list is returned and setAdapter then binds nothing.
            e.printStackTrace();
        }
        return imageItemList;
    }

    private void setAdapter(ArrayList<ImageItem> listGalleryPhoto) {
        // The adapter is only a local variable, so nothing here updates it after binding.
        if (listGalleryPhoto.size() > 0 && getActivity() != null) {
            HorizontalStickerAdapter adapter = new HorizontalStickerAdapter(listGalleryPhoto,this);
            rv_sticker.setAdapter(adapter);
        }
    }


    @Override
    public void onClickRecyclerViewItem(ImageItem imageItem) {
        Log.e("FragmentHori_Sticker","sticker-> "+imageItem);
        if(getActivity()!=null)
        mListener.onStickerSelected(imageItem.imagePath+imageItem.imageName);
    }

    public interface StickerImageFragmentListener {
        void onStickerSelected(String imagePath);
    }

    @Override
    public void onClick(View v) {
        Log.e("FragmentHori_Sticker", "onClick-> ");

        // The application context is cast to AdsManager, so the app's Application class must be
        // one or this throws ClassCastException. When the ad is shown, the picker opens only
        // later, from onAdInterstitialClosed; the else branch opens it directly.
        AdsManager adsManager = (AdsManager) context.getApplicationContext();
        if (adsManager != null)
            adsManager.showInterstitialAd(this);
        else
            startActivityForResult(new Intent(context, StickersActivity.class), REQ_STICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results for REQ_STICKER; a cancelled picker does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_STICKER) {
            Log.e("FragmentHori_Sticker", "onActivityResult-> " + data);

            if (data != null) {
                // The picker returns a Parcelable ImageItem under "sticker", and its path and name
                // are joined just as for a tapped item.
                ImageItem imageItem = data.getParcelableExtra("sticker");
                Log.e("FragmentHori_Sticker", "sticker-> " + imageItem);
                mListener.onStickerSelected(imageItem.imagePath + imageItem.imageName);
            }

        }
    }

    @Override
    public void onAdInterstitialClosed() {
        startActivityForResult(new Intent(context, StickersActivity.class), REQ_STICKER);
    }


}
