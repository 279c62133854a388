/*
 * Shows photo albums as a list of cover images, each captioned with the album name and picture
 * count, and reports a tap on a cover to the listener given at construction. The adapter keeps the
 * caller's list itself rather than a copy, so the caller must notify the adapter after changing
 * it.
 */
package com.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.model.GalleryAlbum;
import com.common.utils.ImageUtils;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;

/**
 * Albums as their first image, name and image count.
 */
public class GalleryAlbumAdapter extends RecyclerView.Adapter<GalleryAlbumAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<GalleryAlbum> albums;
    private final OnGalleryAlbumClickListener listener;

    public GalleryAlbumAdapter(Context context, ArrayList<GalleryAlbum> albums, OnGalleryAlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GalleryAlbum album = albums.get(position);
        // The first path is the cover, so every album shown needs at least one image; get(0) on an
        // empty list throws IndexOutOfBoundsException.
        ImageUtils.loadImageWithGlide(context, holder.cover, album.getImageList().get(0));
        // For example, an album named "Camera" with 12 paths shows "Camera (12)".
        holder.name.setText(album.getAlbumName() + " (" + album.getImageList().size() + ")");
        // Only the cover takes taps, and the lambda captures this position's album, so a recycled
        // holder gets a fresh listener on each bind.
        holder.cover.setOnClickListener(view -> listener.onGalleryAlbumClick(album));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface OnGalleryAlbumClickListener {
        void onGalleryAlbumClick(GalleryAlbum galleryAlbum);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.appImage);
            name = view.findViewById(R.id.appName);
        }
    }
}
