/*
 * Shows one conversation's messages in a pull-to-refresh list, choosing a row layout from each
 * message's type and whether the current user sent it. Rows are built by inflateItemView and
 * createHolderForType, both keyed on getItemViewType. bindItem then fills the shared header (time,
 * avatar, failure icon, progress, name) and hands off to a binder for that message type. Pulling
 * down prepends older messages from the local database to the item list. Clicks, long clicks and
 * image-loading callbacks read back the message or layout stored in view tags during binding, and
 * route to resend, prescription selection, the image viewer, or a copy/delete menu.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.ImgDetActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PatientDetail;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.OnGrpChatLongClickFragment;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CachedPatientListRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter extends PtrListAdapter2<PlanItem3, CachedPatientListRequest, Object>
        implements View.OnClickListener, View.OnLongClickListener, ImageLoadingListener,
        OnGrpChatLongClickFragment.GroupCopyListener<PlanItem3>, OnGrpChatLongClickFragment.GroupDeleteListener<PlanItem3>
        , FailureListener, ResponseListener<Object> {

    // 自己ID
    private int selfId;
    // 会话ID
    private int conversationId;
    // 一次性从数据库中加载的消息条数
    private int pageSize;
    // 对方的姓名
    private String otherName;
    // 对方头像
    private String otherAvatar;

    /**
     * Typed handle on the adapter's item list, so onRefreshBegin can insert older messages at
     * index 0.
     */
    private LinkedList<PlanItem3> messages;
    // 缓存药方
    private LongSparseArray<PatientDetail> drugCache = new LongSparseArray<>();

    // 药方
    private DrugSelectListener drugListener;
    // 消息状态监听器
    private ResendListener statusListener;

    // 头像显示项
    private DisplayImageOptions avatarOptions;
    // 图片加载项
    private DisplayImageOptions imageOptions;
    /**
     * Plain load-fail options. They replace imageOptions once getDataReady() is true; imageOptions
     * adds a loading image of 0 and a simple bitmap displayer on top of the same base.
     */
    private DisplayImageOptions fallbackOptions;

    // 聊天图片的尺寸
    private int imageSize;

    /**
     * The request also supplies the conversation id (getPatientId) and the number of older
     * messages fetched per pull (getCategoryId). The constructor attaches the adapter to listView
     * itself.
     */
    public ChatMessageAdapter(PtrFrameLayout ptrFrame, AbsListView listView, CachedPatientListRequest request,
                              String otherName, String otherAvatar) {
        super(ptrFrame, listView, request, null, new LinkedList<PlanItem3>());
        imageSize = listView.getContext().getResources().getDimensionPixelSize(R.dimen.chat_image_size);
        // Read once; every message's side, avatar and name are decided by comparing its sender id
        // with this value.
        selfId = AppManager.getInstance().getUserInfo().getId();
        conversationId = request.getPatientId();
        pageSize = request.getCategoryId();
        this.otherName = otherName;
        this.otherAvatar = otherAvatar;
        // The cast succeeds only while getItems() returns a LinkedList, such as the one handed to
        // super above.
        this.messages = (LinkedList<PlanItem3>) getItems();
        this.avatarOptions = AppManager.getDoctorAvatarOptions();
        this.imageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(AppManager.getLoadFailOptions())
                .showImageOnLoading(0)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
        this.fallbackOptions = AppManager.getLoadFailOptions();
        // Set last, so no row can be bound before imageSize, selfId and the display options are
        // ready.
        listView.setAdapter(this);
    }

    @Override
    protected View createItemView(Context context) {
        // Default row layout, the same one used for view type 0 (text from the other side).
        return LayoutInflater.from(context).inflate(R.layout.chat_from_txt_item, null);
    }

    /**
     * Base holder for all rows. Any field stays null when the row's layout lacks that view, which
     * is why bindItem checks each one before use.
     */
    class ViewHolder {
        public ViewHolder() {
        }

        @SuppressLint("WrongViewCast")
        public ViewHolder(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.avatar_id);
            statusIcon = (ImageView) itemView.findViewById(R.id.status_id);
            time = (TextView) itemView.findViewById(R.id.time_id);
            progress = (ProgressBar) itemView.findViewById(R.id.common_progress_bar_id);
            name = (TextView) itemView.findViewById(R.id.name_id);
        }

        ImageView avatar;
        ImageView statusIcon;
        TextView time;
        ProgressBar progress;
        TextView name;
    }

    /**
     * Long-pressing the text opens the copy/delete menu; the message is read from the data_id tag
     * set in bindTextMessage.
     */
    private class TextHolder extends ViewHolder {
        public TextHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.chat_txt_id);
            text.setOnLongClickListener(ChatMessageAdapter.this);
            layout = itemView.findViewById(R.id.chat_txt_layout_id);
        }

        TextView text;
        View layout;
    }

    /**
     * A tap on the prescription card goes to onClick, which passes the PatientDetail stored under
     * common_data to drugListener.
     */
    private class DrugHolder extends ViewHolder {
        public DrugHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.chat_drug_layout);
            layout.setOnClickListener(ChatMessageAdapter.this);

            nameView = (TextView) itemView.findViewById(R.id.name_id);
            gender = (TextView) itemView.findViewById(R.id.common_gender_id);
            diagnosis = (TextView) itemView.findViewById(R.id.common_result_id);
            age = (TextView) itemView.findViewById(R.id.common_age_id);
            drugItems = (TextView) itemView.findViewById(R.id.drug_items);
            usage = (TextView) itemView.findViewById(R.id.drug_usage);
            detail = (TextView) itemView.findViewById(R.id.common_detail_id);
        }

        TextView nameView;
        TextView gender;
        TextView diagnosis;
        TextView age;
        TextView drugItems;
        TextView usage;
        TextView detail;
        View layout;
    }

    /**
     * Long press on the image opens the copy/delete menu; a normal click is wired in
     * bindImageMessage.
     */
    private class ImageHolder extends ViewHolder {
        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.chat_img_id);
            image.setOnLongClickListener(ChatMessageAdapter.this);
            imageLayout = itemView.findViewById(R.id.chat_img_layout_id);
        }

        ImageView image;
        View imageLayout;
    }

    /**
     * Calls the no-argument super, so avatar, statusIcon, progress and name stay null and bindItem
     * skips them; only the time header is looked up.
     */
    private class SystemHolder extends ViewHolder {
        public SystemHolder(View itemView) {
            super();
            time = (TextView) itemView.findViewById(R.id.time_id);
            text = (TextView) itemView.findViewById(R.id.system_tv_id);
            text.setOnLongClickListener(ChatMessageAdapter.this);
        }

        TextView text;
    }

    @Override
    protected ViewHolder createHolder(View convertView) {
        return new TextHolder(convertView);
    }

    /**
     * Mirrors the switch in inflateItemView so that the holder matches the inflated layout and the
     * casts in bindItem hold. For example, type 3 (own image) gives an ImageHolder over
     * chat_to_img_item.
     */
    protected ViewHolder createHolderForType(View convertView, int position) {
        ViewHolder holder;
        switch (getItemViewType(position)) {
            case 0:
            case 1:
                holder = new TextHolder(convertView);
                break;
            case 2:
            case 3:
                holder = new ImageHolder(convertView);
                break;
            case 4:
                holder = new DrugHolder(convertView);
                break;
            case 5:
            case 6:
                holder = new SystemHolder(convertView);
                break;
            default:
                holder = (ViewHolder) super.getHolder(convertView, position);
                break;
        }
        return holder;
    }

    /**
     * Routes the base adapter's holder creation through the type switch; createHolder alone would
     * always build a TextHolder.
     */
    @Override
    protected Object getHolder(View convertView, int position) {
        return createHolderForType(convertView, position);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, PlanItem3 item) {
        bindItem((ViewHolder) holder, position, convertView, parent, item);
    }

    @Override
    public View inflateItemView(Context context, int position) {
        View view;
        switch (getItemViewType(position)) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.chat_from_txt_item, null);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.chat_to_txt_item, null);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.chat_from_img_item, null);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.chat_to_img_item, null);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.chat_drug_layout, null);
                break;
            case 5:
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.system_msg_chat_item, null);
                break;
            default:
                view = super.inflateItemView(context, position);
                break;
        }
        return view;
    }

    /**
     * Shared header first, then type-specific content; the holder class must match the message
     * type, or the casts below throw.
     */
    protected void bindItem(ViewHolder holder, int position, View convertView, ViewGroup parent, PlanItem3 message) {
        if (holder.time != null) {
            // Shows a time header on the first row, or when more than 60000 ms passed since the
            // previous row. Example: rows at 10:00:00 and 10:00:45 hide the second header; a row
            // at 10:02:00 shows it.
            holder.time.setVisibility((position == 0 || (message.getTime() - ((PlanItem3) getItem(position - 1)).getTime()) > 60 * 1000) ? View.VISIBLE : View.GONE);
            if (holder.time.getVisibility() == View.VISIBLE) {
                holder.time.setText(DateUtils.formatChatTime(message.getTime()));
            }
        }

        MessageType type = message.getType();
        // SYSTEM and UNKNOWN messages get view type 5 and therefore a SystemHolder, which is what
        // makes this cast valid.
        switch (type) {
            case UNKNOWN:
            case SYSTEM:
                bindSystemMessage((SystemHolder) holder, message);
                break;
            default:
                // Own messages show the logged-in user's profile avatar; all others show
                // otherAvatar.
                if (holder.avatar != null) {
                    ImageLoader.getInstance().displayImage(
                            message.getSenderId() == selfId ? AppManager.getInstance().getUserInfo().getProfile().getAvatar() : otherAvatar,
                            holder.avatar, avatarOptions);
                }

                if (holder.statusIcon != null) {
                    // The failure icon appears only for FAIL status, and carries the message so a
                    // tap on it can trigger a resend.
                    holder.statusIcon.setVisibility(message.getStatus() == MediaStatus.FAIL.getCode() ? View.VISIBLE : View.GONE);
                    holder.statusIcon.setTag(message);
                    holder.statusIcon.setOnClickListener(this);
                }

                if (holder.progress != null) {
                    holder.progress.setVisibility(message.getStatus() == MediaStatus.SENDING.getCode() ? View.VISIBLE : View.GONE);
                }

                // Only messages from the other side get a name, and for them the expression yields
                // otherName.
                if (holder.name != null && selfId != message.getSenderId()) {
                    holder.name.setText(message.getSenderId() == selfId ? AppManager.getInstance().getUserInfo().getProfile().getName() : otherName);
                }

                // Only these three types fill content; any other type shows just the header.
                switch (type) {
                    case PHARMACY_TXT:
                        bindTextMessage((TextHolder) holder, message);
                        break;
                    case PHARMACY_IMG:
                        bindImageMessage((ImageHolder) holder, message);
                        break;
                    case DRUG:
                        bindDrugMessage((DrugHolder) holder, message);
                        break;
                }
                break;
        }
    }

    /**
     * Ends the pull indicator at once, then after one second loads up to pageSize messages older
     * than the current top message. Nothing is loaded when the list is empty.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getPtrFrame().refreshComplete();
        if (!messages.isEmpty()) {
            getPtrFrame().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int lastCount = messages.size();
                    PlanItem3 top = messages.get(0);
                    List<PlanItem3> newDatas = DbHelper.getInstance().getRepliesSince(conversationId, top.getMsgId(), pageSize);
                    // Inserting each at index 0 reverses the returned order. A newest-first result
                    // such as [m9, m8, m7] ends up as m7, m8, m9 at the head.
                    for (PlanItem3 data : newDatas) {
                        messages.add(0, data);
                    }

                    refreshData();
                    if (newDatas.isEmpty()) {
                        showToast(getContext().getString(R.string.common_last_page));
                    } else {
                        // Keeps the former top message in view. With 20 rows and 10 loaded, the
                        // count becomes 30 and the selection is 30 - 20 = 10, the old top row.
                        getListView().setSelection(getCount() - lastCount);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Six types, matching values 0 to 5 returned by getItemViewType.
        return 6;
    }

    /**
     * Own image gives 3 and another's image gives 2; own text gives 1 and another's text gives 0;
     * a prescription gives 4; system or unknown gives 5. A null item or an unlisted type falls
     * back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        PlanItem3 message = (PlanItem3) getItem(position);
        if (message != null) {
            switch (message.getType()) {
                case PHARMACY_IMG:
                    result = selfId == message.getSenderId() ? 3 : 2;
                    break;
                case PHARMACY_TXT:
                    result = selfId == message.getSenderId() ? 1 : 0;
                    break;
                case DRUG:
                    result = 4;
                    break;
                case SYSTEM:
                case UNKNOWN:
                    result = 5;
                    break;
            }
        }
        return result;
    }

    /**
     * Any request outcome just redraws the current list.
     */
    @Override
    public void onFailure(String url, int errorCode, int requestCode, ApiRequest request) {
        refreshData();
    }

    @Override
    public void onResult(Object result, int responseCode, BaseApiRequest request) {
        refreshData();
    }

    /**
     * Each branch reads a tag set during binding: the message on the status icon, the
     * PatientDetail on the prescription card, and the message on the image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status_id:
                PlanItem3 message = (PlanItem3) v.getTag();
                if (statusListener != null && message != null) {
                    statusListener.onResend(message);
                }
                break;
            case R.id.chat_drug_layout:
                PatientDetail patient = (PatientDetail) v.getTag(R.id.common_data);
                if (patient != null && drugListener != null) {
                    drugListener.onDrugSelected(patient);
                }
                break;
            case R.id.chat_img_id:
                PlanItem3 item = (PlanItem3) v.getTag();
                if (item != null) {
                    ImgDetActivity.start(item.getImageUrl(), getContext());
                }
                break;
        }
    }

    /**
     * Always consumes the long press. The hosting context must be a FragmentActivity for the cast
     * to work. The current time is used as the fragment tag.
     */
    @Override
    public boolean onLongClick(View view) {
        PlanItem3 data = (PlanItem3) view.getTag(R.id.data_id);
        if (data != null) {
            OnGrpChatLongClickFragment<PlanItem3> fragment = new OnGrpChatLongClickFragment<>();
            fragment.setDeleteListener(this);
            fragment.setCopyListener(this);
            fragment.showFor(((FragmentActivity) getContext()).getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), data);
        }
        return true;
    }

    /**
     * Only TXT and SYSTEM messages are copied, as plain text with an empty label; other types are
     * ignored silently.
     */
    @Override
    public void onCopy(PlanItem3 message) {
        if (message != null) {
            MessageType type = message.getType();
            if (type == MessageType.TXT || type == MessageType.SYSTEM) {
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setPrimaryClip(ClipData.newPlainText("", message.getText()));
                showToast("已经复制到剪贴板");
            }
        }
    }

    /**
     * Updates the stored chat record, drops the row, then broadcasts chat_tab_refresh locally so
     * other screens can reload.
     */
    @Override
    public void onDelete(PlanItem3 message) {
        if (message != null) {
            DbHelper.getInstance().updateChatRecordTime(message.getConversationId(), message.getSenderId(), message.getMsgId());
            removeItem(message);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("chat_tab_refresh"));
        }
    }

    /**
     * Asks for the largest possible position so the list jumps to its end, where the newest
     * messages sit.
     */
    @Override
    public void replaceItems(List<PlanItem3> newItems) {
        super.replaceItems(newItems);
        getListView().setSelection(Integer.MAX_VALUE);
    }

    // 图片开始加载
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Reserves imageSize height while loading so the row does not collapse. It also shows the
        // loading layout, found through the image_id tag that bindImageMessage set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = imageSize;
        view.setLayoutParams(params);
        View loadingLayout = ((View) view.getTag(R.id.image_id)).findViewById(R.id.loading_layout_id);
        loadingLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the loading layout and shows the load_fail_bg image at its natural size.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        View loadingLayout = ((View) view.getTag(R.id.image_id)).findViewById(R.id.loading_layout_id);
        loadingLayout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        ((ImageView) view).setImageResource(R.drawable.load_fail_bg);
    }

    /**
     * An empty URI or a null bitmap is treated as a failure and shows the failure image instead.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (TextUtils.isEmpty(imageUri) || loadedImage == null) {
            onLoadingFailed(imageUri, view, new FailReason(FailReason.FailType.UNKNOWN, new IllegalArgumentException("url is empty")));
        } else if (view != null) {
            View loadingLayout = ((View) view.getTag(R.id.image_id)).findViewById(R.id.loading_layout_id);
            loadingLayout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
            ((ImageView) view).setImageBitmap(loadedImage);
        }
    }

    // 图片加载取消
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * Builds a spannable that can hold smileys and links. It tags the message for long press and
     * clears any click listener the bubble layout may carry.
     */
    private void bindTextMessage(TextHolder holder, PlanItem3 message) {
        holder.text.setText(SmileySpanHelper.buildLinkSpannable(getContext(), message.getText(), null));
        holder.text.setTag(R.id.data_id, message);
        holder.layout.setOnClickListener(null);
    }

    /**
     * The message text is JSON, parsed into a PatientDetail only once per message id and then kept
     * in drugCache. On a JSONException the row's views are left as they are.
     */
    private void bindDrugMessage(DrugHolder holder, PlanItem3 message) {
        try {
            PatientDetail detail = drugCache.get(message.getMsgId());
            if (detail == null) {
                detail = new PatientDetail(new JSONObject(message.getText()));
                drugCache.put(message.getMsgId(), detail);
            }
            holder.layout.setTag(R.id.common_data, detail);
            holder.nameView.setText(detail.getName() == null ? "" : "姓名 : ".concat(detail.getName()));
            // A gender value of 1 shows the male string; any other value shows the female string.
            holder.gender.setText(String.format(Locale.CHINA, "性别 : %1$s", getContext().getString(
                    detail.getGender() == 1 ? R.string.common_male : R.string.common_female)));
            holder.diagnosis.setText(String.format("临床诊断 : %1$s", detail.getDiagnosis()));
            holder.age.setText(String.format(Locale.CHINA, "年龄 : %1$d", detail.getAge()));
            holder.drugItems.setText(detail.getDrugName() == null ? "用药 : 无" : detail.getDrugName());
            holder.usage.setText(String.format(Locale.CHINA, "用法 : %1$s", detail.getUsage()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * System rows show the raw text and keep the message under data_id for long press.
     */
    private void bindSystemMessage(SystemHolder holder, PlanItem3 message) {
        holder.text.setText(message.getText());
        holder.text.setTag(R.id.data_id, message);
    }

    /**
     * Stores the message under the default tag (used by the click to the image viewer) and under
     * data_id (used by long press). It stores the image layout under image_id for the loading
     * callbacks, and uses fallbackOptions once getDataReady() is true.
     */
    private void bindImageMessage(ImageHolder holder, PlanItem3 message) {
        holder.image.setTag(message);
        holder.image.setOnClickListener(this);
        holder.image.setTag(R.id.data_id, message);
        holder.image.setTag(R.id.image_id, holder.imageLayout);
        holder.imageLayout.setOnClickListener(null);
        ImageLoader.getInstance().displayImage(message.getImageUrl(), holder.image, getDataReady() ? fallbackOptions : imageOptions, this);
    }

    /**
     * A resend is raised only while a listener is set; tapping a failed message's icon otherwise
     * does nothing.
     */
    public void setStatusListener(ResendListener listener) {
        statusListener = listener;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addObserver(DrugSelectListener drugSelectListener) {
        drugListener = drugSelectListener;
    }

    public interface DrugSelectListener {
        void onDrugSelected(PatientDetail detail);
    }

    public interface ResendListener {
        void onResend(PlanItem3 message);
    }
}
