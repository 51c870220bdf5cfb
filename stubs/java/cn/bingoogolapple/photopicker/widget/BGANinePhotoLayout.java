// Stand-in for cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout: up to nine images in a three-column grid, loaded with Glide.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BGANinePhotoLayout extends ViewGroup {
    private final int gap;

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spacing is fixed at 4dp here, while the library reads its item spacing and column
        // count from the view's XML attributes.
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(ArrayList<String> photos) {
        removeAllViews();
        int count = photos == null ? 0 : Math.min(9, photos.size());
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image);
            Glide.with(getContext()).load(photos.get(i)).into(image);
        }
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int rows = (getChildCount() + 2) / 3;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % 3) * (cell + gap);
            int top = getPaddingTop() + (i / 3) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
