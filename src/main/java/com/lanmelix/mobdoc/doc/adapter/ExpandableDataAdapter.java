/*
 * Loads grouped data into an ExpandableListView. The constructor makes the adapter the request's
 * data consumer and status listener, attaches it to the list and installs a layout animation. When
 * a holder parent is given, it also adds an AdpLoadHolder for the loading state. refresh runs the
 * request, and accept replaces all groups with the delivered ones, notifies, and expands every
 * group when expandOnLoad is set. Status messages are shown as toasts.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.bean.ItemsHolder;
import com.lanmelix.mobdoc.doc.request.BeanListRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.StatusListener;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import java.util.List;

/**
 * 用于加载ExpandableList数据
 */
public abstract class ExpandableDataAdapter<C, G extends ItemsHolder<C>, P extends BeanListRequest<C, G>, CH, GH> extends BaseGroupedAdapter<C, G, CH, GH>
        implements StatusListener, DataConsumer<List<G>> {

    private ExpandableListView listView;
    private P request;
    /**
     * Defaults to false. Set it before results arrive, since accept reads it on each delivery.
     */
    private boolean expandOnLoad;

    public ExpandableDataAdapter(View holderParent, P request, ExpandableListView listView) {
        this(holderParent, request, listView, null, null);
    }

    public ExpandableDataAdapter(@Nullable View holderParent, P request, ExpandableListView listView, @Nullable String msg, InitLoadHolder.OnButtonClickListener listener) {
        super(listView.getContext());

        // The casts hand this adapter to the request as both consumer and status listener, so
        // results come back through accept and messages through onStatus.
        request.setDataConsumer((DataConsumer) this);
        request.addStatusListener((StatusListener) this);

        this.request = request;

        listView.setAdapter(this);
        // listView must be assigned before initAnimations, which sets the layout animation on it.
        this.listView = listView;

        initAnimations();

        if (holderParent != null) {
            setLoadHolder(new AdpLoadHolder(request, holderParent, msg, listener));
        }
    }

    public void refresh() {
        request.execute();
    }

    @Override
    public void accept(List<G> data) {
        // The delivered groups are copied into the existing group list in place, replacing
        // whatever was there.
        List<G> rawGroups = getGroups();
        rawGroups.clear();
        rawGroups.addAll(data);

        notifyDataSetChanged();

        // Expansion runs after notifyDataSetChanged so the list already knows the new group count.
        // With three groups, indices 0, 1 and 2 are expanded.
        if (expandOnLoad) {
            int groupCount = rawGroups.size();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }
    }

    public ExpandableListView getListView() {
        return listView;
    }

    @Override
    public void onStatus(String message, int status) {
        showToast(message);
    }

    protected void initAnimations() {
        // 加载布局动画
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        // Each row slides from one full row height above its place (-1.0 of its own height in Y)
        // down to its resting position while the alpha animation fades it in.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(150);
        set.addAnimation(animation);

        // The delay is a fraction of the animation's duration. The set's duration is the longer
        // child, 150 ms, so each row starts about 75 ms after the previous one.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        listView.setLayoutAnimation(controller);
    }

    public void setExpandOnLoad(boolean expandOnLoad) {
        this.expandOnLoad = expandOnLoad;
    }
}
