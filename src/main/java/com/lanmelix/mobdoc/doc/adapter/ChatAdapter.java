/*
 * Adapts a group chat's messages to a pull-to-refresh list. Each row's type comes from the message
 * kind (text, image, audio, system) and from whether the sender is the logged-in user. That type
 * picks both the layout inflated and the holder built, which bindItem then casts back and fills.
 * Pulling down prepends older records read from DbHelper for this session. Long presses open a
 * copy/delete fragment that calls back into onCopy and onDelete, and image loads report through
 * the ImageLoadingListener methods to size the bubble. The messages field is the same list the
 * base adapter holds, so edits to it show after refreshData.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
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
import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.chat.VoicePlayer;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.OnGrpChatLongClickFragment;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.AmrRecordUploadRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.LocalGroupListRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.util.ChatMessageTextUtils;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.LinkedList;
import java.util.List;

public class ChatAdapter extends PtrListAdapter2 implements View.OnClickListener, View.OnLongClickListener, ImageLoadingListener,
		OnGrpChatLongClickFragment.GroupCopyListener<ExtendedItem>, OnGrpChatLongClickFragment.GroupDeleteListener<ExtendedItem>, FailureListener,
		ResultCallback<Object> {

	/**
	 * Row types: FROM rows are messages from other senders and TO rows are the user's own, decided
	 * in getItemViewType by comparing the sender id with userId.
	 */
	private static final int CHATFROM_AUDIO_MSG = 4;
	private static final int CHATTO_AUDIO_MSG = 5;
	private static final int CHATFROM_IMAGE_MSG = 2;
	private static final int CHATTO_IMAGE_MSG = 3;

	/**
	 * getItemViewType returns SYSTEM_MSG for system and unknown messages and never returns
	 * SYSTEM_MSG2, so the types it returns stay within 0 to 6.
	 */
	private static final int SYSTEM_MSG = 6;
	private static final int SYSTEM_MSG2 = 7;
	
	private static final int CHATTO_TEXT_MSG = 1;
	private static final int CHATFROM_TEXT_MSG = 0;

	/**
	 * Id of the logged-in user; a sender id equal to it marks a message as the user's own.
	 */
	private int userId;
	/**
	 * Group id of the request, used as the session key for every database read and write here.
	 */
	private int sessionId;
	/**
	 * Pixel height given to an image view while its picture is loading.
	 */
	private int chatImageSize;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions chatImageOptions;
	private DisplayImageOptions defaultImageOptions;

	/**
	 * Same list object as getItems(), typed as LinkedList so older messages can be inserted at the
	 * front.
	 */
	private LinkedList<ExtendedItem> messages;
	private OnStatusClickListener statusListener;

	@Override
	protected Object getHolder(View view, int position) {
		// Passes the position on; createHolderForType maps it to a row type.
		return createHolderForType(view, position);
	}
	
	@Override
	protected void bindView(Object holder, int position, View view, ViewGroup parent, Object item) {
		bindItem(((ChatBaseHolder) holder), position, view, parent, ((ExtendedItem) item));
	}
	
	@Override
	protected Object createHolder(View view) {
		return createTextHolder(view);
	}

	@Override
	public void onRefresh(List data) {
		super.onRefresh(data);
		// Asks for a position past the end so the list jumps to the newest message at the bottom
		// after each refresh.
		getListView().setSelection(Integer.MAX_VALUE);
	}
	
	@Override
	public void onResult2(List data) {
		// Request results are handled like a refresh, which also scrolls to the bottom.
		onRefresh((List) data);
	}
	
	public ChatAdapter(PtrFrameLayout frameLayout,AbsListView absListView, LocalGroupListRequest request) {
		super(frameLayout, absListView, request, null, new LinkedList<ExtendedItem>());
		chatImageSize = absListView.getContext().getResources().getDimensionPixelSize(R.dimen.chat_image_size);
		userId = AppManager.initImageLoader().registerListeners().getUserId();
		sessionId = request.getGroupId();
		// The cast needs getItems() to return the LinkedList handed to super above.
		messages = (LinkedList<ExtendedItem>) getItems();
		avatarOptions = AppManager.getDoctorAvatarOptions();
		// Load-fail options with no loading placeholder and a plain bitmap displayer;
		// bindImageHolder uses them until the data is ready.
		chatImageOptions = new DisplayImageOptions.Builder().cloneFrom(AppManager.getLoadFailOptions())//
				.showImageOnLoading(0).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		defaultImageOptions = AppManager.getLoadFailOptions();
		// The adapter attaches itself to the list, so callers only need to construct it.
		absListView.setAdapter(this);
	}

	@Override
	protected View createItemView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.chat_from_txt_item, null);
	}

	protected ChatBaseHolder createTextHolder(View view) {
		return new TextMsgHolder(view);
	}

	/**
	 * The argument goes through getItemViewType, so it is treated as a position. The holder class
	 * chosen must match the cast bindItem makes for the same item: for example, an IMG item from
	 * another sender gives type 2 and an ImageMsgHolder.
	 */
	protected ChatBaseHolder createHolderForType(View view, int viewType) {
		ChatBaseHolder holder = null;
		switch (getItemViewType(viewType)) {
		case CHATFROM_TEXT_MSG:
		case CHATTO_TEXT_MSG:
			holder = new TextMsgHolder(view);
			break;
		case CHATFROM_IMAGE_MSG:
		case CHATTO_IMAGE_MSG:
			holder = new ImageMsgHolder(view);
			break;
		case CHATFROM_AUDIO_MSG:
		case CHATTO_AUDIO_MSG:
			holder = new AudioMsgHolder(view);
			break;
			
			
		case SYSTEM_MSG2:
		case SYSTEM_MSG:
			holder = new SystemMsgHolder(view);
			break;
			
		default:
			holder = (ChatBaseHolder) super.getHolder(view, viewType);
			break;
		}
		return holder;
	}

	@Override
	public View inflateItemView(Context context, int itemType) {
		View view = null;
		switch (getItemViewType(itemType)) {
		case CHATFROM_TEXT_MSG:
			view = LayoutInflater.from(context).inflate(R.layout.chat_from_txt_item, null);
			break;
		case CHATTO_TEXT_MSG:
			view = LayoutInflater.from(context).inflate(R.layout.chat_to_txt_item, null);
			break;
		case CHATFROM_IMAGE_MSG:
			view = LayoutInflater.from(context).inflate(R.layout.chat_from_img_item, null);
			break;
		case CHATTO_IMAGE_MSG:
			view = LayoutInflater.from(context).inflate(R.layout.chat_to_img_item, null);
			break;
		case CHATFROM_AUDIO_MSG:
			view = LayoutInflater.from(context).inflate(R.layout.chat_from_audio_item, null);
			break;
		case CHATTO_AUDIO_MSG:
			view = LayoutInflater.from(context).inflate(R.layout.chat_to_audio_item, null);
			break;
			
			
		case SYSTEM_MSG:
		case SYSTEM_MSG2:
			view = LayoutInflater.from(context).inflate(R.layout.system_msg_chat_item, null);	
			break;
		default:
			view = super.inflateItemView(context, itemType);
			break;
		}
		return view;
	}

	/**
	 * Sets the time header, then either fills a system row or sets avatar, failed-send marker,
	 * sending spinner and sender name before handing off by message kind.
	 */
	protected void bindItem(ChatBaseHolder holder, int position, View view, ViewGroup viewGroup, ExtendedItem item) {
		// the time is shown on the first item and whenever more than a minute passed since the previous message
		boolean nearPrevious = position != 0 && item.getTime() - ((ExtendedItem) getItem(position - 1)).getTime() <= 60 * 1000L;
		holder.timeView.setVisibility(nearPrevious ? View.GONE : View.VISIBLE);
		if (holder.timeView.getVisibility() == View.VISIBLE) {
			holder.timeView.setText(DateUtils.formatChatTime(item.getTime()));
		}
		MessageType msgType = item.getType();
		
		switch (msgType) {
		case UNKNOWN:
		case SYSTEM:
			// UNKNOWN and SYSTEM items got SYSTEM_MSG in getItemViewType, so the holder here is a
			// SystemMsgHolder, whose avatar, status and progress views are not looked up.
			bindSystemHolder((SystemMsgHolder) holder, item);
			break;
		default:
			ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarView, avatarOptions);

			int status = item.getStatus();
			// The status marker shows only for failed sends; its tag carries the item so onClick
			// can pass it to statusListener.
			holder.statusView.setVisibility(status == MediaStatus.FAIL.getCode() ? View.VISIBLE : View.GONE);
			holder.statusView.setTag(item);
			holder.statusView.setOnClickListener(this);

			holder.progressBar.setVisibility(status == MediaStatus.SENDING.getCode() ? View.VISIBLE : View.GONE);

			// Only other senders' names are written, and nameView is null when the layout has no
			// name view.
			if (holder.nameView != null && userId != item.getSenderId()) {
				holder.nameView.setText(item.getSenderName());
			}

			switch (msgType) {
			case TXT:
				bindTextHolder((TextMsgHolder) holder, item);
				break;

			case AUDIO:
				bindAudioHolder((AudioMsgHolder) holder, item);
				break;

			case IMG:
				bindImageHolder((ImageMsgHolder) holder, item);
				break;

			default:
				break;
			}
			break;
		}
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		getPtrFrame().refreshComplete();
		if (messages.isEmpty()) {
			return;
		}
		getPtrFrame().postDelayed(new Runnable() {
			@Override
			public void run() {
				int size = messages.size();
				ExtendedItem item = messages.get(0);
				List<ExtendedItem> items = DbHelper.getInstance().getChatRecordsSince(sessionId, item.getMsgId());
				// Each record is inserted at index 0, so the last record in the returned list ends
				// up first.
				for (ExtendedItem each : items) {
					messages.add(0, each);
				}
				refreshData();
				if (items.isEmpty()) {
					showToast(getContext().getString(R.string.common_last_page));
				} else {
					// Keeps the formerly first message in view: 20 rows before and 15 loaded make
					// 35 rows, and position 35 - 20 = 15 is that message.
					getListView().setSelection(getCount() - size);
				}
			}
		}, 1000);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, which lie from 0 to 6.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		ExtendedItem item = (ExtendedItem) getItem(position);
		int type = 0;
		// A null item falls back to the others' text row type.
		if (item == null) {
			type = CHATFROM_TEXT_MSG;
		} else {
			switch (item.getType()) {
			case TXT:
				type = item.getSenderId() == userId ? CHATTO_TEXT_MSG : CHATFROM_TEXT_MSG;
				break;

			case AUDIO:
				type = item.getSenderId() == userId ? CHATTO_AUDIO_MSG : CHATFROM_AUDIO_MSG;
				break;

			case IMG:
				type = item.getSenderId() == userId ? CHATTO_IMAGE_MSG : CHATFROM_IMAGE_MSG;
				break;
				
			case UNKNOWN:
			case SYSTEM:
				type = SYSTEM_MSG;
				break;
			default:
				break;
			}
		}
		return type;
	}

	@Override
	public void onFailure(String message, int statusCode, int errorCode, ApiRequest request) {
		// A failed request and a finished one both just redraw the list from the current item
		// states.
		refreshData();
	}

	@Override
	public void onResult(Object content, int position, ApiRequest request) {
		refreshData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.status_id:
			ExtendedItem item = (ExtendedItem) v.getTag();
			// Ignored when no listener is set or the view carries no item tag.
			if (statusListener != null && item != null) {
				statusListener.onStatusClick(item);
			}
			break;
		case R.id.chat_img_id:
			item = (ExtendedItem)v.getTag();
			if (item != null) {
				// The plain tag read here is set by bindImageHolder.
				ImgDetActivity.start(item.getImageUrl(), getContext());
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Items come from the data_id tag, which each bind method sets on the view that takes long
		// presses.
		ExtendedItem item = (ExtendedItem) v.getTag(R.id.data_id);
		if (item != null) {
			OnGrpChatLongClickFragment logClickFrag = new OnGrpChatLongClickFragment<ExtendedItem>();
			logClickFrag.setDeleteListener(this);
			logClickFrag.setCopyListener(this);
			// Needs the adapter's context to be a FragmentActivity; the current time in
			// milliseconds serves as the fragment tag.
			logClickFrag.showFor(((FragmentActivity) getContext()).getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), item);
		}
		// true reports the long press as consumed, so no click follows it.
		return true;
	}

	public void onCopy(ExtendedItem item) {
		if (item != null) {
			MessageType type = item.getType();
			// Only text and system messages are copied; other kinds return without feedback.
			if (type != MessageType.TXT && type != MessageType.SYSTEM) {
				return;
			}
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("", item.getContent());
			clipboard.setPrimaryClip(clip);
			showToast("已经复制到剪贴板");
		}
	}

	public void onDelete(ExtendedItem item) {
		if (item != null) {
			DbHelper.getInstance().updateChatRecordTime(item.getGroupId(), item.getSenderId(), item.getMsgId());
			// If the deleted row is the only one, an entry with empty text is written. If it is
			// the last row, the entry uses the summary of the row before it. Deleting any other
			// row writes no entry.
			if (getCount() == 1) {
				DbHelper.getInstance().addMessageOfType(sessionId, item.getMsgId(), item.getTime(), "", 2, false);
			} else if (item == getItems().get(getCount() - 1)) {
				DbHelper.getInstance().addMessageOfType(sessionId, item.getMsgId(), item.getTime(),
						ChatMessageTextUtils.getMessageSummary((ScheduleItem) getItem(getCount() - 2)), 2, false);
			}
			removeItem(item);
			// Local broadcast so receivers registered for chat_tab_refresh can update.
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("chat_tab_refresh"));
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = chatImageSize;
		view.setLayoutParams(params);

		View loadingLayout = ((View) view.getTag(R.id.image_id)).findViewById(R.id.loading_layout_id);
		loadingLayout.setVisibility(View.VISIBLE);
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		((View) view.getTag(R.id.image_id)).findViewById(R.id.loading_layout_id).setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(params);
		((ImageView) view).setImageResource(R.drawable.load_fail_bg);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null view or bitmap changes nothing, so the loading layout stays visible.
		if (view != null && loadedImage != null) {
			((View) view.getTag(R.id.image_id)).findViewById(R.id.loading_layout_id).setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(params);
			((ImageView) view).setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	private void bindTextHolder(TextMsgHolder holder, ExtendedItem item) {
		// Content goes through SmileySpanHelper into a spannable before display.
		CharSequence normal = SmileySpanHelper.buildLinkSpannable(getContext(), item.getContent(), null);
		holder.textView.setText(normal);
		holder.textView.setTag(R.id.data_id, item);
		holder.textLayout.setOnClickListener(null);
	}

	private void bindAudioHolder(AudioMsgHolder holder, ExtendedItem item) {
		// A new VoicePlayer for each bind becomes the click handler for this item.
		VoicePlayer player = new VoicePlayer(item, this, 2);
		holder.audioView.setOnClickListener(player);
		holder.audioView.setTag(R.id.data_id, item);
		int state = item.getStatus();
		// The idle icon is set first, so states not matched below keep it.
		holder.audioView.setImageResource(userId == item.getSenderId() ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
		// Only the playing state swaps in the animated drawable and starts it; the cast needs
		// those drawables to be AnimationDrawable.
		if (state == MediaStatus.PLAYING.getCode()) {
			holder.audioView.setImageResource(userId == item.getSenderId() ? R.drawable.voice_anim_bg_right : R.drawable.voice_anim_bg_left);
			AnimationDrawable drawable = (AnimationDrawable) holder.audioView.getDrawable();
			drawable.start();
		} else if (state == MediaStatus.SUCCESS.getCode() || state == MediaStatus.SENDING.getCode()) {
			holder.audioView.setImageResource(userId == item.getSenderId() ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
		} else if (state == MediaStatus.DOWNLOADING.getCode()) {
			// Issues a request each time the row is bound in DOWNLOADING state; the image stays
			// at the idle icon set above.
			AmrRecordUploadRequest request = new AmrRecordUploadRequest(item.getContent(), item.getSenderId(), item.getMsgId(), 2);
			request.execute();
		} else if (state == MediaStatus.FAIL.getCode() && userId == item.getSenderId()) {
			holder.audioView.setImageResource(R.drawable.chatto_voice_playing);
		}
	}
	
	private void bindSystemHolder(SystemMsgHolder holder, ExtendedItem item) {
		holder.systemTextView.setText(item.getContent());
		holder.systemTextView.setTag(R.id.data_id, item);
	}

	private void bindImageHolder(ImageMsgHolder holder, ExtendedItem item) {
		// Three tags: the plain tag for onClick, data_id for onLongClick, and image_id pointing at
		// the bubble layout for the loading callbacks.
		holder.imageView.setTag(item);
		holder.imageView.setOnClickListener(this);
		holder.imageView.setTag(R.id.data_id, item);
		holder.imageView.setTag(R.id.image_id, holder.imageLayout);
		holder.imageLayout.setOnClickListener(null);
		// Images use chatImageOptions until getDataReady() is true, and the plain load-fail
		// options afterwards.
		ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.imageView, getDataReady() ? defaultImageOptions : chatImageOptions, this);
	}

	/**
	 * @param statusListener
	 *            the statusListener to set
	 */
	public void setStatusListener(OnStatusClickListener statusListener) {
		this.statusListener = statusListener;
	}

	public interface OnStatusClickListener {
		void onStatusClick(ExtendedItem item);
	}

	/**
	 * Marks the message matching senderId and msgId (timeStamp) as SUCCESS with its new URL. It
	 * scans from the newest end and stops at the first match. The list is redrawn even when
	 * nothing matches.
	 */
	public void updateSentMessage(int senderId, long timeStamp, String activeUrl) {
		List<ExtendedItem> items = getItems();
		int size = items.size();
		for (int index = size - 1; index >= 0; --index) {
			ExtendedItem item = items.get(index);
			if (senderId == item.getSenderId() && timeStamp == item.getMsgId()) {
				item.setUrl(activeUrl);
				item.setStatus(MediaStatus.SUCCESS.getCode());
				break;
			}
		}
		refreshData();
	}

	private class TextMsgHolder extends ChatBaseHolder {
		TextView textView;
		View textLayout;

		public TextMsgHolder(View view) {
			super(view);
			textView = (TextView) view.findViewById(R.id.chat_txt_id);
			// Long presses on the text go to onLongClick, which reads the data_id tag.
			textView.setOnLongClickListener(ChatAdapter.this);
			textLayout = view.findViewById(R.id.chat_txt_layout_id);
		}
	}

	private class ImageMsgHolder extends ChatBaseHolder {
		ImageView imageView;
		View imageLayout;

		public ImageMsgHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.chat_img_id);
			imageView.setOnLongClickListener(ChatAdapter.this);
			imageLayout = view.findViewById(R.id.chat_img_layout_id);
		}
	}
	
	private class SystemMsgHolder extends ChatBaseHolder {
		TextView systemTextView;

		/**
		 * This constructor does not call the view-taking super constructor, so timeView is the
		 * only base field it looks up; the others stay null.
		 */
		public SystemMsgHolder(View view) {
			timeView = (TextView) view.findViewById(R.id.time_id);
			systemTextView = (TextView) view.findViewById(R.id.system_tv_id);
			systemTextView.setOnLongClickListener(ChatAdapter.this);
		}
	}

	private class AudioMsgHolder extends ChatBaseHolder {
		ImageView audioView;

		public AudioMsgHolder(View view) {
			super(view);

			audioView = (ImageView) view.findViewById(R.id.chat_audio_id);
			audioView.setOnLongClickListener(ChatAdapter.this);
		}
	}
	
	

	/**
	 * Views shared by every row. findViewById returns null for ids the layout lacks, so any of
	 * these can be null.
	 */
	class ChatBaseHolder {
		public ChatBaseHolder() {

		}

		ImageView avatarView;
		TextView nameView;
		ImageView statusView;
		TextView timeView;
		ProgressBar progressBar;

		@SuppressLint("WrongViewCast")
		public ChatBaseHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.avatar_id);
			statusView = (ImageView) view.findViewById(R.id.status_id);
			timeView = (TextView) view.findViewById(R.id.time_id);
			progressBar = (ProgressBar) view.findViewById(R.id.common_progress_bar_id);
			nameView = (TextView) view.findViewById(R.id.name_id);
		}
	}
}
