/*
 * Pages a PagedListRequest into a ListView and tracks progress with a TaskState. The state is
 * RUNNING while a request runs and HOLDING after it ends, and becomes PENDING or FINISHED once a
 * page arrives. accept forwards each delivered page to onPageLoaded, which adds the items and
 * decides whether more pages may follow. getView watches which positions are being drawn to change
 * the state and advance the page number. A loading footer and an end-of-list footer are added to
 * and removed from the list as the state changes.
 */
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
import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.lanmelix.mobdoc.doc.util.NetworkUtils;
import com.lanmelix.mobdoc.doc.widget.ListLoadingView;

import java.util.List;

public abstract class PagedListAdapter<T, P extends PagedListRequest<T>, H> extends AbstractRequestAdapter<T, P, H>
{
    private final int pageSize;

    /**
     * Page number last reported by a response, starting at 1.
     */
    private int pageIndex = 1;

    /**
     * Item count recorded when a short page arrives; it stays -1 until then.
     */
    private int finalCount = -1;

    private TaskState loadState = TaskState.PENDING;

    private P request;

    protected ListView listView;

    private ListLoadingView loadingView;

    private View emptyFooter;

    public PagedListAdapter(ListView listView, P request, IntListener listener, int countOfPage)
    {
        super(listView, request, listener);

        this.request = request;

        pageSize = countOfPage;

        // The loading footer is added before setAdapter and removed right after. The list
        // therefore starts without a visible footer, while later addFooterView calls run against
        // an adapter already set.
        listView.addFooterView(createLoadingFooter(true), null, false);

        listView.setAdapter(this);
        listView.removeFooterView(createLoadingFooter(false));

        this.listView = listView;
    }

    @Override
    public void accept(List<T> data)
    {
        onPageLoaded(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        List<T> data = getItems();
        switch (loadState)
        {
            case PENDING:
                // In PENDING, the next page number is set and the loading footer shown only when
                // the request uses cache or has no network, the last page was full, and the last
                // item is being drawn.
                if ((request.isUseCache() || !NetworkUtils.isAvailable(getContext())) && request.getItemCount() >= pageSize
                        && position == (data.size() - 1))
                {
                    request.setPage(pageIndex + 1);
                    listView.addFooterView(createLoadingFooter(true), null, false);
                }
                break;

            case HOLDING:
                //分页处理（除去可视范围内其他数据块）
                int pageCount = Math.abs(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) + 1;
                if (pageCount < data.size() && position == (data.size() - pageCount - 1)
                        && NetworkUtils.isAvailable(getContext()))
                {
                    // Leaves HOLDING only with the network available, going to FINISHED when the
                    // recorded final count is reached.
                    loadState = isFinished() ? TaskState.FINISHED : TaskState.PENDING;
                }
                break;

            default:
                break;
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onRequestStart()
    {
        loadState = TaskState.RUNNING;

        super.onRequestStart();
    }

    @Override
    public void onEnd()
    {
        super.onEnd();

        // After the base handling, the state becomes HOLDING until the next page arrives, and both
        // footers are taken off the list.
        loadState = TaskState.HOLDING;

        listView.removeFooterView(createLoadingFooter(false));

        listView.removeFooterView(createEndFooter());
    }

    public void onPageLoaded(List<T> data)
    {
        // pageIndex is updated from the response. A response page of 1 or less counts as the first
        // page, which addItems receives as its flag.
        boolean isFirstPage = (pageIndex = request.getResponsePage()) <= 1;

        addItems(data, isFirstPage);

        // A page shorter than pageSize ends paging. With pageSize 15, a page of 7 rows sets
        // FINISHED and records the adapter's count as finalCount. An exactly full last page leaves
        // the state PENDING.
        loadState = (data.size() < pageSize) ? TaskState.FINISHED : TaskState.PENDING;

        //标识最终数量
        if (data.size() < pageSize)
        {
            finalCount = getCount();
        }

        // The end footer appears only when finished, non-empty and past page 1, so a single short
        // first page shows none.
        if (isFinished() && (getCount() > 0) && (request.getPage() > 1))
        {
            listView.addFooterView(createEndFooter(), null, false);
        }
    }

    @Override
    public void onStatus(String sign, int status)
    {
        // Status 20005 is not passed to the base handler; every other status is.
        if (status != 20005)
        {
            super.onStatus(sign, status);
        }
    }

    //保证最终数量成功
    private boolean isFinished()
    {
        // True only after a short page has set finalCount above zero and the count still equals
        // it, so -1 or 0 never counts.
        return ((finalCount > 0) && (getCount() == finalCount));
    }


    /**
     * Returns one reused loading view, created on first use. Each call resets its message and
     * starts a slide-in or slide-out animation.
     */
    private ListLoadingView createLoadingFooter(boolean isSlideIn)
    {
        if (loadingView == null)
        {
            loadingView = new ListLoadingView(getContext());
        }

        loadingView.setMessage("正在加载...", true);
        loadingView.startAnimation(AnimationUtils.loadAnimation(
                getContext(), isSlideIn ? R.anim.push_left_in : R.anim.push_left_out));

        return loadingView;
    }

    /**
     * The end footer is built once and cached, so every add and remove call refers to the same
     * view.
     */
    private View createEndFooter()
    {
        if (emptyFooter != null)
        {
            return emptyFooter;
        }

        // One dp in pixels; the padding below uses 5dp above and below the text.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout layout = new LinearLayout(getContext());
        emptyFooter = layout;
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, padding * 5, 0, padding * 5);

        TextView textView = new TextView(getContext());
        textView.setId(R.id.no_data_text_view_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setText("已经是最后一页啦");
        layout.addView(textView, params);
        return emptyFooter;
    }

    public TaskState getLoadState()
    {
        return loadState;
    }
}
