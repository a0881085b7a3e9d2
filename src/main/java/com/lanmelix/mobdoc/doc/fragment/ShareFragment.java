/*
 * Bottom dialog that shares one WeChat message, built from its arguments, either to a chat or to
 * the timeline. onCreate registers the WeChat API, and onCreateView picks the message type from
 * the arguments and shows only the buttons whose share scopes are flagged. onClick then sends the
 * prepared shareMessage with the scene of the tapped button and closes the dialog.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ShareScope;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;

public class ShareFragment extends BaseQueueDialogFragment implements
		View.OnClickListener {
	/**
	 * Created and registered in onCreate, which runs before onCreateView and any click, so onClick
	 * uses it without a null check.
	 */
	private IWXAPI wxApi;

	/**
	 * Built once in onCreateView and read by sendToWeChat; it stays null when the arguments hold
	 * no web page, bitmap or text.
	 */
	private WXMediaMessage shareMessage;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sets the slide animation style on the dialog window's attributes; getDialog() returns
		// the dialog only once it has been created, which it has by onActivityCreated.
		Window win = getDialog().getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.windowAnimations = R.style.ShareDialogAnimation;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must be set before showing, since a missing bundle fails on the first read
		// below; each key read from it is optional.
		Bundle data = getArguments();

		String title = data.getString("extra_title", null);
		String content = data.getString("extra_text", null);
		Bitmap bitmap = data.getParcelable("extra_bitmap");
		String webUrl = data.getString("extra_webpage", null);

		// One message type wins, in this order: a non-empty URL gives a web page card that also
		// carries the title, the text and an optional thumbnail; otherwise a bitmap gives an
		// image; otherwise non-empty text gives a text message. For example, a URL and a bitmap
		// together yield a web page with the bitmap as its thumbnail.
		if (!TextUtils.isEmpty(webUrl)) {
			shareMessage = createWebpageMessage(webUrl, title, content, bitmap);
		} else if (bitmap != null) {
			shareMessage = createImageMessage(bitmap);
		} else if (!TextUtils.isEmpty(content)) {
			shareMessage = createTextMessage(content);
		}

		View rootView = inflater.inflate(R.layout.share_layout, container,
				false);

		rootView.findViewById(R.id.common_text_view_id).setOnClickListener(
				this);

		rootView.findViewById(R.id.btn_id_0).setOnClickListener(this);
		// Each button shows when its own scope flag or the ALL flag is true in the arguments.
		// Absent flags read as false, so with no flags both buttons are hidden.
		rootView.findViewById(R.id.btn_id_0).setVisibility(
				data.getBoolean(ShareScope.WECHAT.toString())
						|| data.getBoolean(ShareScope.ALL.toString()) ? View.VISIBLE
						: View.GONE);
		rootView.findViewById(R.id.btn_id_1).setOnClickListener(this);
		rootView.findViewById(R.id.btn_id_1).setVisibility(
				data.getBoolean(ShareScope.MOVEMENT.toString())
						|| data.getBoolean(ShareScope.ALL.toString()) ? View.VISIBLE
						: View.GONE);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Without the WeChat app nothing can be sent, so a toast replaces the share and the dialog
		// still closes.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(getActivity(), R.string.you_have_not_install_wechat,
					Toast.LENGTH_SHORT).show();
			dismiss();
			return;
		}
		// Only the two share buttons send anything; any other registered view, such as the text
		// view, just reaches the dismiss below.
		switch (v.getId()) {
		case R.id.btn_id_0:
			sendToWeChat(SendMessageToWX.Req.WXSceneSession);
			break;
		case R.id.btn_id_1:
			sendToWeChat(SendMessageToWX.Req.WXSceneTimeline);
			break;
		}
		dismiss();
	}

	private WXMediaMessage createTextMessage(String content) {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The text doubles as the message description.
		msg.description = content;
		return msg;
	}

	private WXMediaMessage createImageMessage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The thumbnail is a fixed 150 by 150 square, so a non-square source is stretched rather
		// than cropped.
		final int THUMB_SIZE = 150;

		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
				THUMB_SIZE, true);
		// The image object and the thumbnail are made from the source, which is left intact. The
		// bitmap taken from the arguments can still be drawn afterwards.
		msg.thumbData = BitmapUtil.compressAndMaybeRecycle(thumbBmp, thumbBmp != bitmap);
		return msg;
	}

	private WXMediaMessage createWebpageMessage(String webUrl, String title,
			String content, Bitmap bitmap) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;

		msg.title = title;
		msg.description = content;
		// Without a bitmap, the card goes out with no thumbnail.
		if (bitmap != null) {
			final int THUMB_SIZE = 150;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
					THUMB_SIZE, true);
			// The thumbnail is recycled only when scaling produced a separate bitmap, so the
			// caller's bitmap stays usable.
			msg.thumbData = BitmapUtil.compressAndMaybeRecycle(thumbBmp, thumbBmp != bitmap);
		}
		return msg;
	}

	/**
	 * @param scene
	 *            0 : 好友聊天界面; 1 : 朋友圈
	 */
	private void sendToWeChat(int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();

		// The current time in milliseconds serves as the transaction string that tells this
		// request apart.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = shareMessage;
		req.scene = scene;
		wxApi.sendReq(req);
	}
}
