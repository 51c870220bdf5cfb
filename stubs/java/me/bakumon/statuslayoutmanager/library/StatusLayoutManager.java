// Stand-in for me.bakumon.statuslayoutmanager.library.StatusLayoutManager: swaps a content view in its parent with loading, empty and error views.
package me.bakumon.statuslayoutmanager.library;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatusLayoutManager {
    private final View contentView;
    private final Builder builder;
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;
    private View shown;

    private StatusLayoutManager(Builder builder) {
        this.builder = builder;
        this.contentView = builder.contentView;
        this.shown = contentView;
    }

    public void showLoadingLayout() {
        if (loadingLayout == null) {
            LinearLayout layout = column();
            layout.addView(new ProgressBar(contentView.getContext()));
            layout.addView(text(builder.loadingText));
            loadingLayout = layout;
        }
        swapTo(loadingLayout);
    }

    public void showEmptyLayout() {
        if (emptyLayout == null) {
            LinearLayout layout = column();
            layout.addView(text("暂无数据"));
            // This is a plain label with no click handling in the stub, while in the library it is
            // a click view whose taps reach the listener set with setOnStatusChildClickListener.
            layout.addView(text(builder.emptyClickViewText));
            emptyLayout = layout;
        }
        swapTo(emptyLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            LinearLayout layout = column();
            // Text only in this stub, while the library's error layout also has a click view
            // reported through onErrorChildClick.
            layout.addView(text("加载失败"));
            errorLayout = layout;
        }
        swapTo(errorLayout);
    }

    public void showSuccessLayout() {
        swapTo(contentView);
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(contentView.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(builder.backgroundColor);
        layout.setClickable(true);
        return layout;
    }

    private TextView text(String s) {
        TextView view = new TextView(contentView.getContext());
        view.setText(s);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void swapTo(View target) {
        if (target == shown) {
            return;
        }
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(shown);
        ViewGroup.LayoutParams params = shown.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(target, index, params);
        shown = target;
    }

    public static class Builder {
        private final View contentView;
        private String loadingText = "加载中...";
        private String emptyClickViewText = "";
        private int backgroundColor;

        public Builder(View contentView) {
            this.contentView = contentView;
        }

        public Builder setDefaultLoadingText(String text) {
            loadingText = text;
            return this;
        }

        public Builder setDefaultLayoutsBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setDefaultEmptyClickViewText(String text) {
            emptyClickViewText = text;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
