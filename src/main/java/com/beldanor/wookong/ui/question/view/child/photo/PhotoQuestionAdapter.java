/*
 * Shows a question's picked photos in a grid with a trailing "add" cell that hands taps to the
 * owner's listener. imagePaths holds the photo paths in display order. While fewer than maximum
 * photos exist, it also ends with the "no_path" marker that draws the add cell. The owner appends
 * paths with addImagePath, replaces them with resetImagePaths and reads them back with
 * getImagePaths. Tapping a photo opens a slide viewer over every real path.
 */
package com.beldanor.wookong.ui.question.view.child.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zy.utils.OnChildViewClickListener;

import com.beldanor.wookong.R;
import com.beldanor.wookong.util.helper.WKIntent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PhotoQuestionAdapter extends RecyclerView.Adapter<PhotoQuestionAdapter.ViewHolder> {

    private Context context;
    private RecyclerView.LayoutParams layoutParams;
    private LayoutInflater layoutInflater;
    /**
     * Entries map one-to-one to adapter positions, so each change to this list is paired with a
     * notify call.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Photo limit. Once the count reaches it, the marker is dropped and no add cell shows.
     */
    private int maximum;
    private OnChildViewClickListener onChildViewClickListener;

    public PhotoQuestionAdapter(Context context, int maximum) {
        this.context = context;
        this.maximum = maximum;
        layoutInflater = LayoutInflater.from(context);

        // Square cell side is the screen width less three standard margins, split three ways. For
        // example, 1080 px wide with a 30 px margin gives (1080 - 90) / 3 = 330 px cells, which
        // matches the owner's three-column grid.
        int l = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.standard_margin) * 3) / 3;
        layoutParams = new RecyclerView.LayoutParams(l, l);

        // "no_path" marks the trailing "add photo" cell
        imagePaths.add("no_path");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout holds both the add view and the image view, so a single view type serves
        // every cell and binding only toggles visibility.
        View v = layoutInflater.inflate(R.layout.v_question_photo_add, null);
        v.setLayoutParams(layoutParams);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String s = imagePaths.get(position);
        // The marker is recognised by string equality with "no_path".
        if (s.equals("no_path")) {
            holder.llAdd.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.GONE);
        } else {
            holder.llAdd.setVisibility(View.GONE);
            holder.iv.setVisibility(View.VISIBLE);
            ImageSize targetSize = new ImageSize(1080, 1080);
            ImageLoader.getInstance().loadImage("file://" + s, targetSize, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.iv.setImageBitmap(loadedImage);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Returns the live list including the marker. The caller in PhotoQuestionView filters
     * "no_path" out itself.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * Replaces every path with l and then appends the marker only below the limit. With maximum 3,
     * two paths give three cells, the last being the add cell. Three paths give no add cell.
     */
    public void resetImagePaths(ArrayList<String> l){
        imagePaths.clear();
        imagePaths.addAll(l);
        notifyDataSetChanged();
        if (imagePaths.size() < maximum) {
            imagePaths.add("no_path");
        }
    }

    /**
     * Inserts just before the last entry, which is expected to be the marker. With maximum 3, [a,
     * no_path] becomes [a, p, no_path] and the marker stays. [a, b, no_path] becomes [a, b, p,
     * no_path], and since its size 4 exceeds 3 the marker at index 3 is removed.
     */
    public void addImagePath(String p) {
        int s = imagePaths.size();
        imagePaths.add(s - 1, p);
        notifyItemInserted(s - 1);
        s = imagePaths.size();
        if (s > maximum) {
            imagePaths.remove(s - 1);
            notifyItemRemoved(s - 1);
        }
    }

    public void setOnChildViewClickListener(OnChildViewClickListener onChildViewClickListener) {
        this.onChildViewClickListener = onChildViewClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llAdd;
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            llAdd = (LinearLayout) itemView.findViewById(R.id.ll_add);
            iv = (ImageView) itemView.findViewById(R.id.iv);

            // Forwards the add-cell view and its adapter position to the listener, with null as
            // the third argument. Nothing happens when no listener is set.
            llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickListener != null) {
                        onChildViewClickListener.onChildViewClick(v, getAdapterPosition(), null);
                    }
                }
            });
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the marker is always last, each photo's index in this filtered list
                    // equals its adapter position, so getAdapterPosition picks the tapped photo.
                    ArrayList<String> allImgPath = new ArrayList<>();
                    for (String path : imagePaths) {
                        if (!path.equals("no_path")) {
                            allImgPath.add(path);
                        }
                    }
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity. The viewer request carries REQUEST_CODE_BIG_PIC.
                    WKIntent.getInstance().go2SlidePicAc((Activity) context, allImgPath, true, getAdapterPosition(), PhotoQuestionView.REQUEST_CODE_BIG_PIC);
                }
            });
        }
    }

}
