/*
 * Renders one conversation's messages in a pull-to-refresh list, using a single row layout that
 * holds a view for each kind of message, with only the matching one shown. bindMessage works out
 * whether the logged-in user sent the message, sets avatars, the timestamp and the visibility of
 * each layout by MessageType, then hands off to a per-type bind method. Those methods parse the
 * JSON kept in the message remark and store data in view tags, which onClick and onLongClick read
 * back to open screens or call the listeners the host registers through the setters. The shared
 * item list changes by loading older rows from the database, by adding, by updating rows matched
 * on user id and start time, and by deleting. Each of these changes ends with refreshData.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.ArticleInfoActivity;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.EduMainActivity2;
import com.lanmelix.mobdoc.doc.activity.ExamTpInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ImgDetActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInfoActivity;
import com.lanmelix.mobdoc.doc.activity.SimpleWebActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Appointment2;
import com.lanmelix.mobdoc.doc.bean.Article3;
import com.lanmelix.mobdoc.doc.bean.BannerInfo;
import com.lanmelix.mobdoc.doc.bean.CheckingRecord;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.bean.InquiryMessage;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PaymentRecord;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PlanItem2;
import com.lanmelix.mobdoc.doc.bean.PrescribeMessage;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.bean.TimedLink;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.chat.VoicePlayer;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.OnChatLongClickFragment;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.AmrRecordUploadRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.BeanUrlRequest;
import com.lanmelix.mobdoc.doc.request.ChatListRequest;
import com.lanmelix.mobdoc.doc.request.ChatProgressActivity;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.ResponseHandler;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.util.ChatMessageTextUtils;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.lanmelix.mobdoc.tracking.Analytics;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息的控制器
 */
public class ChatAdapter2 extends PtrListAdapter2<ScheduleItem, ChatListRequest, Object> implements View.OnClickListener, View.OnLongClickListener, com.nostra13.universalimageloader.core.listener.ImageLoadingListener, SmileySpanHelper.OnLinkClickListener, OnChatLongClickFragment.CopyListener, OnChatLongClickFragment.DeleteListener, FailureListener, ResultCallback<Object> {

    /** 保存当前的对话 */
    private Patient conversation;

    /** 消息列表 */
    private LinkedList<ScheduleItem> messages;

