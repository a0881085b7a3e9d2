package com.lanmelix.mobdoc.doc.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.PagedResultRequest;
import com.lanmelix.mobdoc.doc.widget.ListLoadingView;

import java.util.List;

/**
 * Adapter adding paged loading to BaseListAdapter.
 */
abstract class PagingListAdapter<T, P extends PagedResultRequest<T>, H> extends BaseListAdapter<T, H> implements ListenableRequest.Listener<List<T>> {
    /**
     * Page length is read once from the presenter at construction.
     */
    private final int pageSize;
    private final P presenter;
    private ListLoadingView loadingView;
    private View footerView;
    //the final count of item in the list
    private int    finalCount = -1;
    private TaskState loadState = TaskState.PENDING;
    protected ListView listView;

    PagingListAdapter(ListView listView, P presenter, IntListener listener) {
        super(listView.getContext(), listener);
        this.pageSize = presenter.getPageSize();
        this.presenter = presenter;

        // register as listener of the presenter
        presenter.addListener(this);

        // The footer is added before setAdapter, since older ListViews accept footers only then.
        // It is removed right after so no spinner shows at start.
        listView.addFooterView(createLoadingView(true), null, false);
        listView.setAdapter(this);
        // createLoadingView returns the cached view, so this removes the instance added above.
        listView.removeFooterView(createLoadingView(false));

        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<T> items = getItems();
        switch (loadState) {
            case PENDING:  // need to load more items
                // A page is requested only when the presenter holds at least a full page and the
                // last row is being bound. The state leaves PENDING only when onStart2 runs.
                if (presenter.getItemCount() >= pageSize && position == items.size() - 1) {
                    // load the next page
                    int count = getCount();
                    // lastItem is null when the list is empty.
                    T lastItem = count < 1 ? null : (T) getItem(count - 1);
                    loadMore(count, pageSize, lastItem, presenter);
                    // The spinner footer stays until onResult2 removes it.
                    listView.addFooterView(createLoadingView(true), null, false);
                }
                break;
            case HOLDING:
                // leave the holding state once the item one screen above the end is shown
                int  showingCount = Math.abs(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) + 1;
                if (showingCount < items.size() && position == items.size() - (showingCount + 1)) {
                    loadState = isAllLoaded() ? TaskState.FINISHED : TaskState.PENDING;
                }  // keep state if not the case
                break;
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onStart2() {
        // While RUNNING, getView triggers nothing, so no second page is requested during a load.
        loadState = TaskState.RUNNING;
    }

    @Override
    public void onResult2(List<T> items) {
        // Both footers are removed before new rows are added. The end footer is re-added below if
        // the list is complete.
        listView.removeFooterView(createLoadingView(false));
        listView.removeFooterView(createEndView());
        getItems().addAll(items);
        notifyDataSetChanged();
        // update list state and check if need to stop load
        loadState = items.size() < pageSize ? TaskState.FINISHED : TaskState.PENDING;

        if (items.size() < pageSize) {
            finalCount = getCount();
        }

        // The end text shows only for a non-empty list loaded over more than one page, so a single
        // short page shows none.
        if (isAllLoaded() && getCount() > 0 && presenter.getLoadedPages() > 1) {
            listView.addFooterView(createEndView(), null, false);
        }
    }

    private boolean isAllLoaded() {
        // finalCount > 0 excludes both the unknown value -1 and an empty final list.
        return finalCount > 0 && getCount() == finalCount;
    }

    private ListLoadingView createLoadingView(boolean show) {
        // One loading view is reused so add and remove always act on the same instance. The
        // animation restarts on each call.
        if (loadingView == null) {
            loadingView = new ListLoadingView(getContext());
        }
        loadingView.setLoadingText("正在加载...", true);
        loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                show ? R.anim.push_left_in : R.anim.push_left_out));
        return loadingView;
    }

    private View createEndView() {
        // Cached for the same reason: removeFooterView must get the instance that was added.
        if (footerView != null) {
            return footerView;
        }
        View view;
        // 1 dp in pixels, giving 5 dp padding above and below the text.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getContext().getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, 5 * margin, 0, 5 * margin);
        TextView textView = new TextView(getContext());
        textView.setId(R.id.no_data_text_view_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setText("已经是最后一页啦");
        textView.setTextColor(Color.GRAY);
        layout.addView(textView, lp);
        view = layout;
        footerView = view;
        return view;
    }

    public P getRequest() {
        return presenter;
    }

    /**
     *  Invoke this method will trigger a load task for a new
     *  portion of data source. Processing result of the task
     * will be handled in response listener.
     *
     * @param count the count of the items already in the list.
     * @param pageSize the maximum of the number of items want to be loading at a time.
     * @param lastItem the last item in the list, or null if the list is empty.
     * @param presenter the presenter who is responsible for construct core task content.
     */
    protected abstract void loadMore(int count, int pageSize, T lastItem, P presenter);
}
