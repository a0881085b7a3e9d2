/*
 * Shows Article2 notes in a pull-to-refresh list, 15 per page, with a tip string and button
 * listener for the initial-load state. Each row shows the category name and creation date, then a
 * title or content with smiley spans and up to three images, depending on the note's type. init
 * loads the first page and setListener adds count observers. removeItem sets a category id on the
 * request and runs it again.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Article2;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.NoteListRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class NoteListAdapter extends PtrListAdapter
{
    public NoteListAdapter(PtrFrameLayout frameLayout, ListView listView,
                           NoteListRequest request, InitLoadHolder.OnButtonClickListener buttonClickListener)
    {
        // Passes no count listener and a page size of 15; the tip text comes from string
        // resources.
        super(frameLayout, listView, request, null, 15,
                listView.getContext().getString(R.string.tip_of_add_disease_record), buttonClickListener);
    }

    @Override
    protected View createItemView(Context context)
    {
        return LayoutInflater.from(context).inflate(R.layout.note_item_layout, null);
    }

    protected NoteViewHolder findViews(View parent)
    {
        NoteViewHolder viewHolder = new NoteViewHolder();

        viewHolder.nameView = (TextView) parent.findViewById(R.id.name_id);

        viewHolder.timeView = (TextView) parent.findViewById(R.id.time_id);

        viewHolder.imagesContainer = parent.findViewById(R.id.three_img_item_id);

        viewHolder.categoryView = (TextView) parent.findViewById(R.id.catgory_item_name);

        viewHolder.image0 = (ImageView) parent.findViewById(R.id.img_id_0);
        viewHolder.image1 = (ImageView) parent.findViewById(R.id.img_id_1);
        viewHolder.image2 = (ImageView) parent.findViewById(R.id.img_id_2);

        return viewHolder;
    }

    protected void bindNote(NoteViewHolder holder, int position, View convertView, ViewGroup parent,Article2 item)
    {
        // Any RuntimeException while binding is logged and swallowed, so a bad item leaves its row
        // partly bound instead of stopping the list.
        try
        {
            holder.nameView.setText(item.getCategoryName() == null ? "" : item.getCategoryName());

            // The "<" flag reuses one createTime value for year, month and day, each followed by
            // its Chinese unit character.
            holder.timeView.setText(String.format("%tY年%<tm月%<td日", item.getCreateTime()));

            // The image strip is hidden only for type 2, which shows text content alone.
            holder.imagesContainer.setVisibility(item.getType() == 2 ? View.GONE : View.VISIBLE);

            holder.categoryView.setVisibility(View.VISIBLE);

            // Types 1 to 4 are handled; any other type sets no text or images here.
            switch (item.getType())
            {
                case 1:
                    holder.categoryView.setText(item.getTitle()
                                                        == null ? "" : SmileySpanHelper.buildSmileySpannable(
                            getContext(), item.getTitle()));
                    // Type 1 shows just the first image slot, filled from a fixed drawable URI
                    // with no display options.
                    setImageVisibility(holder, true, false, false);

                    ImageLoader.getInstance().displayImage("drawable://2130837617", holder.image0);
                    break;

                case 2:
                    holder.categoryView.setText(item.getContent() == null ? "" : SmileySpanHelper.buildSmileySpannable(
                            getContext(), item.getContent()));
                    setImageVisibility(holder, false, false, false);
                    break;

                case 3:
                    holder.categoryView.setText(item.getTitle()
                                                        == null ? "" : SmileySpanHelper.buildSmileySpannable(getContext(),item.getTitle()));

                    // A null image list throws here, and the exception is caught by the handler
                    // below.
                    List<String> imgList = item.getContentList();
                    // The list size picks how many slots are filled; more than three images still
                    // show only the first three.
                    switch (imgList.size())
                    {
                        case 0:
                            setImageVisibility(holder, false, false, false);
                            break;

                        case 1:
                            setImageVisibility(holder, true, false, false);
                            ImageLoader.getInstance().displayImage(imgList.get(0), holder.image0, AppManager.getLoadFailOptions());
                            break;

                        case 2:
                            setImageVisibility(holder, true, true, false);
                            ImageLoader.getInstance().displayImage(imgList.get(0), holder.image0, AppManager.getLoadFailOptions());
                            ImageLoader.getInstance().displayImage(imgList.get(1), holder.image1, AppManager.getLoadFailOptions());
                            break;

                        case 3:
                        default:
                            setImageVisibility(holder, true, true, true);
                            ImageLoader.getInstance().displayImage(imgList.get(0), holder.image0, AppManager.getLoadFailOptions());
                            ImageLoader.getInstance().displayImage(imgList.get(1), holder.image1, AppManager.getLoadFailOptions());
                            ImageLoader.getInstance().displayImage(imgList.get(2), holder.image2, AppManager.getLoadFailOptions());
                            break;
                    }
                    break;

                case 4:
                    // Type 4 follows the same pattern as type 1, with a different fixed drawable
                    // in the first slot.
                    holder.categoryView.setText(item.getTitle()
                                                        == null ? "" : SmileySpanHelper.buildSmileySpannable(
                            getContext(), item.getTitle()));
                    setImageVisibility(holder, true, false, false);
                    ImageLoader.getInstance().displayImage("drawable://2130837826", holder.image0);
                    break;

                default:
                    break;
            }
        }
        catch (RuntimeException e)
        {
            LogUtil.log(String.format("note list adapter error : %s", e.getLocalizedMessage()));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of hidden slots, so shown images stay in their
     * positions.
     */
    private void setImageVisibility(NoteViewHolder holder, boolean first, boolean second, boolean third)
    {
        holder.image0.setVisibility(first ? View.VISIBLE : View.INVISIBLE);
        holder.image1.setVisibility(second ? View.VISIBLE : View.INVISIBLE);
        holder.image2.setVisibility(third ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 首次加载笔记列表
     */
    public void init()
    {
        loadData();
    }

    public void removeItem(int id)
    {
        ((NoteListRequest) getRequest()).setCategoryId(id);
        ((NoteListRequest) getRequest()).execute();
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item)
    {
        bindNote((NoteViewHolder) holder, position, convertView, parent, (Article2) item);
    }

    @Override
    protected Object createHolder(View container)
    {
        return findViews(container);
    }

    static class NoteViewHolder
    {
        TextView nameView;
        TextView timeView;
        View imagesContainer;
        ImageView image0;
        ImageView image1;
        ImageView image2;

        TextView categoryView;
    }

    /**
     * 条数变化的监听
     */
    public void setListener(IntListener listener)
    {
        // Observers are added, not replaced, so each call registers one more listener.
        addObserver(listener);
    }
}
