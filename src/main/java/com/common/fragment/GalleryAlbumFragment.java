/*
 * Lists the device's photo albums in a three-column grid and opens an album's images in
 * GalleryAlbumImageFragment when one is tapped. onCreateView starts a background task that queries
 * MediaStore for external images and groups the rows by bucket ID into GalleryAlbum objects, and
 * the progress view stays visible until the task returns. The result is stored in mAlbums and
 * bound through a new GalleryAlbumAdapter. Its click listener passes the album's image paths and
 * name as arguments and swaps the new fragment into frame_container on the back stack.
 */
package com.common.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.GalleryAlbumAdapter;
import com.common.model.GalleryAlbum;
import com.common.utils.DateTimeUtils;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GalleryAlbumFragment extends Fragment {

    private GalleryAlbumAdapter mAdapter;
    /**
     * Null until the background load finishes, then replaced by the loaded list.
     */
    private ArrayList<GalleryAlbum> mAlbums;

    private RecyclerView mListView;
    private View mProgressBar;

    public static GalleryAlbumFragment newInstance() {
        return new GalleryAlbumFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_album, container, false);
        mListView = view.findViewById(R.id.listView);
        mListView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        mProgressBar = view.findViewById(R.id.loadProgressBar);

        // The query runs on the thread pool so it does not block the main thread. onPreExecute and
        // onPostExecute run on the main thread, which is why they can change the progress view and
        // the list.
        new AsyncTask<Void, Integer, ArrayList<GalleryAlbum>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected ArrayList<GalleryAlbum> doInBackground(Void... voids) {
                return loadPhotoAlbums();
            }

            @Override
            protected void onPostExecute(ArrayList<GalleryAlbum> galleryAlbums) {
                super.onPostExecute(galleryAlbums);
                mProgressBar.setVisibility(View.GONE);
                mAlbums = galleryAlbums;
                mAdapter = new GalleryAlbumAdapter(getActivity(), mAlbums, new GalleryAlbumAdapter.OnGalleryAlbumClickListener() {
                    @Override
                    public void onGalleryAlbumClick(GalleryAlbum galleryAlbum) {
                        Bundle bundle = new Bundle();
                        // putStringArrayList takes an ArrayList, so the list returned by
                        // getImageList must be one at runtime for this cast to succeed.
                        bundle.putStringArrayList("albumImage", (ArrayList<String>) galleryAlbum.getImageList());
                        bundle.putString("albumName", galleryAlbum.getAlbumName());

                        Fragment fragment = GalleryAlbumImageFragment.newInstance();
                        fragment.setArguments(bundle);

                        // A tap can arrive after the fragment is detached, so the transaction is
                        // committed only while an activity is present. addToBackStack lets Back
                        // return to the album grid.
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_container, fragment)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    }
                });

                mListView.setAdapter(mAdapter);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The title goes on the activity and, when one exists, on the support action bar as well.
        if (getActivity() instanceof AppCompatActivity) {
            getActivity().setTitle(R.string.gallery_albums);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.gallery_albums);
            }
        }
        return view;
    }

    /**
     * Runs on the background thread and returns an empty list if the fragment is detached. Albums
     * are collected in a HashMap, so they come out in hash order, not by name or date. A failed
     * query is logged, and the method returns the albums built before the failure.
     */
    private ArrayList<GalleryAlbum> loadPhotoAlbums() {
        ArrayList<GalleryAlbum> albumList = new ArrayList<>();

        if (getActivity() == null) {
            return albumList;
        }

        HashMap<Long, GalleryAlbum> albumHashMap = new HashMap<>();
        Cursor cursor = null;

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN};

        String selection = "";
        String sortOrder = "";

        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        try {
            cursor = getActivity().getContentResolver().query(queryUri, projection, selection, null, sortOrder);

            if (cursor.moveToFirst()) {
                do {
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

                    // The first row seen for a bucket creates its album and sets the taken date
                    // from that row's DATE_TAKEN, converted to a UTC string. Later rows in the
                    // same bucket only add their file path. For example, rows with bucket IDs 7, 7
                    // and 9 give two albums: bucket 7 with two paths and bucket 9 with one.
                    GalleryAlbum gAlbum = albumHashMap.get(bucketId);

                    if (gAlbum == null) {
                        gAlbum = new GalleryAlbum(bucketId, bucketName);
                        gAlbum.setTakenDate(DateTimeUtils.toUTCDateTimeString(new Date(dateTaken)));
                        gAlbum.getImageList().add(imagePath);
                        albumHashMap.put(bucketId, gAlbum);
                    } else {
                        gAlbum.getImageList().add(imagePath);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        albumList.addAll(albumHashMap.values());
        return albumList;
    }
}
