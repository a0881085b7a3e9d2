/*
 * Shows one online consultation question with its patient header, photo grid and answer thread,
 * and lets the doctor post an answer or a follow-up. Loading is a chain: initViews and
 * reloadDetail send the question request. Its result under tag 150, or its failure, always starts
 * the answers request, whose tag 1 result replaces the adapter's items. A posted answer (tag 2), a
 * matching local broadcast, or an OK return from the follow-up screen reruns reloadDetail.
 * questionId, read once from the intent, keys every request, and the name view's tag carries the
 * patient name from the header to onAnswerClick.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ConsultCommentAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ConsultComment;
import com.lanmelix.mobdoc.doc.bean.PatientInfo;
import com.lanmelix.mobdoc.doc.bean.QuestionAnswer;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.image.ImageViewer3;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ConsultationAnswerRequest;
import com.lanmelix.mobdoc.doc.request.GetQuestionRequest;
import com.lanmelix.mobdoc.doc.request.QuestionAnswersRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询详情界面
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_online_consult)
public class OnlineConsultInfoActivity extends LoadingActivity implements DialogInterface.OnClickListener, View.OnClickListener, View.OnTouchListener, ConsultCommentAdapter.OnAnswerClickListener, ResponseListener<Object> {
    /**
     * Links the startActivityForResult call in onAnswerClick to onActivityResult; only an OK
     * result carrying this code triggers a reload.
     */
    private final int resultRequestCode = 1003;
    /**
     * Shows the app's default image both while a question photo loads and when it fails to load.
     */
    private DisplayImageOptions imageOptions;
    private ConsultCommentAdapter adapter;
    private EditText inputField;
    private View imageLayout;
    private View headerView;
    /**
     * Read once in initViews and 0 when the intent lacks the extra. It is compared with broadcast
     * ids and passed to every request.
     */
    private int questionId;
    private ImageView imageView0, imageView1, imageView2, imageView3;

    /**
     * 获取跳转到该Activity的Intent
     *
     * @param id 咨询问题id
     * @return Intent
     */
    public static Intent createIntent(Context context, int id) {
        // The extra key must match the one initViews reads, or the screen falls back to question
        // id 0.
        return new Intent(context, OnlineConsultInfoActivity.class).putExtra(
                "extra_question_id", id);
    }

    @Override
    public void initViews(Bundle bundle) {
        // Assigned before super.initViews, so anything that runs during the parent's setup already
        // sees the id.
        questionId = getIntent().getIntExtra("extra_question_id", 0);
        super.initViews(bundle);
        setContentView(R.layout.online_consult_info_layout);

        inputField = (EditText) findViewById(R.id.content_id);

        // 注册发送按钮的回调
        View sendButton = findViewById(R.id.answer_id);
        sendButton.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.common_list_view_id);
        // Touches on the list hide the soft keyboard; see onTouch.
        listView.setOnTouchListener(this);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_online_consult_info, null);
        // The header stays hidden until a non-null question result arrives in onResult.
        headerView.setVisibility(View.GONE);
        imageLayout = headerView.findViewById(R.id.image_layout_id_1);
        // The photo row is a quarter of the screen width less a 25dp margin, using integer
        // division. For example, a 1080px screen where dpToPx(25) returns 75 gives (1080-75)/4 =
        // 251px.
        int total = (getApp().getDisplayInfo().getScreenWidth() - getApp().dpToPx(25)) / 4;
        imageLayout.getLayoutParams().height = total;
        imageLayout.setVisibility(View.GONE);
        imageView0 = (ImageView) headerView.findViewById(R.id.img_id_0);
        imageView1 = (ImageView) headerView.findViewById(R.id.img_id_1);
        imageView2 = (ImageView) headerView.findViewById(R.id.img_id_2);
        imageView3 = (ImageView) headerView.findViewById(R.id.img_id_3);
        // All four photos share this activity's onClick, which reads the tags that onResult sets
        // on them.
        imageView0.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);

        TextView tv = (TextView) headerView.findViewById(R.id.ques_id);
        // The question text is enlarged to 16sp and allowed unlimited lines with no ellipsis, so
        // the full question is shown.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setMaxLines(Integer.MAX_VALUE);
        tv.setEllipsize(null);

        // Passing false makes the header non-selectable, so taps on it are not treated as list
        // item clicks.
        listView.addHeaderView(headerView, null, false);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppManager.getDefaultImage()).showImageOnFail(AppManager.getDefaultImage()).build();

        // 注册回复按钮的回调
        adapter = new ConsultCommentAdapter(this);
        // The reply button on each comment calls back into onAnswerClick.
        adapter.setAnswerListener(this);
        listView.setAdapter(adapter);

        GetQuestionRequest request = new GetQuestionRequest(questionId, this, this);
        new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
        // First load; the question result is handled in onResult under tag 150.
        request.execute();

        // Registered here and removed in onDestroy. Senders must use this exact action string,
        // character for character, and put the question id in the "id" extra.
        LocalBroadcastManager.getInstance(this).registerReceiver(consultReceiver, new IntentFilter("update_consult_detail_info "));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initViews, so no broadcast reaches a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(consultReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver consultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while finishing. A missing id defaults to -1 and fails the >=
            // 0 check, so only a broadcast naming this exact question reloads it.
            if (!isFinishing()) {
                int intExtra = intent.getIntExtra("id", -1);
                if (intExtra >= 0 && intExtra == questionId)
                    reloadDetail();
            }
        }
    };

    @Override
    public void onFailure(String message, int errorCode, int tag,
                          BaseApiRequest request) {
        // Base handling runs first, then the answers request follows as on success.
        super.onFailure(message, errorCode, tag, request);
        // On failure of the question (tag 150), its answers are still loaded, as on success.
        switch (tag) {
            case 150:
                new QuestionAnswersRequest(questionId, this, this).execute();
                break;
        }
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onResult(Object data, int tag, BaseApiRequest request) {
        switch (tag) {
            case 1:
                try {
                    // Replaces the whole list rather than appending. A non-list payload throws
                    // here, is printed and leaves the list unchanged.
                    List<ConsultComment> list = (List<ConsultComment>) data;
                    adapter.replaceItems(list);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Analytics.track(this, "question_details", "answer_submitted");
                    // After a successful post, the field is cleared, other screens are told to
                    // refresh, and the detail is reloaded, which fetches the question and then its
                    // answers again.
                    inputField.setText("");
                    // 刷新下我的问答列表
                    LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("refresh_my_consult_"));
                    reloadDetail();
                } catch (RuntimeException e1) {
                    e1.printStackTrace();
                }
                break;
            case 150:
                // Started before the payload is inspected, so answers still load when data is null
                // or filling the header throws.
                new QuestionAnswersRequest(questionId, this, this).execute();
                try {
                    PatientInfo patientInfo = (PatientInfo) data;
                    // A null question leaves the header as it was, which is hidden on the first
                    // load.
                    if (patientInfo == null)
                        break;
                    headerView.setVisibility(View.VISIBLE);
                    // 先更新状态,再刷新界面
                    DbHelper.getInstance()
                            .updateCrateStatus(patientInfo.getId(), patientInfo.getStatus());
                    // The broadcast carries the question id and its new status, using the action
                    // string also as the status extra's key.
                    Intent intent = new Intent("_CONSULT_UPDATE_TAG_ ");
                    intent.putExtra("id", patientInfo.getId());
                    intent.putExtra("_CONSULT_UPDATE_TAG_ ", patientInfo.getStatus());
                    LocalBroadcastManager.getInstance(getApp()).sendBroadcast(intent);
                    ImageView avatar = (ImageView) headerView.findViewById(R.id.avatar_id);
                    ImageLoader.getInstance().displayImage(patientInfo.getHeadIconPath(), avatar, AppManager.getAvatarOptions());
                    TextView name = (TextView) headerView.findViewById(R.id.name_id);
                    // The tag keeps the raw name, possibly null, for onAnswerClick, apart from the
                    // formatted text below.
                    name.setTag(patientInfo.getName());
                    // Example: name "Li", gender 1, age 30, content "cough" gives "Li/" plus the
                    // male string, then "/30岁", a newline and "cough". A gender other than 0 or 1
                    // drops its segment, a null name or content becomes empty, and the age is
                    // always shown.
                    name.setText(String.format("%1$s%2$s%3$s\n%4$s", patientInfo.getName() == null ? ""
                                    : patientInfo.getName(),
                            patientInfo.getGender() == 1 ? "/" + getApp().getString(R.string.common_male)
                                    : (patientInfo.getGender() == 0
                                    ? "/" + getApp().getString(R.string.common_female)
                                    : ""), String.format("/%d岁", patientInfo.getAge()),
                            patientInfo.getContent() == null ? "" : patientInfo.getContent()));
                    TextView time = (TextView) headerView.findViewById(R.id.time_id);
                    // %< reuses the same argument for each field, giving a zero-padded
                    // year-month-day hour:minute from the one create time.
                    time.setText(String.format("%tY-%<tm-%<td %<tH:%<tM", patientInfo.getCreateTime()));
                    TextView question = (TextView) headerView.findViewById(R.id.ques_id);
                    question.setTextColor(ContextCompat.getColor(getApp(), R.color.main_color));
                    question.setText(patientInfo.getQuestion() == null ? ""
                            : patientInfo.getQuestion());
                    int size = patientInfo.getQuestionInfoImgUrls().size();
                    // With no photos the whole row is hidden, so its image views cannot be tapped.
                    imageLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                    if (size >= 1) {
                        // Every view gets the full URL list under common_list_id plus its own
                        // position as the plain tag. A tap then opens the viewer at that photo
                        // with all photos available.
                        imageView0.setTag(R.id.common_list_id, patientInfo.getQuestionInfoImgUrls());
                        imageView1.setTag(R.id.common_list_id, patientInfo.getQuestionInfoImgUrls());
                        imageView2.setTag(R.id.common_list_id, patientInfo.getQuestionInfoImgUrls());
                        imageView3.setTag(R.id.common_list_id, patientInfo.getQuestionInfoImgUrls());
                        // 配置图片的顺序编号
                        imageView0.setTag(0);
                        imageView1.setTag(1);
                        imageView2.setTag(2);
                        imageView3.setTag(3);
                        // Unused slots become INVISIBLE rather than GONE, so they still take their
                        // space in the row. For example, size 2 shows views 0 and 1 and hides
                        // views 2 and 3.
                        imageView0.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
                        imageView1.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                        imageView2.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);
                        imageView3.setVisibility(size > 3 ? View.VISIBLE : View.INVISIBLE);
                        // Only the first four URLs are drawn here; any further URLs still reach
                        // the viewer through the list tag.
                        if (size > 0)
                            ImageLoader.getInstance().displayImage(patientInfo.getQuestionInfoImgUrls().get(0), imageView0, imageOptions);
                        if (size > 1)
                            ImageLoader.getInstance().displayImage(patientInfo.getQuestionInfoImgUrls().get(1), imageView1, imageOptions);
                        if (size > 2)
                            ImageLoader.getInstance().displayImage(patientInfo.getQuestionInfoImgUrls().get(2), imageView2, imageOptions);
                        if (size > 3)
                            ImageLoader.getInstance().displayImage(patientInfo.getQuestionInfoImgUrls().get(3), imageView3, imageOptions);
                    }
                } catch (RuntimeException e2) {
                    // Any failure while filling the header is printed and swallowed; the answers
                    // request has already been sent.
                    e2.printStackTrace();
                }
                break;
        }
    }

    @SuppressWarnings("ResourceType")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.common_list_view_id:// 触摸列表时隐藏软键盘
                // Acts only on ACTION_DOWN. Returning false below leaves the event to the list, so
                // scrolling still works.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_id: // 发送输入框中的回复
                Analytics.track(this, "question_details", "answer_the_question");
                UserProfile userProfile = getApp().getUserManager().getCurrentUser();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // An unverified doctor gets a prompt instead of sending. Its positive button opens
                // verification through onClick(DialogInterface), and cancel just dismisses it.
                if (userProfile.getVerified() == 0) {
                    builder.setMessage(R.string.to_verify_tips2)
                            .setTitle(R.string.common_alert)
                            .setPositiveButton(R.string.to_verify, this)
                            .setNegativeButton(R.string.common_cancel, null)
                            .show();
                    break;
                }
                String answer = inputField.getText().toString().trim();
                // Blank or whitespace-only input shows a hint toast and sends nothing.
                if (TextUtils.isEmpty(answer)) {
                    showToastRes(R.string.hint_input_answer);
                    break;
                }
                new ConsultationAnswerRequest(this, this, this, questionId, answer).execute();
                break;
            case R.id.img_id_0:
            case R.id.img_id_1:
            case R.id.img_id_2:
            case R.id.img_id_3:
                ArrayList<String> data;
                // A missing or non-ArrayList tag gives an empty list and the tap is ignored. A
                // non-Integer position tag falls back to index 0.
                if (v.getTag(R.id.common_list_id) instanceof ArrayList)
                    data = (ArrayList<String>) v.getTag(R.id.common_list_id);
                else
                    data = new ArrayList<String>(0);
                int index = v.getTag() instanceof Integer ? (Integer) v.getTag() : 0;
                if (!data.isEmpty())
                    startActivity(ImageViewer3.newIntent(this, index, data));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The verification prompt is the only dialog wired to this listener, and only through its
        // positive button, so every call opens verification whatever `which` is.
        startActivity(new Intent(this, DoctorVerifyActivity.class));
    }

    int getQuestionId() {
        return questionId;
    }

    /**
     * 刷新详情
     */
    protected void reloadDetail() {
        // Reruns the full chain: the question first, then its answers from the tag 150 handler.
        new GetQuestionRequest(questionId, this, this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for follow-ups started from onAnswerClick that return RESULT_OK.
        if (requestCode == resultRequestCode && resultCode == RESULT_OK) {
            // 刷新讨论列表
            reloadDetail();
        }
    }

    @Override
    public void onAnswerClick(ConsultComment answer) {
        Analytics.track(this, "question_details", "add_comment");
        View patientNameView = headerView.findViewById(R.id.name_id);
        // The questioner comes from the name view's tag and is an empty string if the header was
        // never filled.
        String questioner = patientNameView.getTag() == null ? "" : patientNameView.getTag().toString();
        List<QuestionAnswer> questionAnswerList = answer.getQuestionsAndAnswers();
        // A comment with no question/answer entries cannot be followed up, so the tap does
        // nothing.
        if (questionAnswerList == null || questionAnswerList.size() < 1) {
            return;
        }
        // The follow-up is attached to the last entry of the comment's thread.
        QuestionAnswer qa = questionAnswerList.get(questionAnswerList.size() - 1);
        startActivityForResult(
                AddSubAnswerActivity.newIntent(this, answer.getId(),
                        qa.getId(), questioner), resultRequestCode);
    }
}