    /** like 图标 */
    private Drawable likeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.like_ic);

    /** 图片消息加载器定义 */
    private DisplayImageOptions defaultImageOptions, avatarImageOptions, articleImageOptions;

    /**
     * Margin in pixels, set to 50dp in the constructor. bindAudio puts it on the side of the voice
     * icon that faces away from the sender's avatar.
     */
    private int avatarMargin;

    /** 外部监听 */
    private ResendListener resendListener;
    /**
     * Gets the accept or reject taps from appointment cards. When it is null, those taps do
     * nothing.
     */
    private AppointmentListener actionListener;
    /**
     * Called when the user taps their own avatar on the right. When it is null, the tap is ignored
     * and no analytics event is sent.
     */
    private GoToMeListener goToMeListener;
    /**
     * Called when a thank-you row is tapped. The host handles it, and any JSONException it throws
     * is logged by onClick.
     */
    private ThankListener thankListener;
    /**
     * Gets the message and its parsed PrescribeMessage when the detail button on a prescription
     * card is tapped.
     */
    private PrescriptionDetailListener prescriptionListener;
    /**
     * Gets the message and its parsed InquiryMessage when the detail button on an inquiry card is
     * tapped.
     */
    private InquiryDetailListener inquiryListener;

    /**
     * 点击重发失败消息的回调
     */
    public interface ResendListener {
        /**
         * Called from onClick with the message tagged on the resend marker. bindState shows that
         * marker only when the message status is FAIL.
         */
        void onResend(ScheduleItem message);
    }

    /**
     * Lets the host act on an appointment card. Each button stores both the card's Appointment2
     * and its message, so the callback gets both.
     */
    public interface AppointmentListener {
        /**
         * 选择接受或者拒绝预约的时候的回调
         * @param message 产生操作的消息
         * @param accept true 接受预约 false 拒绝预约
         */
        void onAppointmentAction(ScheduleItem message, Appointment2 appointment, boolean accept);
    }

    public interface GoToMeListener {
        /**
         * Has no arguments, because tapping the right-hand avatar always means the current user.
         */
        void onGoToMe();
    }

    public interface ThankListener {
        /**
         * May throw JSONException. onClick catches it and logs it.
         */
        void onThank(ScheduleItem message) throws JSONException;
    }

    public interface PrescriptionDetailListener {
        /**
         * The PrescribeMessage is built from the remark at the time of the click, not taken from a
         * cached copy.
         */
        void onPrescriptionDetail(ScheduleItem message, PrescribeMessage prescription) throws JSONException;
    }

    public interface InquiryDetailListener {
        /**
         * As with prescriptions, inquiryMessage is parsed from the remark each time the button is
         * clicked.
         */
        void onInquiryDetail(ScheduleItem message, InquiryMessage inquiryMessage) throws JSONException;
    }


    /**
     * Convenience constructor for callers that don't need an IntListener. It passes null for it.
     */
    public ChatAdapter2(PtrFrameLayout container, AbsListView listView, ChatListRequest src){
        this(container, listView, src, null);
    }

    /**
     * The order of steps matters. The base class must receive the list before getItems() can be
     * cast, and the conversation must be set before any row binds its avatar. The list is then
     * attached to the view and scrolled to the newest message.
     */
    public ChatAdapter2(PtrFrameLayout container, AbsListView listView, ChatListRequest src, IntListener listener) {
        // A new LinkedList is passed to the base class as the backing store, so the messages field
        // and getItems() refer to the same list.
        super(container, listView, src, listener, new LinkedList<ScheduleItem>());
        // setCompoundDrawables in bindText draws a drawable only within its bounds. Without these
        // bounds the like icon would take up no space.
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        // Options for chat images. They are copied from the app's load-fail options, but have no
        // placeholder while loading (resource 0) and use a plain displayer, so the loading overlay
        // set in onLoadingStarted is what the user sees.
        defaultImageOptions = new DisplayImageOptions.Builder().cloneFrom(AppManager.getLoadFailOptions()).showImageOnLoading(0).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
        // Despite its name, bindImage uses this once getDataReady() is true. bindResult and bindH5
        // read the same options straight from AppManager.
        avatarImageOptions = AppManager.getLoadFailOptions();
        // Article previews are cached in memory and on disk, so rebinding a recycled row doesn't
        // fetch the image again.
        articleImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // This cast works only because the constructor passed a LinkedList to super.
        // onRefreshBegin depends on the list supporting insertion at index 0.
        messages = (LinkedList<ScheduleItem>) getItems();
        // The conversation's patient provides the left avatar, the id for database queries and the
        // feature value checked before opening patient details.
        conversation = src.getPatient();
        // The adapter attaches itself to the list, so callers must not call setAdapter again.
        listView.setAdapter(this);
        // Stored once in pixels, so bindAudio doesn't convert units for every row.
        avatarMargin = AppManager.getInstance().dpToPx(50);
        // Scrolls to the newest message if the list already has data when it is built.
        refreshSelection();
    }

    /**
     * 列表停在最后一条（最新的消息）
     */
    private void refreshSelection() {
        // With an empty list, getCount() - 1 would be -1, so the scroll is skipped.
        if (getCount() > 0) {
            getListView().setSelection(getCount() - 1);
        }
    }

    /**
     * Called by the base class once for each newly inflated row. The ViewHolder it returns comes
     * back later as the Object handed to bindView.
     */
    @Override
    protected Object createHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * Every row uses the same layout, whatever the message type, so recycled rows can show any
     * type once bindMessage resets the visibility of each layout.
     */
    @Override
    protected View createItemView(Context context) {
        // The row is inflated with a null parent, so the list gives it layout params when it is
        // attached.
        return LayoutInflater.from(context).inflate(R.layout.chat_item_layout, null);
    }

    /**
     * Holds a reference to each layout inside a chat row. The bind methods switch these on and off
     * and tag them, rather than inflating a separate layout for each type.
     */
    static class ViewHolder {
        TextView timeView;
        ImageView leftAvatar, rightAvatar;
        LinearLayout contentContainer;
        TextView likeView;
        ViewGroup textLayout, imageLayout, audioLayout, resultLayout;
        ViewGroup appointmentLayout, examLayout, educationLayout, stateLayout, systemLayout, articleLayout, progressLayout,
                thankLayout, drugLayout, prescriptionLayout, inquiryLayout;
    }

    /**
     * Click and long-click listeners are attached here, once per inflated row. Per-message data
     * reaches the handlers only through the view tags that the bind methods set on each bind.
     */
    protected ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.timeView = (TextView) view.findViewById(R.id.time_id);
        holder.leftAvatar = (ImageView) view.findViewById(R.id.left_avatar_id);
        holder.leftAvatar.setOnClickListener(this);
        holder.rightAvatar = (ImageView) view.findViewById(R.id.right_avatar_id);
        holder.rightAvatar.setOnClickListener(this);
        holder.contentContainer = (LinearLayout) view.findViewById(R.id.chat_content_container_id);
        holder.likeView = (TextView) view.findViewById(R.id.like_id);
        holder.likeView.setOnClickListener(this);
        holder.textLayout = (FrameLayout)view.findViewById(R.id.chat_txt_layout);
        holder.textLayout.setOnClickListener(this);
        holder.imageLayout = (FrameLayout)view.findViewById(R.id.chat_img_layout);
        holder.imageLayout.setOnClickListener(this);
        holder.audioLayout = (FrameLayout)view.findViewById(R.id.chat_audio_layout);
        holder.resultLayout = (FrameLayout)view.findViewById(R.id.chat_result_layout);
        holder.resultLayout.setOnClickListener(this);
        holder.appointmentLayout = (FrameLayout)view.findViewById(R.id.chat_appointment_layout);
        // The accept and reject buttons handle clicks, not the appointment container. Each button
        // has its own tags set in bindAppointment.
        holder.appointmentLayout.findViewById(R.id.common_accept).setOnClickListener(this);
        holder.appointmentLayout.findViewById(R.id.common_reject).setOnClickListener(this);
        holder.examLayout = (FrameLayout)view.findViewById(R.id.chat_exam_layout);
        holder.examLayout.setOnClickListener(this);
        // The inner card of a received questionnaire has its own click target, and it is tagged
        // with a TimedLink instead of the message.
        holder.examLayout.findViewById(R.id.exam_layout_id).setOnClickListener(this);
        holder.educationLayout = (FrameLayout)view.findViewById(R.id.chat_education_layout);
        holder.educationLayout.setOnClickListener(this);
        holder.systemLayout = (FrameLayout)view.findViewById(R.id.chat_system_msg_layout);
        holder.systemLayout.setOnClickListener(this);
        holder.stateLayout = (FrameLayout)view.findViewById(R.id.chat_state_layout);
        holder.stateLayout.setOnClickListener(this);
        // The resend marker shown by bindState when sending failed. onClick passes its tagged
        // message to resendListener.
        holder.stateLayout.findViewById(R.id.chat_state_left_id).setOnClickListener(this);
        holder.articleLayout = (ViewGroup)view.findViewById(R.id.xbld_layout);
        holder.articleLayout.setOnClickListener(this);
        holder.progressLayout = (ViewGroup)view.findViewById(R.id.chat_progress_layout_id);
        // Treatment-confirmation rows open ChatProgressActivity when tapped. See the
        // chat_progress_layout_id case in onClick.
        holder.progressLayout.setOnClickListener(this);
        holder.thankLayout  = (ViewGroup)view.findViewById(R.id.thank_layout_id);
        holder.thankLayout.setOnClickListener(this);
        holder.drugLayout = (ViewGroup)view.findViewById(R.id.chat_drug_layout);
        holder.drugLayout.setOnClickListener(this);
        holder.prescriptionLayout = (ViewGroup)view.findViewById(R.id.prescription_layout_id);
        // Only the detail button on a prescription card is clickable. bindPrescription tags it
        // under the common_data key.
        holder.prescriptionLayout.findViewById(R.id.check_prescription_detail).setOnClickListener(this);
        holder.inquiryLayout = (ViewGroup)view.findViewById(R.id.inquiry_layout_id);
        // The same applies to inquiry cards: only the detail button responds, and its message is
        // tagged under common_data.
        holder.inquiryLayout.findViewById(R.id.check_inquiry_detail).setOnClickListener(this);
        /** 长按事件**/
        /**
         * 长按文字
         * */
        holder.textLayout.setOnLongClickListener(this);
        // The inner TextView gets the long-click listener as well, and bindText tags it with the
        // same message. A long press on the text therefore opens the same menu as a long press on
        // the bubble around it.
        holder.textLayout.findViewById(R.id.chat_txt_id).setOnLongClickListener(this);
        /**
         * 长按图片
         * */
        holder.imageLayout.setOnLongClickListener(this);
        /**
         * 长按音频
         * */
        holder.audioLayout.setOnLongClickListener(this);
        /**
         * 长按报告
         * */
        holder.resultLayout.setOnLongClickListener(this);
        /**
         * 长按宣教
         * */
        holder.educationLayout.setOnLongClickListener(this);
        /**
         * 长按面诊
         * */
        holder.appointmentLayout.setOnLongClickListener(this);
        /**
         * 长按问卷
         * */
        holder.examLayout.setOnLongClickListener(this);
        /**
         * 长按系统通知
         * */
        holder.systemLayout.setOnLongClickListener(this);
        /**
         * 长按治疗确认
         * */
        holder.progressLayout.setOnLongClickListener(this);
        // Article, thank-you, drug, state and card rows get no long-click listener, so pressing
        // and holding them does not open the copy and delete menu.
        return holder;
    }

    /**
     * The base class passes the holder as Object. It is cast back to the ViewHolder that
     * createHolder built.
     */
    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, ScheduleItem item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindMessage(viewHolder, position, convertView, parent, item);
    }

    /**
     * Rows are recycled, so this must set the visibility and gravity of each layout on every bind
     * before the type-specific method runs. Otherwise a row would keep showing the previous
     * message's layout.
     */
    protected void bindMessage(ViewHolder holder, int position, View convertView, ViewGroup parent, ScheduleItem message) {
        // If a message fails while binding, the catch below logs it and leaves that row partly
        // filled rather than crashing the list.
        try {
            // A message counts as sent by the current user when its user id matches the logged-in
            // user's id. This choice controls the avatar side, bubble backgrounds and several
            // type-specific branches.
            boolean myself = message.getUserId() == AppManager.getInstance().getUserInfo().getId();
            MessageType type = message.getSource();
            holder.rightAvatar.setVisibility(myself ? View.VISIBLE : View.GONE);
            holder.leftAvatar.setVisibility(myself ? View.GONE : View.VISIBLE);
            // Own messages show the doctor's avatar on the right. Other messages show the
            // patient's head icon on the left, each with its own image options.
            ImageLoader.getInstance().displayImage(myself ? AppManager.getInstance().getUserInfo().getDoctor().getAvatar() : conversation.getHeadIconPath(), myself ? holder.rightAvatar : holder.leftAvatar, myself ? AppManager.getDoctorAvatarOptions() : AppManager.getPatientAvatarOptions());
            // The time header is always shown on the first row, and otherwise only when the gap
            // from the previous message is more than a minute. For example, a message ending
            // 45,000 ms after the previous one hides the header (45,000 ≤ 60,000), while a gap of
            // 90,000 ms shows it.
            holder.timeView.setVisibility(position != 0 && message.getEndTime() - ((ScheduleItem) getItem(position - 1)).getEndTime() <= 60 * 1000 ? View.GONE : View.VISIBLE);
            if (holder.timeView.getVisibility() == View.VISIBLE) {
                holder.timeView.setText(DateUtils.formatChatTime(message.getEndTime()));
            }
            // This is the default alignment. Centred card types such as system, education, article
            // and appointment messages change it again in their own bind methods.
            holder.contentContainer.setGravity(myself ? Gravity.END : Gravity.START);
            holder.textLayout.setVisibility(type == MessageType.TXT ? View.VISIBLE : View.GONE);
            holder.imageLayout.setVisibility(type == MessageType.IMG ? View.VISIBLE : View.GONE);
            holder.audioLayout.setVisibility(type == MessageType.AUDIO ? View.VISIBLE : View.GONE);
            // RESULT and H5 share the same result layout. The click handler tells them apart using
            // the message source.
            holder.resultLayout.setVisibility(type == MessageType.RESULT || type == MessageType.H5 ? View.VISIBLE : View.GONE);
            holder.appointmentLayout.setVisibility(type == MessageType.APPOINTMENT ? View.VISIBLE : View.GONE);
            holder.examLayout.setVisibility(type == MessageType.EXAM ? View.VISIBLE : View.GONE);
            holder.educationLayout.setVisibility(type == MessageType.EDUCATION ? View.VISIBLE : View.GONE);
            // UNKNOWN messages use the system layout, so they show as plain centred text.
            holder.systemLayout.setVisibility((type == MessageType.SYSTEM || type == MessageType.UNKNOWN) ? View.VISIBLE : View.GONE);
            holder.articleLayout.setVisibility(type == MessageType.ARTICLE ? View.VISIBLE : View.GONE);
            holder.progressLayout.setVisibility(type == MessageType.TREATMENT_CONFIRM ? View.VISIBLE : View.GONE);
            holder.thankLayout.setVisibility(type == MessageType.XINYI ? View.VISIBLE : View.GONE);
            holder.drugLayout.setVisibility(type == MessageType.DRUG ? View.VISIBLE : View.GONE);
            // The like button is hidden by default on every bind. Only bindText shows it again,
            // and only for the user's own text messages.
            holder.likeView.setVisibility(View.GONE);
            holder.prescriptionLayout.setVisibility(type == MessageType.PRESCRIPTION_FOR_FRIEND ? View.VISIBLE : View.GONE);
            holder.inquiryLayout.setVisibility(type == MessageType.INQUIRY_FOR_FRIEND ? View.VISIBLE : View.GONE);
            // The send state is bound before the type switch, so it applies to all message types.
            bindState(holder, position, convertView, parent, message, myself);
            // The type-specific method runs after the defaults above and may change them, for
            // example by hiding both avatars. DRUG has no case here, so its row gets only the
            // visibility settings above.
            switch (type) {
                case TXT: bindText(holder, position, convertView, parent, message, myself);
                    break;
                case IMG: bindImage(holder, position, convertView, parent, message, myself);
                    break;
                case AUDIO: bindAudio(holder, position, convertView, parent, message, myself);
                    break;
                case EXAM: bindExam(holder, position, convertView, parent, message, myself);
                    break;
                case EDUCATION: bindEducation(holder, position, convertView, parent, message, myself);
                    break;
                case RESULT: bindResult(holder, position, convertView, parent, message, myself);
                    break;
                case APPOINTMENT: bindAppointment(holder, position, convertView, parent, message, myself);
                    break;
                case SYSTEM:
                case UNKNOWN:
                      bindSystem(holder, position, convertView, parent, message, myself);
                    break;
                case ARTICLE: bindArticle(holder, position, convertView, parent, message, myself);
                    break;
                case TREATMENT_CONFIRM: bindTreatmentConfirm(holder, position, convertView, parent, message, myself);
                    break;
                case XINYI: bindThank(holder, position, convertView, parent, message, myself);
                    break;
                case H5: bindH5(holder, position, convertView, parent, message, myself);
                    break;
                case PRESCRIPTION_FOR_FRIEND: bindPrescription(holder, position, convertView, parent, message, myself);
                    break;
                case INQUIRY_FOR_FRIEND: bindInquiry(holder, position, convertView, parent, message, myself);
                    break;
                default : break;
            }
        } catch (RuntimeException e) {
            // A JSONException from parsing a remark lands in the second catch. Either way the
            // error is logged and the row stays as far as it got.
            LogUtil.error(String.format("chat适配器运行时异常： %s", e.getLocalizedMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.error(String.format("chat适配器未知类型异常： %s", e.getLocalizedMessage()));
            e.printStackTrace();
        }
    }

    /**
     * 绑定文字消息
     */
    private void bindText(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) {
        // The tag lets onLongClick and onClick recover the message from the bubble.
        holder.textLayout.setTag(message);
        holder.textLayout.setBackgroundResource(myself ? R.drawable.right_chat_selector : R.drawable.left_chat_selector);
        TextView contentTxt = (TextView) holder.textLayout.findViewById(R.id.chat_txt_id);
        // The text is turned into a spannable with smileys and links. Link taps come back to this
        // adapter through onLinkClick.
        contentTxt.setText(SmileySpanHelper.buildLinkSpannable(getContext(), message.getTitle(), this));
        // Links in a TextView do nothing when tapped unless a LinkMovementMethod is set.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // The inner TextView gets the same message tag as its bubble, so a long press on either
        // opens the menu for this message.
        contentTxt.setTag(message);
        if (myself) {
            holder.likeView.setVisibility(View.VISIBLE);
            holder.likeView.setTag(message);
            // The liked state is read from the remark: a remark of "1" means the text has already
            // been saved as a quick reply.
            boolean liked = isLiked(message);
            holder.likeView.setSelected(isLiked(message));
            holder.likeView.setText(liked ? R.string.liked : R.string.to_like);
            // The like icon appears only once liked. Because of the bounds set in the constructor,
            // the icon shows at its own minimum size.
            holder.likeView.setCompoundDrawables(liked ? likeDrawable : null, null, null, null);
        }
    }

    /**
     * 绑定图片消息
     */
    private void bindImage(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) {
        // The tag is read by the chat_img_layout case in onClick to open the full-size image from
        // the remark.
        holder.imageLayout.setTag(message);
        holder.imageLayout.setBackgroundResource(myself ? R.drawable.right_chat_selector : R.drawable.left_chat_selector);
        ImageView image = (ImageView)holder.imageLayout.findViewById(R.id.chat_img_id);
        // The ImageView is tagged with its container, so the image-loading callbacks can find the
        // loading_layout_id overlay next to it.
        image.setTag(holder.imageLayout);
        // The remark holds the image URI. This adapter is the loading listener, and its callbacks
        // handle the overlay and the failure image.
        ImageLoader.getInstance().displayImage(message.getRemark(), image, getDataReady() ? avatarImageOptions : defaultImageOptions, this);
    }

    /**
     * 绑定音频消息
     */
    private void bindAudio(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) {
        // Tagged for the long-click menu. Ordinary clicks on this layout go to the VoicePlayer set
        // below.
        holder.audioLayout.setTag(message);
        holder.audioLayout.setBackgroundResource(myself ? R.drawable.right_chat_selector : R.drawable.left_chat_selector);
        ImageView imageView = (ImageView) holder.audioLayout.findViewById(R.id.chat_audio_id);
        ((FrameLayout.LayoutParams) imageView.getLayoutParams()).setMargins(myself ? avatarMargin : 0, 0, myself ? 0 : avatarMargin, 0);
        // A new player is built on each bind and set as the click listener for both the icon and
        // the bubble. Tapping either one plays the same message.
        VoicePlayer player = new VoicePlayer(message, this, 1);
        imageView.setOnClickListener(player);
        holder.audioLayout.setOnClickListener(player);
        // This message's count field holds a MediaStatus code, which selects the icon state below.
        int status = message.getCount();
        // Default icon. The branches below change it only for PLAYING, or put back the same image
        // for some of the other codes.
        imageView.setImageResource(myself ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
        // While playing, the icon switches to an animation and starts it. The cast needs these
        // resources to be AnimationDrawable.
        if (status == MediaStatus.PLAYING.getCode()) {
            imageView.setImageResource(myself ? R.drawable.voice_anim_bg_right : R.drawable.voice_anim_bg_left);
            ((AnimationDrawable) imageView.getDrawable()).start();
        } else if (status == MediaStatus.SUCCESS.getCode() || status == MediaStatus.SENDING.getCode()) {
            // Sent or still sending messages show the still icon that faces the sender's side.
            imageView.setImageResource(myself ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
        } else if (status == MediaStatus.DOWNLOADING.getCode()) {
            // The download request is started from bind. It therefore runs again whenever this row
            // is rebound while the status is still DOWNLOADING.
            new AmrRecordUploadRequest(message.getTitle(), message.getUserId(), message.getStartTime(), 1).execute();
        } else if(status == MediaStatus.FAIL.getCode()) {
            // A failed message only resets the icon when it is the user's own. Received messages
            // keep the default set above.
            if(myself) {
                imageView.setImageResource(R.drawable.chatto_voice_playing);
            }
        }
    }

    /**
     * 绑定问卷消息
     */
    private void bindExam(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) throws JSONException {
        // The user's own questionnaire messages show a centred text line. Received ones show a
        // card with the name, so exactly one of the two views is visible.
        holder.examLayout.findViewById(R.id.exam_tv_id).setVisibility(myself ? View.VISIBLE : View.GONE);
        holder.examLayout.findViewById(R.id.exam_layout_id).setVisibility(myself ? View.GONE : View.VISIBLE);
        holder.examLayout.setTag(message);
        if (myself) {
            // Own questionnaire messages show as centred notices with neither avatar and no bubble
            // background.
            holder.leftAvatar.setVisibility(View.GONE);
            holder.rightAvatar.setVisibility(View.GONE);
            holder.contentContainer.setGravity(Gravity.CENTER);
            holder.examLayout.setBackgroundResource(0);
            TextView contentTv = (TextView) holder.examLayout.findViewById(R.id.exam_tv_id);
            // The text view gets its click listener here and not in createViewHolder, and its tag
            // below is read by the exam_tv_id case.
            contentTv.setOnClickListener(this);
            contentTv.setText(message.getTitle());
            // An empty remark gives an empty JSONObject instead of a parse error. Malformed JSON
            // still throws, and bindMessage logs it.
            contentTv.setTag(new ExamTemplate(!TextUtils.isEmpty(message.getRemark()) ? new JSONObject(message.getRemark()) : new JSONObject()));
        } else {
            // Received questionnaires show the left avatar again and use the left bubble
            // background.
            holder.leftAvatar.setVisibility(View.VISIBLE);
            holder.examLayout.setBackgroundResource(R.drawable.left_chat_selector);
            // TimedLink is parsed from the remark, with "{}" used when the remark is empty. Its
            // URL is opened by the exam_layout_id click.
            TimedLink link = new TimedLink(TextUtils.isEmpty(message.getRemark()) ? "{}" : message.getRemark());
            ((TextView) holder.examLayout.findViewById(R.id.name_id)).setText(link.getName() == null ? "" : link.getName());
            // The card is tagged with the parsed link instead of the message, so clicking it needs
            // no second parse.
            holder.examLayout.findViewById(R.id.exam_layout_id).setTag(link);
        }
    }

    /**
     * 绑定宣教消息
     */
    private void bindEducation(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) throws JSONException{
        // Education messages always show as centred notices without avatars, whoever sent them.
        holder.leftAvatar.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.contentContainer.setGravity(Gravity.CENTER);
        holder.educationLayout.setTag(message);
        holder.educationLayout.setBackgroundResource(0);
        TextView contentText = (TextView) holder.educationLayout.findViewById(R.id.education_tv_id);
        contentText.setOnClickListener(this);
        contentText.setText(message.getTitle());
        // Only the URL string is stored as the tag. onClick turns a null tag into "" before
        // starting EduMainActivity2.
        contentText.setTag(new Education(!TextUtils.isEmpty(message.getRemark()) ? new JSONObject(message.getRemark()) : new JSONObject()).getUrl());
    }

    /**
     * 绑定报告消息
     */
    private void bindResult(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) throws JSONException {
        holder.resultLayout.setTag(message);
        holder.resultLayout.setBackgroundResource(myself ? R.drawable.right_chat_selector : R.drawable.left_chat_selector);
        // CheckingRecord is parsed from the remark, with "{}" used when it is empty. Null item
        // names and purposes are shown as empty text below.
        CheckingRecord record = new CheckingRecord(TextUtils.isEmpty(message.getRemark()) ? "{}" : message.getRemark());
        ((TextView) holder.resultLayout.findViewById(R.id.name_id)).setText(record.getItemName() == null ? "" : record.getItemName());
        ((TextView) holder.resultLayout.findViewById(R.id.common_content_id)).setText(record.getCheckingPurpose() == null ? "" : record.getCheckingPurpose());
        ImageView imageView = (ImageView) holder.resultLayout.findViewById(R.id.common_image_view_id);
        // Uses the load-fail options once getDataReady() is true. Until then it uses
        // defaultImageOptions, which has no loading placeholder.
        DisplayImageOptions options = getDataReady() ? AppManager.getLoadFailOptions() : defaultImageOptions;
        ImageLoader.getInstance().displayImage(record.getPreviewImgUrl(), imageView, options);
    }

    /**
     * 绑定面诊消息
     */
    private void bindAppointment(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) throws JSONException {
        // Appointment cards are centred with no avatars and no bubble background.
        holder.rightAvatar.setVisibility(View.GONE);
        holder.leftAvatar.setVisibility(View.GONE);
        holder.contentContainer.setGravity(Gravity.CENTER);
        holder.appointmentLayout.setBackgroundResource(0);
        holder.appointmentLayout.setTag(message);
        // The purpose and start date come from the parsed Appointment2. The date pattern uses %<
        // to reuse one argument three times, giving year, month and day with Chinese unit
        // characters.
        Appointment2 appointment = new Appointment2(TextUtils.isEmpty(message.getRemark()) ? "{}" : message.getRemark());
        ((TextView)holder.appointmentLayout.findViewById(R.id.name_id)).setText(appointment.getPurpose());
        ((TextView)holder.appointmentLayout.findViewById(R.id.time_id)).setText(String.format("%tY年%<tm月%<td日", appointment.getStartTime()));
        // Each button stores the Appointment2 as its default tag and the message under the
        // chat_single_chat_id key. onClick acts only when the keyed message is present.
        holder.appointmentLayout.findViewById(R.id.common_accept).setTag(appointment);
        holder.appointmentLayout.findViewById(R.id.common_accept).setTag(R.id.chat_single_chat_id, message);
        holder.appointmentLayout.findViewById(R.id.common_reject).setTag(appointment);
        holder.appointmentLayout.findViewById(R.id.common_reject).setTag(R.id.chat_single_chat_id, message);
    }

    /**
     * 绑定系统消息
     */
    private void bindSystem(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) {
        // System and unknown messages are centred plain text, with no avatars and no background.
        holder.leftAvatar.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.contentContainer.setGravity(Gravity.CENTER);
        holder.systemLayout.setTag(message);
        holder.systemLayout.setBackgroundResource(0);
        ((TextView) holder.systemLayout.findViewById(R.id.system_tv_id)).setText(message.getTitle() == null ? "" : message.getTitle());
    }

    /**
     * 绑定文章消息
     */
    private void bindArticle(ViewHolder holder, int position, View convertView, ViewGroup patient, ScheduleItem message, boolean myself) throws JSONException {
        // Article cards are centred with no avatars and no bubble background.
        holder.leftAvatar.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.contentContainer.setGravity(Gravity.CENTER);
        holder.articleLayout.setBackgroundResource(0);
        holder.articleLayout.setTag(message);
        Article3 article = new Article3(TextUtils.isEmpty(message.getRemark()) ? "{}" : message.getRemark());
        ((TextView)holder.articleLayout.findViewById(R.id.title_id)).setText(article.getTitle());
        ((TextView)holder.articleLayout.findViewById(R.id.content_id)).setText(article.getPreviewContent());
        final ImageView image = (ImageView) holder.articleLayout.findViewById(R.id.image_id);
        // The preview height is worked out after layout, once the width is known. For example, a
        // measured width of 1080 px gives a height of (int)(1080 / 2.81) = 384 px.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.height = (int) (image.getMeasuredWidth() / 2.81f);
                image.setLayoutParams(params);
                // The listener removes itself after one run, so each bind changes the height once
                // and it doesn't run again on every layout pass.
                image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        ImageLoader.getInstance().displayImage(article.getPreviewImgUrl(), image, articleImageOptions);
        // This replaces the message tag set a few lines above. The article layout has no
        // long-click listener, so only onClick reads this tag, and it expects an Article3.
        holder.articleLayout.setTag(article);
    }

    /**
     * 绑定附加状态，显示发送中或发送失败
     */
    private void bindState(ViewHolder holder, int position, View v, ViewGroup parent, ScheduleItem message, boolean myself) {
        // The state area holds the resend marker and the send spinner. It is shown only when one
        // of them is visible.
        final TextView resend = (TextView) holder.stateLayout.findViewById(R.id.chat_state_left_id);
        final ProgressBar progress = (ProgressBar) holder.stateLayout.findViewById(R.id.common_progress_bar_id);
        resend.findViewById(R.id.chat_state_left_id).setOnClickListener(this);
        // The resend marker depends only on the FAIL status, so it can also appear next to
        // received messages in that state.
        holder.stateLayout.findViewById(R.id.chat_state_left_id).setVisibility(message.getCount() == MediaStatus.FAIL.getCode() ? View.VISIBLE : View.GONE);
        resend.setTag(message);
        // The spinner shows only for the user's own messages with status SENDING.
        progress.setVisibility(myself && message.getCount() == MediaStatus.SENDING.getCode() ? View.VISIBLE : View.GONE);
        // When both indicators are hidden, the whole state area is removed from layout.
        holder.stateLayout.setVisibility(resend.getVisibility() == View.VISIBLE || progress.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定治疗确认
     */
    private void bindTreatmentConfirm(ViewHolder holder, int position, View v, ViewGroup parent, ScheduleItem message, boolean myself) throws JSONException {
        // The plan is parsed by SessionHelper, which both this method and the progress-row click
        // use.
        holder.progressLayout.setBackgroundResource(myself ? R.drawable.right_chat_selector : R.drawable.left_chat_selector);
        holder.progressLayout.findViewById(R.id.common_confirm_id).setTag(message);
        holder.progressLayout.setTag(message);
        PlanItem2 plan = SessionHelper.parseTreatmentConfirm(message);
        ((TextView)holder.progressLayout.findViewById(R.id.name_id)).setText(plan.getTitle() == null ? "" : plan.getTitle());
        ((TextView)holder.progressLayout.findViewById(R.id.common_content_id)).setText(plan.getDescription() == null ? "" : plan.getDescription());
        // Once a plan is confirmed, the button shows the confirmed text in gray and is disabled.
        // Until then it shows "click to confirm" in blue.
        boolean isConfirm = plan.isConfirmed();
        TextView confirmTv = (TextView)holder.progressLayout.findViewById(R.id.common_confirm_id);
        confirmTv.setText(isConfirm ? R.string.common_been_confirmed : R.string.common_click_confirm);
        confirmTv.setTextColor(ContextCompat.getColor(getContext(), isConfirm ? R.color.common_gray_color_prefix : R.color.blue4));
        confirmTv.setEnabled(!isConfirm);
    }

    /**
     * 绑定心意
     */
    private void bindThank(ViewHolder holder, int position, View v, ViewGroup parent, ScheduleItem message, boolean myself) throws JSONException {
        holder.thankLayout.setTag(message);
        // Thank-you messages from others use their own background instead of the usual left
        // bubble.
        holder.thankLayout.setBackgroundResource(myself ? R.drawable.right_chat_selector : R.drawable.thankful_item_selector);
        // PaymentRecord is parsed from the remark, with an empty JSONObject used when the remark
        // is empty. Only its remark text is shown.
        PaymentRecord payment = new PaymentRecord(!TextUtils.isEmpty(message.getRemark()) ? new JSONObject(message.getRemark()) : new JSONObject());
        ((TextView)holder.thankLayout.findViewById(R.id.common_content_id)).setText(payment.getRemark() == null ? "" : payment.getRemark());
    }

    /**
     * 绑定H5
     */
    private void bindH5(ViewHolder holder, int position, View v, ViewGroup parent, ScheduleItem message, boolean myself) throws JSONException {
        // H5 messages reuse the result layout. The tag lets onClick read message.getSource() and
        // open the banner URL.
        holder.resultLayout.setTag(message);
        holder.resultLayout.setBackgroundResource(myself ? R.drawable.right_chat_selector : R.drawable.left_chat_selector);
        BannerInfo banner = new BannerInfo(TextUtils.isEmpty(message.getRemark()) ? "{}" : message.getRemark());
        // Titles longer than 20 characters are cut to 20 and end in "...". A title of exactly 20
        // characters doesn't match, because .+ needs at least one more character. A 25-character
        // title becomes its first 20 plus "...". A title containing a line break is left
        // unchanged, because . does not match it.
        String nameContent = banner.getTitle() == null ? "" : banner.getTitle().replaceAll("^(.{20}).+$", "$1...");
        ((TextView) holder.resultLayout.findViewById(R.id.name_id)).setText(nameContent);
        // The brief uses the same rule with a 30-character limit before "..." is added.
        nameContent = banner.getBrief() == null ? "" : banner.getBrief().replaceAll("^(.{30}).+$", "$1...");
        ((TextView) holder.resultLayout.findViewById(R.id.common_content_id)).setText(nameContent);
        ImageView imageView = (ImageView) holder.resultLayout.findViewById(R.id.common_image_view_id);
        // The same image option choice as in bindResult applies to the banner icon.
        DisplayImageOptions options = getDataReady() ? AppManager.getLoadFailOptions() : defaultImageOptions;
        ImageLoader.getInstance().displayImage(banner.getIconPath(), imageView, options);
    }

    /** 绑定患者询问 */
    private void bindInquiry(ViewHolder holder, int position, View v, ViewGroup parent, ScheduleItem message, boolean myself) throws JSONException {
        // Inquiry cards sit on the left without avatars and use a white rounded background.
        holder.leftAvatar.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.contentContainer.setGravity(Gravity.START);
        holder.inquiryLayout.setBackgroundResource(R.drawable.bg_corner_white_4dp);
        // The message is stored under the common_data key. onClick reparses its remark when the
        // detail button is pressed.
        holder.inquiryLayout.findViewById(R.id.check_inquiry_detail).setTag(R.id.common_data, message);
        JSONObject doc = !TextUtils.isEmpty(message.getRemark()) ? new JSONObject(message.getRemark()) : new JSONObject();
        // The patient line is joined from name, gender and age. A null in any of them prints as
        // "null", while null descriptions and diagnoses become empty text.
        InquiryMessage inquiryMessage = new InquiryMessage(doc);
        ((TextView) holder.inquiryLayout.findViewById(R.id.title_id))
                .setText(AppManager.getInstance().getString(R.string.prescription_consult_hint6));
        ((TextView) holder.inquiryLayout.findViewById(R.id.common_patient_id))
                .setText(String.format("%s，%s，%s", inquiryMessage.getName(), inquiryMessage.getGender(), inquiryMessage.getAge()));
        ((TextView) holder.inquiryLayout.findViewById(R.id.common_desc))
                .setText("病情描述：".concat(inquiryMessage.getDescription() == null ? "" : inquiryMessage.getDescription()));
        ((TextView) holder.inquiryLayout.findViewById(R.id.common_diagnose_id))
                .setText("原有诊断：".concat(inquiryMessage.getDiagnose() == null ? "" : inquiryMessage.getDiagnose()));
    }

    /** 绑定开处方 */
    private void bindPrescription(ViewHolder holder, int position, View v, ViewGroup parent, ScheduleItem message, boolean myself) throws JSONException {
        // Prescription cards sit on the right without avatars and use a blue rounded background.
        holder.leftAvatar.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.contentContainer.setGravity(Gravity.END);
        holder.prescriptionLayout.setBackgroundResource(R.drawable.bg_corner_blue_4dp);
        // The tag is stored under common_data, matching the check_prescription_detail case in
        // onClick.
        holder.prescriptionLayout.findViewById(R.id.check_prescription_detail).setTag(R.id.common_data, message);
        JSONObject doc = !TextUtils.isEmpty(message.getRemark()) ? new JSONObject(message.getRemark()) : new JSONObject();
        // The status code is turned into display text by SessionHelper.mapStatusText. A null
        // status is passed in as "".
        PrescribeMessage prescription = new PrescribeMessage(doc);
        ((TextView) holder.prescriptionLayout.findViewById(R.id.title_id)).setText(AppManager.getInstance().getString(R.string.chat_hint_1));
        ((TextView) holder.prescriptionLayout.findViewById(R.id.status_id))
                .setText("当前状态：".concat(SessionHelper.mapStatusText(prescription.getStatus() == null ? "" : prescription.getStatus())));
        ((TextView) holder.prescriptionLayout.findViewById(R.id.common_number))
                .setText("处方笺编号：".concat(prescription.getPrescriptionNo() == null ? "" : prescription.getPrescriptionNo()));
    }

    @Override
    public void addItems(List<ScheduleItem> items) {
        super.addItems(items);
        // After a batch is added, the list is sent to Integer.MAX_VALUE as the target row, which
        // means its end, so the newest messages are in view.
        getListView().setSelection(Integer.MAX_VALUE);
    }

    @Override
    public void addItem(ScheduleItem message) {
        // Single adds go through addMessage, which ignores null and redraws the list.
        addMessage(message);
    }

    /** 加载更早的消息, 从数据库取数据 */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The pull-to-refresh indicator is closed at once. The older messages then load from the
        // local database one second later on the UI thread, and no network request is made.
        getPtrFrame().refreshComplete();
        // With no messages there is no oldest start time to query from, so a pull does nothing.
        if (!messages.isEmpty()) {
            getPtrFrame().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The old size is kept so the view can stay on the row the user was looking at
                    // once older rows are added above it.
                    int count = messages.size();
                    ScheduleItem start = messages.get(0);
                    // Fetches this conversation's messages relative to the oldest loaded message's
                    // start time.
                    List<ScheduleItem> olds = DbHelper.getInstance().getMessagesSince(conversation.getId(), start.getStartTime());
                    for(ScheduleItem item : olds){
                        // Each row is put at index 0, which reverses the returned order. For the
                        // list to stay oldest-first, the query must return the newest messages
                        // first.
                        messages.add(0, item);
                    }
                    refreshData();
                    if(olds.isEmpty()){
                        // An empty result means there is nothing older, and the user is told this
                        // is the last page.
                        showToast(getContext().getString(R.string.common_last_page));
                    } else {
                        // Selecting the old first row keeps the view still. For example, with 20
                        // rows before and 10 loaded, getCount() is 30 and row 30 - 20 = 10 is the
                        // message that was previously at the top.
                        getListView().setSelection(getCount() - count);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onResult(Object data, int flags, ApiRequest src) {
        // For flags 13, 14, 16 and 19 the result needs no handling beyond redrawing the list.
        switch (flags) {
            case 13:
            case 14:
            case 16:
            case 19:
                refreshData();
                break;
            case 17: {
                // Flag 17 is the like request started in onClick. Its bean is that same message
                // object from the list.
                ScheduleItem message = ((BeanUrlRequest) src).getBean();
                // Setting the remark to "1" is what isLiked reads. The list is redrawn to update
                // the like button, and the change is saved to the database.
                message.setRemark("1");
                refreshData();
                DbHelper.getInstance().saveMessage(message);
                showToastResource(R.string.add_fast_apply_done);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String err, int code, int flags, ApiRequest src){
        // On failure, the same four flags only redraw the list. A failed like (flag 17) changes
        // nothing, so the message stays unliked.
        switch (flags) {
            case 13:
            case 14:
            case 16:
            case 19:
                refreshData();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.common_accept: {
                    // The message is stored under a key. The default tag holds the Appointment2,
                    // so both reach the listener.
                    ScheduleItem message = (ScheduleItem) v.getTag(R.id.chat_single_chat_id);
                    if (message != null) {
                        Appointment2 appointments = (Appointment2) v.getTag();
                        if (actionListener != null) {
                            actionListener.onAppointmentAction(message, appointments, true);
                        }
                    }
                }
                break;
                case R.id.common_reject: {
                    ScheduleItem message = (ScheduleItem) v.getTag(R.id.chat_single_chat_id);
                    if (message != null) {
                        Appointment2 appointments = (Appointment2) v.getTag();
                        if (actionListener != null) {
                            actionListener.onAppointmentAction(message, appointments, false);
                        }
                    }
                }
                break;
                case R.id.left_avatar_id: {
                    // Patient details open only when the conversation's feature value is not 5.
                    // 10004 is the request code the calling activity gets back.
                    if (conversation.getFeature() != 5) {
                        Analytics.trackEvent(getContext(), "comm_details", "goto_patientInfo");
                        PtnInfoActivity.startForPatient((Activity) getContext(), conversation, 10004);
                    }
                }
                break;
                case R.id.like_id: {
                    Analytics.trackEvent(getContext(), "comm_details", "collection_to_kuickReply");
                    Object obj = v.getTag();
                    // A like request is sent only for a message not yet liked, so tapping a liked
                    // message again does nothing.
                    ScheduleItem message = obj != null ? (ScheduleItem) obj : null;
                    if (message != null && !isLiked(message)) {
                        // The context is passed as a ResponseHandler only if it implements that
                        // interface, otherwise null. This adapter receives both the result and the
                        // failure.
                        ResponseHandler handler = getContext() instanceof ResponseHandler ? (ResponseHandler) getContext() : null;
                        new BeanUrlRequest(message, this, handler, this).execute();
                    }
                }
                break;

                case R.id.right_avatar_id: {
                    if (goToMeListener != null) {
                        Analytics.trackEvent(getContext(), "comm_details", "goto_me");
                        goToMeListener.onGoToMe();
                    }
                }
                break;
                case R.id.education_tv_id: {
                    Object obj = v.getTag();
                    // The education tag is a URL string, and a missing tag becomes "".
                    String url = obj == null ? "" : obj.toString();
                    EduMainActivity2.start(getContext(), url);
                }
                break;
                case R.id.exam_tv_id: {
                    ExamTemplate exam = (ExamTemplate) v.getTag();
                    // The tag is null only if this view was never bound as the user's own
                    // questionnaire message.
                    if (exam != null) {
                        ExamTpInfoActivity.launch(getContext(), exam.getUuid(), exam.getName());
                    }
                }
                break;
                case R.id.exam_layout_id: {
                    TimedLink link = (TimedLink) v.getTag();
                    if (link != null) {
                        BaseWebActivity.start(getContext(), AppManager.getInstance().getString(R.string.questionnaire_survey_text), link.getUrl());
                    }
                }
                break;
                case R.id.chat_img_layout: {
                    Object obj = v.getTag();
                    ScheduleItem message = obj == null ? null : (ScheduleItem) obj;
                    if (message != null) {
                        // The image message's remark holds the image URI that bindImage loaded,
                        // and it is passed on to the detail screen.
                        ImgDetActivity.start(message.getRemark(), getContext());
                    }
                }
                break;
                case R.id.chat_progress_layout_id: {
                    Object obj = v.getTag();
                    ScheduleItem message = obj == null ? null : (ScheduleItem) obj;
                    if (message != null) {
                        // The confirmation is parsed again from the message to get the plan, item
                        // and patient ids for the progress screen.
                        PlanItem2 plan = SessionHelper.parseTreatmentConfirm(message);
                        getContext().startActivity(ChatProgressActivity.createIntent(getContext(), message.getStartTime(),
                                plan.getPlanId(), plan.getItemId(), plan.getPatientId()));
                    }
                }
                break;
                case R.id.chat_result_layout: {
                    Object obj = v.getTag();
                    ScheduleItem message = obj == null ? null : (ScheduleItem) obj;
                    if (message != null) {
                        switch (message.getSource()) {
                            case RESULT:
                                // A null remark becomes "" here, unlike in bindResult, which uses
                                // "{}".
                                CheckingRecord record = new CheckingRecord(message.getRemark() == null ? "" : message.getRemark());
                                BaseWebActivity.start(getContext(), AppManager.getInstance().getString(R.string.title_check_result_detail), record.getUrl());
                                break;
                            case H5:
                                BannerInfo banner = new BannerInfo(message.getRemark() == null ? "" : message.getRemark());
                                String url = banner.getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    // Banner links marked as inner open in BaseWebActivity. Other
                                    // links open in SimpleWebActivity, and an empty URL does
                                    // nothing.
                                    if (banner.isInnerUrl()) {
                                        BaseWebActivity.start(getContext(), banner.getTitle(), url);
                                    } else {
                                        getContext().startActivity(SimpleWebActivity.createIntent(getContext(), banner.getTitle(), url));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
                case R.id.chat_state_left_id: {
                    Object obj = v.getTag();
                    ScheduleItem item = obj == null ? null : (ScheduleItem) obj;
                    if (item != null && resendListener != null) {
                        // Resending is left to the host. The adapter only passes on the message
                        // that failed.
                        resendListener.onResend(item);
                    }
                }
                break;
                case R.id.check_inquiry_detail: {
                    ScheduleItem message = (ScheduleItem) v.getTag(R.id.common_data);
                    if (inquiryListener != null && message != null) {
                        // The remark is parsed without an empty check. An empty remark throws
                        // JSONException, and the catch below logs it.
                        inquiryListener.onInquiryDetail(message, new InquiryMessage(new JSONObject(message.getRemark())));
                    }
                }
                break;
                case R.id.check_prescription_detail: {
                    ScheduleItem message = (ScheduleItem) v.getTag(R.id.common_data);
                    if (prescriptionListener != null && message != null) {
                        // As above, the prescription JSON is parsed at click time, and a parse
                        // failure is logged instead of reaching the listener.
                        prescriptionListener.onPrescriptionDetail(message, new PrescribeMessage(new JSONObject(message.getRemark())));
                    }
                }
                break;
                case R.id.thank_layout_id: {
                    Object obj = v.getTag();
                    ScheduleItem message = obj == null ? null : (ScheduleItem) obj;
                    if (thankListener != null && message != null) {
                        thankListener.onThank(message);
                    }
                }
                break;
                case R.id.xbld_layout: {
                    Analytics.trackEvent(getContext(), "comm_details_xiboladi", "goto_xiboladi_details");
                    Object obj = v.getTag();
                    Article3 article = obj == null ? null : (Article3) obj;
                    if (article != null) {
                        // The article screen gets the title, preview text, image and URL from the
                        // Article3 tag set at the end of bindArticle.
                        getContext().startActivity(ArticleInfoActivity.createIntent(getContext(), article.getTitle(),
                                article.getPreviewContent(), article.getPreviewImgUrl(), article.getUrl()));
                    }
                }
                break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Errors from parsing a remark at click time end here, so a bad message only writes to
            // the log.
            LogUtil.error(String.format("chat适配器运行时异常_： %s", e.getLocalizedMessage()));
            e.printStackTrace();
        } catch (RuntimeException e) {
            // Runtime failures, such as a tag of an unexpected type, are logged the same way and
            // the click is dropped.
            LogUtil.error(String.format("chat适配器未知类型异常_： %s", e.getLocalizedMessage()));
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The long-press event is logged for any view with this listener, even if its tag holds no
        // message.
        Analytics.trackEvent(getContext(), "comm_details", "message_long_press");
        Object obj = v.getTag();
        // Each view with a long-click listener is tagged with a ScheduleItem, so the cast holds
        // for the views registered in createViewHolder.
        ScheduleItem message = obj == null ? null : (ScheduleItem) obj;
        if (message != null) {
            OnChatLongClickFragment fragment = new OnChatLongClickFragment();
            // Adding to quick replies is handled by the host activity when it implements
            // AddListener. Copy and delete come back to this adapter.
            fragment.setAddListener(getContext() instanceof OnChatLongClickFragment.AddListener ? (OnChatLongClickFragment.AddListener) getContext() : null);
            fragment.setDeleteListener(this);
            fragment.setCopyListener(this);
            // The current time is used as the fragment tag so each menu gets its own tag. The
            // context must be a FragmentActivity.
            fragment.showFor(((FragmentActivity) getContext()).getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), message);
        }
        // A long press that opened the menu is consumed, so the view's click listener does not
        // fire on release.
        return message != null;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // These callbacks are registered only by bindImage, which set the ImageView's tag to its
        // container. That tag gives access to the loading overlay.
        ViewGroup parent = (ViewGroup) view.getTag();
        parent.findViewById(R.id.loading_layout_id).setVisibility(View.VISIBLE);
        // INVISIBLE keeps the image's space in the layout while the overlay is shown.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        ViewGroup parent = (ViewGroup) view.getTag();
        // On failure the overlay is hidden and the image shows the failure drawable, sized by its
        // own content.
        parent.findViewById(R.id.loading_layout_id).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        ((ImageView) view).setImageResource(R.drawable.load_fail_bg);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ViewGroup parent = (ViewGroup) view.getTag();
        // Once loaded, the overlay is hidden and the bitmap is shown. Width and height are reset
        // to wrap content so a recycled row doesn't keep an older size.
        parent.findViewById(R.id.loading_layout_id).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        ((ImageView) view).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }


    @Override
    public void onLinkClick(String url) {
        // Links inside text messages open in BaseWebActivity with an empty title.
        BaseWebActivity.start(getContext(), "", url);
    }

    @Override
    public void onCopy(ScheduleItem message) {
        if(message != null){
            MessageType type = message.getSource();

            // Only text, system and education messages are copied, because their title holds the
            // text shown in the row. For any other type the copy option does nothing.
            if(type == MessageType.TXT || type == MessageType.SYSTEM || type == MessageType.EDUCATION){
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is plain text with an empty label.
                cmb.setPrimaryClip(ClipData.newPlainText("", message.getTitle()));
                showToast("已经复制到剪贴板");
            }
        }
    }

    @Override
    public void onDelete(ScheduleItem message) {
        if(message != null) {
            // Updates the stored reply time before the item is removed from the adapter.
            DbHelper.getInstance().updateReplyTime(message.getUserId(), message.getSubjectId(), message.getStartTime());
            // If this is the only message, the conversation's stored summary is written with empty
            // text. Deleting the newest of several messages writes the summary of the message
            // before it instead. Deleting any other message leaves the summary as it is.
            if(getCount() == 1){
                DbHelper.getInstance().addMessage(conversation.getId(), message.getStartTime(), message.getEndTime(), "", false);
            } else if(message == getItems().get(getCount() - 1)){
                // Index getCount() - 2 refers to the list before removal, so this must run before
                // removeItem. The newest message is found by object identity, not by value.
                DbHelper.getInstance().addMessage(conversation.getId(), message.getStartTime(), message.getEndTime(), ChatMessageTextUtils.getMessageSummary((ScheduleItem) getItem(getCount() - 2)), false);
            }
            removeItem(message);
            // The local broadcast lets the conversation list redraw its summary after the
            // deletion.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("chat_tab_refresh"));
        }
    }

    /**
     * Null is ignored, so a database lookup that finds nothing leaves the list unchanged.
     */
    public void addMessage(ScheduleItem message) {
        if (message != null) {
            getItems().add(message);
            refreshData();
        }
    }

    public void loadMessages(int userId, long startTime) {
        // Loads one message from the database by sender id and start time, then adds it to the end
        // of the list.
        addMessage(DbHelper.getInstance().getMessage(userId, startTime));
    }

    /**
     * Marks a message as SUCCESS and puts the given URL in its remark, so media rows bind with
     * that URL.
     */
    public void updateMessageContent(int userId, long startTime, final String url) {
        updateMessage(userId, startTime, new MessageUpdater() {
            @Override
            public void update(ScheduleItem message) {
                message.setRemark(url);
                message.setCount(MediaStatus.SUCCESS.getCode());
            }
        });
    }

    /**
     * The status change is made by SessionHelper on the matching message, and the list is then
     * redrawn.
     */
    public void resetMessageStatus(int userId, long startTime) {
        updateMessage(userId, startTime, new MessageUpdater() {
            @Override
            public void update(ScheduleItem message) {
                SessionHelper.submitProgress(message, false);
            }
        });
    }

    /**
     * Searches from the newest message backwards and updates only the first match on user id and
     * start time. The list is redrawn even when nothing matches.
     */
    private void updateMessage(int userId, long startTime, MessageUpdater updater) {
        List<ScheduleItem> temp = getItems();
        for (int i = temp.size() - 1; i >= 0; i--) {
            ScheduleItem message = temp.get(i);
            if (userId == message.getUserId() && startTime == message.getStartTime()) {
                updater.update(message);
                break;
            }
        }
        refreshData();
    }

    /** 是否已收藏 */
    private boolean isLiked(ScheduleItem message) {
        // Only a remark of digits that parses to 1 counts as liked. For example, "1" and "01"
        // return true, while an empty remark or an image URL returns false.
        return message.getRemark() != null && !TextUtils.isEmpty(message.getRemark()) && TextUtils.isDigitsOnly(message.getRemark()) && Integer.parseInt(message.getRemark()) == 1;
    }

    /**
     * Without a resend listener, tapping the resend marker does nothing.
     */
    public void setResendListener(ResendListener l) {
        resendListener = l;
    }

    /**
     * Without an action listener, the appointment accept and reject buttons do nothing.
     */
    public void setActionListener(AppointmentListener l) {
        actionListener = l;
    }

    /**
     * Without this listener, tapping the right-hand avatar does nothing and sends no analytics
     * event.
     */
    public void setGoToMeListener(GoToMeListener l) {
        this.goToMeListener = l;
    }

    /**
     * Without a thank listener, tapping thank-you rows does nothing.
     */
    public void setThankListener(ThankListener l) {
        thankListener = l;
    }

    /** 查看处方笺详情按钮监听器 */
    public void setPrescriptionListener(PrescriptionDetailListener listener) {
        // Without this listener, tapping the prescription detail button does nothing.
        this.prescriptionListener = listener;
    }

    /** 查看问诊详情按钮监听器 */
    public void setInquiryListener(InquiryDetailListener listener) {
        // Without this listener, tapping the inquiry detail button does nothing.
        this.inquiryListener = listener;
    }

    /**
     * Used by updateMessage to change one matching message in place before the list is redrawn.
     */
    public interface MessageUpdater {
        void update(ScheduleItem message);
    }
}
