/*
 * Shows a horizontal strip of filter previews and hands a filtered copy of the selected image to a
 * listener. onCreateView sets up the RecyclerView with an empty list. prepareThumbnail then
 * builds, on a background thread, one unfiltered preview plus one per filter in the pack, and
 * swaps the results into that list on the UI thread. When the adapter reports a tap,
 * onFilterSelected takes the bitmap stored under "selectedImageBitmap" in ResultContainer, shrinks
 * it, runs the filter on it and passes the result on.
 */
package com.common.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.FilterImageAdapter;
import com.common.utils.ImageUtils;
import com.common.utils.ResultContainer;
import com.briledor.pipphotoeditor.R;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

public class FilterImageFragment extends Fragment implements FilterImageAdapter.ThumbnailsAdapterListener {

    static {
        // Loads the native library named NativeImageProcessor once, when the class is initialised,
        // before this class processes any filter.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Set to the hosting activity in onCreate and null until then; prepareThumbnail's worker reads
     * it from its own thread.
     */
    private Context mContext;
    /**
     * Each instance keeps the listener newInstance gives it; one restored after its activity is
     * recreated takes that activity.
     */
    private FilterImageFragmentListener mListener;
    private FilterImageAdapter imageFilterAdapter;
    private List<ThumbnailItem> thumbnailItemList;

    public static FilterImageFragment newInstance(FilterImageFragmentListener mListener) {
        FilterImageFragment fragment = new FilterImageFragment();
        fragment.mListener = mListener;
        return fragment;
    }

    public FilterImageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // A listener given through newInstance wins; otherwise the activity must implement
        // FilterImageFragmentListener or this cast throws ClassCastException.
        if (mListener == null) {
            mListener = (FilterImageFragmentListener) mContext;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_image, container, false);
        // Handed to the adapter; the worker later clears and refills this same list and then
        // notifies the adapter.
        thumbnailItemList = new ArrayList<>();
        imageFilterAdapter = new FilterImageAdapter(thumbnailItemList, this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageFilterAdapter);
        // Passing null makes the previews from the bundled asset image rather than from a user
        // bitmap.
        prepareThumbnail(null);
        return view;

    }

    /**
     * Runs on a worker thread since building every filter preview is slow; the adapter's list is
     * replaced and refreshed back on the UI thread.
     */
    private void prepareThumbnail(final Bitmap bitmap) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Bitmap thumbImg;
                if (bitmap == null) {
                    // Both branches aim for a 200x200 bitmap that every filter is previewed on; if
                    // loading fails, the worker returns early and the strip stays empty.
                    thumbImg = ImageUtils.getBitmapFromAssets(mContext, "dog.png", 200, 200);
                } else {
                    thumbImg = ImageUtils.scaleCenterCrop(bitmap, 200, 200);
                }


                if (thumbImg == null) {
                    return;
                }
                // Clears items queued by an earlier run so they are not processed again with this
                // one.
                ThumbnailsManager.clearThumbs();

                // add normal bitmap first
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = thumbImg;
                // An empty name and no filter mark the unfiltered original, which is queued first
                // and so shows first.
                thumbnailItem.filterName = "";
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = FilterPack.getFilterPack(mContext);

                for (Filter filter : filters) {
                    ThumbnailItem tItem = new ThumbnailItem();
                    tItem.image = thumbImg;
                    tItem.filter = filter;
                    tItem.filterName = filter.getName();

                    ThumbnailsManager.addThumb(tItem);
                }

                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(getActivity());

                // The fragment may have been detached while the previews were built; with no
                // activity to post to, the results are dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread because a RecyclerView adapter's data must
                        // change there.
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        imageFilterAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        new Thread(r).start();
    }

    @Override
    public void onFilterSelected(Filter filter) {
        if (mListener != null) {

            // The image to filter comes from ResultContainer, not from this fragment; nothing
            // happens when no bitmap is stored.
            Bitmap bitmap = ResultContainer.getInstance().getImage("selectedImageBitmap");
            if (bitmap!=null){
                // Filters a scaled copy 2 px smaller each way, e.g. 1080x1920 becomes 1078x1918.
                // An image 2 px or less across gives a zero or negative size, which Bitmap
                // creation rejects with IllegalArgumentException.
                Bitmap shrunk = Bitmap.createScaledBitmap(bitmap , bitmap.getWidth() -2, bitmap.getHeight() -2, true);
                mListener.onFilterSelected(filter.processFilter(shrunk));
            }

        }
    }

    public interface FilterImageFragmentListener {
        void onFilterSelected(Bitmap filteredBitmap);
    }
}
