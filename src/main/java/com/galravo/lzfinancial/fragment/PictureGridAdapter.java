package com.galravo.lzfinancial.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galravo.lzfinancial.AppConfig;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.AppUtils;

/**
 * Grid of uploaded pictures. The last cell is always treated as the add button, so imageNames
 * keeps one trailing entry for it; an empty list shows no cells at all.
 */
class PictureGridAdapter extends BaseAdapter {
    final UploadPictureFragment fragment;
    Context context;

    public PictureGridAdapter(UploadPictureFragment uploadPictureFragment, Context context2) {
        this.fragment = uploadPictureFragment;
        this.context = context2;
    }

    public int getCount() {
        return this.fragment.imageNames.size();
    }

    public Object getItem(int i) {
        return this.fragment.imageNames.get(i);
    }

    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable once pictures are deleted.
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        if (view == null) {
            imageView = new ImageView(this.context);
            // Square cells, three per row after 200 px of margin. Integer division, e.g. a screen
            // width of 1080 gives (1080 - 200) / 3 = 293 px.
            int a = (AppConfig.screenWidth - 200) / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(a, a));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView = (ImageView) view;
        }
        int size = this.fragment.imageNames.size();
        // the last cell is the add-picture button
        if (i == size - 1) {
            imageView.setImageDrawable(AppUtils.toTransitionDrawable((BitmapDrawable) this.fragment.getResources().getDrawable(R.drawable.ic_add_picture)));
            // The cell count is fixed when the cell is bound, so the limit check uses the count as
            // it was at that time.
            imageView.setOnClickListener(new AddPictureClickListener(this, size));
            // Recycled views can carry the delete listener of a picture cell, so it is cleared
            // here.
            imageView.setOnLongClickListener(null);
        } else {
            String str = this.fragment.imageNames.get(i);
            this.fragment.thumbnailLoader.display(str, imageView);
            imageView.setClickable(true);
            imageView.setOnClickListener(new OpenPictureClickListener(this, str));
            // The position is fixed when the cell is bound. A delete confirmed later looks up
            // imagePaths by this index.
            imageView.setOnLongClickListener(new DeletePictureLongClickListener(this, i));
        }
        return imageView;
    }
}
