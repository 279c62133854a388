/*
 * Lists one album's images in a three-column grid; a tap returns the image's path to the host
 * activity as an OK result and closes it. The paths come from the "albumImage" argument list and
 * the title from "albumName", so both must be set before the fragment is shown.
 */
package com.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.activity.GalleryAlbumActivity;
import com.common.adapter.HorizontalStickerAdapter;
import com.common.listener.ItemClickListener;
import com.common.model.ImageItem;
import com.briledor.pipphotoeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of one album ("albumImage", titled "albumName"); a tap hands the image back to the
 * host activity's caller.
 */
public class GalleryAlbumImageFragment extends Fragment implements ItemClickListener {

    public static GalleryAlbumImageFragment newInstance() {
        return new GalleryAlbumImageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_album, container, false);
        // The grid is filled at once from the arguments below, so the progress bar is hidden
        // straight away.
        view.findViewById(R.id.loadProgressBar).setVisibility(View.GONE);
        ArrayList<ImageItem> items = new ArrayList<>();
        // Without arguments, requireArguments throws, and a missing "albumImage" list makes this
        // loop throw a NullPointerException.
        for (String path : requireArguments().getStringArrayList("albumImage")) {
            File file = new File(path);
            ImageItem item = new ImageItem();
            // Splitting the path into folder plus "/" and file name lets the adapter rebuild it,
            // e.g. "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM/" and "a.jpg".
            item.imagePath = file.getParent() + "/";
            item.imageName = file.getName();
            items.add(item);
        }
        RecyclerView listView = view.findViewById(R.id.listView);
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        listView.setAdapter(new HorizontalStickerAdapter(items, this));
        requireActivity().setTitle(requireArguments().getString("albumName"));
        return view;
    }

    @Override
    public void onClickRecyclerViewItem(ImageItem imageItem) {
        // getActivity is null once the fragment is detached, and a late tap then does nothing.
        if (getActivity() != null) {
            Intent data = new Intent().putExtra(GalleryAlbumActivity.EXTRA_IMAGE_PATH, imageItem.imagePath + imageItem.imageName);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
