// Stand-in for the list library's ByRecyclerView: header views, item clicks, pull-down refresh and load-more.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarazo.bbs.R;

import java.util.ArrayList;
import java.util.List;

public class ByRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private static final int IDLE = 0, LOADING = 1, END = 2, FAIL = 3;
    private static final int TYPE_REFRESH = 100000, TYPE_FOOTER = 100001, TYPE_HEADER = 100002;

    private final List<View> headers = new ArrayList<>();
    private final TextView refreshView;
    private final FrameLayout footerView;
    private final TextView loadMoreView;
    private final float density;
    private Wrapper wrapper;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private OnItemClickListener itemClickListener;
    private boolean notFullScreenNoLoadMore;
    private int loadState = IDLE;
    private float downY;
    private boolean pulling;

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;

        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        footerView = new FrameLayout(context);
        footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreView = new TextView(context);
        loadMoreView.setId(R.id.byrv_load_more);
        loadMoreView.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        loadMoreView.setPadding(0, pad, 0, pad);
        loadMoreView.setVisibility(GONE);
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadState == FAIL) {
                    setLoadState(LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        });
        footerView.addView(loadMoreView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unlike RecyclerView, which takes a null adapter to clear its list, this stub fails on
        // null, because the wrapper registers an observer on the adapter as soon as it is built.
        wrapper = new Wrapper(adapter);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        changed();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        changed();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        changed();
    }

    public void setNotFullScreenNoLoadMore() {
        notFullScreenNoLoadMore = true;
    }

    // The refresh row stays open while refreshing, until the screen ends it.
    public void setRefreshing(boolean refreshing) {
        setPull(refreshing ? 112 * density : 0);
        if (refreshing) {
            refreshView.setText("正在刷新...");
        }
    }

    public void loadMoreComplete() {
        setLoadState(IDLE);
    }

    public void loadMoreEnd() {
        setLoadState(END);
    }

    public void loadMoreFail() {
        setLoadState(FAIL);
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private void setLoadState(int state) {
        loadState = state;
        loadMoreView.setVisibility(state == IDLE ? GONE : VISIBLE);
        loadMoreView.setText(state == LOADING ? "正在加载..." : state == END ? "没有更多了" : "加载失败，点击重试");
    }

    // Reaching the last row (or the footer below it) starts the next page.
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadMoreListener == null || loadState != IDLE || wrapper == null || getChildCount() == 0) {
            return;
        }
        int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (last < wrapper.getItemCount() - 2) {
            return;
        }
        if (notFullScreenNoLoadMore && atTop() && last == wrapper.getItemCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom()) {
            return;
        }
        loadState = LOADING;
        post(new Runnable() {
            @Override
            public void run() {
                setLoadState(LOADING);
                loadMoreListener.onLoadMore();
            }
        });
    }

    // A pull down from the top opens the refresh row; letting go far enough keeps it open and calls onRefresh.
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (refreshListener != null && wrapper != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getRawY();
                    pulling = atTop();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pulling) {
                        setPull(e.getRawY() - downY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        boolean refresh = e.getActionMasked() == MotionEvent.ACTION_UP && (e.getRawY() - downY) / 2 >= 56 * density;
                        setRefreshing(refresh);
                        if (refresh) {
                            refreshListener.onRefresh();
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    // Checked by hand: the scroll offset estimate counts the empty refresh row as already scrolled past.
    private boolean atTop() {
        return getChildCount() == 0
                || getChildAdapterPosition(getChildAt(0)) == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    private void setPull(float dy) {
        int height = (int) Math.max(0, Math.min(dy / 2, 120 * density));
        refreshView.setText(height >= 56 * density ? "释放刷新" : "下拉刷新");
        refreshView.getLayoutParams().height = height;
        refreshView.requestLayout();
    }

    private static class Fixed extends ViewHolder {
        Fixed(View view) {
            super(view);
            // Header views are single instances, so their holders are never reused for another row.
            setIsRecyclable(false);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class Wrapper extends Adapter<ViewHolder> {
        private final Adapter inner;

        Wrapper(Adapter inner) {
            this.inner = inner;
            // Only full changes and insertions are passed on to the list. The other
            // AdapterDataObserver callbacks do nothing by default, so removals, moves and item
            // changes in the inner adapter do not reach the list here, unlike a plain adapter set
            // on RecyclerView. A full change also puts the load-more footer back to IDLE.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    setLoadState(IDLE);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + top(), count);
                }
            });
        }

        private int refreshRows() {
            return refreshListener != null ? 1 : 0;
        }

        int top() {
            return refreshRows() + headers.size();
        }

        @Override
        public int getItemCount() {
            return top() + inner.getItemCount() + (loadMoreListener != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < refreshRows()) {
                return TYPE_REFRESH;
            }
            if (position < top()) {
                return TYPE_HEADER + position - refreshRows();
            }
            if (position - top() < inner.getItemCount()) {
                return inner.getItemViewType(position - top());
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new Fixed(refreshView);
            }
            if (viewType == TYPE_FOOTER) {
                return new Fixed(footerView);
            }
            if (viewType >= TYPE_HEADER) {
                return new Fixed(headers.get(viewType - TYPE_HEADER));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            if (holder instanceof Fixed) {
                return;
            }
            inner.onBindViewHolder(holder, position - top());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - top();
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onClick(v, position);
                    }
                }
            });
        }
    }
}
