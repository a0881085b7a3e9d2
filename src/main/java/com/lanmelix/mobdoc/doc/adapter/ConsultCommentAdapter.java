/*
 * Renders each ConsultComment as a list row with the doctor's avatar, name and title, hospital and
 * department, creation time and content, followed by a block of follow-up question and answer rows
 * built at bind time. createItemView inflates a row and createHolder caches its child views in a
 * ConsultViewHolder. bindView then casts the item and hands it to bindComment. The add-answer area
 * shows only when the comment's doctor id equals the current user's id and its new-inquiry flag is
 * 1. Tapping that area passes the comment stored in the view's tag to the registered
 * OnAnswerClickListener.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ConsultComment;
import com.lanmelix.mobdoc.doc.bean.QuestionAnswer;

import java.util.ArrayList;
import java.util.List;

public class ConsultCommentAdapter extends BaseListAdapter implements View.OnClickListener
{
    /**
     * Avatar display options, read once when the adapter is built and shared by every row.
     */
    private DisplayImageOptions imageOptions = AppManager.getDoctorAvatarOptions();

    private OnAnswerClickListener answerListener;

    public ConsultCommentAdapter(Context context)
    {
        // The second argument is passed as null, so the base adapter starts with no items.
        super(context, null);
    }

    @Override
    protected View createItemView(Context context)
    {
        return LayoutInflater.from(context).inflate(R.layout.online_consult_cmt_item_layout, null);
    }

    /**
     * Called through createHolder once per newly inflated row. The adapter itself becomes the
     * click listener of every row's add-answer area, so one listener serves all rows and the row
     * is told apart by the tag set in bindComment.
     */
    protected ConsultViewHolder findViews(View parent)
    {
        ConsultViewHolder holder = new ConsultViewHolder();

        holder.topDivider = parent.findViewById(R.id.common_top_id);

        holder.avatar = (ImageView) parent.findViewById(R.id.avatar_id);

        holder.nameView = (TextView) parent.findViewById(R.id.name_id);

        holder.hospitalView = (TextView) parent.findViewById(R.id.hospital_id);

        holder.timeView = (TextView) parent.findViewById(R.id.time_id);

        holder.contentView = (TextView) parent.findViewById(R.id.content_id);

        holder.answersLayout = (LinearLayout) parent.findViewById(R.id.common_linear_layout_id);

        holder.addAnswerLayout = parent.findViewById(R.id.add_answer_layout_id);
        holder.addAnswerLayout.setOnClickListener(this);

        return holder;
    }

    /**
     * Runs on every bind, including recycled rows, so visibility, text and background are set on
     * every path.
     */
    protected void bindComment(ConsultViewHolder holder, int position, View convertView, ViewGroup parent, ConsultComment item)
    {
        holder.topDivider.setVisibility(item.isTopStick() ? View.VISIBLE : View.GONE);

        ImageLoader.getInstance().displayImage(item.getHeadIconPath(), holder.avatar, imageOptions);
        // For a name and a title, "%1$s/%2$s" yields "Name/Title"; String.format writes a null
        // argument as "null".
        holder.nameView.setText(String.format("%1$s/%2$s", item.getDoctorName(), item.getTitleName()));

        holder.hospitalView.setText(String.format("%1$s %2$s", item.getHospitalName(), item.getDepartmentName()));

        // The "<" flag reuses the single createTime argument, so one value fills year, month, day,
        // hour and minute as two-digit fields.
        holder.timeView.setText(String.format("%tY-%<tm-%<td %<tH:%<tM", item.getCreateTime()));

        holder.contentView.setText(item.getContent());

        // Both conditions must hold. The result decides both whether the add-answer area is shown
        // and which background the answers block uses.
        final boolean isTop = (item.getDoctorId() == AppManager.getInstance().getCurrentUser().getId())
                && (item.getHaveNewInquiry() == 1);
        holder.addAnswerLayout.setVisibility(isTop ? View.VISIBLE : View.GONE);
        // The tag carries the comment to onClick, because all rows share one listener.
        holder.addAnswerLayout.setTag(item);

        // A null list is treated as empty, so the checks below need no null handling.
        final List<QuestionAnswer> qaList = item.getQuestionsAndAnswers() == null ?
                new ArrayList<QuestionAnswer>(0) : item.getQuestionsAndAnswers();

        holder.answersLayout.setVisibility(qaList.isEmpty() ? View.GONE : View.VISIBLE);
        holder.answersLayout.setBackgroundResource(isTop ? R.drawable.consult_additional_answer_bg_top :
                R.drawable.consult_additional_answer_bg);
        // Old sub-views are cleared only when there are pairs to show. With an empty list the
        // layout is simply hidden above.
        if (!qaList.isEmpty())
        {
            holder.answersLayout.removeAllViews();
            final int size = qaList.size();
            // Each pair adds a question row. If the trimmed answer is non-empty, it then adds a
            // 5dp spacer and an answer row, plus another 5dp spacer unless this is the last pair.
            // For two answered pairs the order is Q, space, A, space, Q, space, A.
            for (int i=0; i < size; i++)
            {
                QuestionAnswer item2 = qaList.get(i);
                View subItem = LayoutInflater.from(getContext()).inflate(R.layout.answer_sub_item_layout, null);
                ((TextView) subItem.findViewById(R.id.common_left_id)).setText(
                        AppManager.getInstance().getString(R.string.add_question));

                holder.answersLayout.addView(subItem);

                // A null question becomes empty text, and surrounding whitespace is trimmed.
                String question = item2.getQuestion() == null ? "" : item2.getQuestion().trim();
                ((TextView) subItem.findViewById(R.id.common_right_id)).setText(question);

                String answer = item2.getAnswer() == null ? "" : item2.getAnswer().trim();
                // An unanswered pair shows only its question row and adds no spacer after it.
                if (!TextUtils.isEmpty(answer))
                {
                    holder.answersLayout.addView(new Space(getContext()), ViewGroup.LayoutParams.MATCH_PARENT,
                            AppManager.getInstance().dpToPx(5));

                    subItem = LayoutInflater.from(getContext()).inflate(R.layout.answer_sub_item_layout, null);
                    ((TextView) subItem.findViewById(R.id.common_left_id)).setText(
                            AppManager.getInstance().getString(R.string.add_answer2));

                    holder.answersLayout.addView(subItem);

                    ((TextView) subItem.findViewById(R.id.common_right_id)).setText(answer);

                    //在子面板之间加间隔
                    if (i != (size - 1))
                    {
                        holder.answersLayout.addView(new Space(getContext()), ViewGroup.LayoutParams.MATCH_PARENT,
                                AppManager.getInstance().dpToPx(5));
                    }
                }

            }
        }
    }

    /**
     * Only the add-answer id is handled, and the callback fires only when both the tag and the
     * listener are present.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.add_answer_layout_id:
                ConsultComment item = (ConsultComment) view.getTag();
                if(item != null && answerListener != null)
                {
                    answerListener.onAnswerClick(item);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item)
    {
        bindComment((ConsultViewHolder) holder, position, convertView, parent, (ConsultComment) item);
    }

    @Override
    protected Object createHolder(View container)
    {
        return findViews(container);
    }

    /**
     * Until a listener is set, taps on the add-answer area do nothing.
     */
    public void setAnswerListener(OnAnswerClickListener answerListener)
    {
        this.answerListener = answerListener;
    }

    public interface OnAnswerClickListener
    {
        void onAnswerClick(ConsultComment item);
    }

    /**
     * Caches one row's child views so each bind avoids repeated findViewById lookups.
     */
    static class ConsultViewHolder
    {
        View topDivider;

        ImageView avatar;

        TextView nameView;

        TextView hospitalView;

        TextView timeView;

        TextView contentView;

        LinearLayout answersLayout;

        View addAnswerLayout;
    }
}
