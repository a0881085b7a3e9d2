/*
 * Shows one schedule read-only by reusing the add-schedule form from the parent activity.
 * initViews disables the form's inputs, appends a delete row and requests the schedule whose id
 * came in the intent. onResult fills the form when the detail arrives. After a deletion it
 * broadcasts updates, shows a toast and closes. Deleting goes through a confirmation dialog whose
 * onConfirm calls deleteSchedule, and a RESULT_OK return for request code 1231 reloads the detail.
 * The loaded schedule field is shared by all these paths, and delete and the title-bar action do
 * nothing until it is set.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Schedule;
import com.lanmelix.mobdoc.doc.fragment.DelFragment;
import com.lanmelix.mobdoc.doc.fragment.ScheduleDisplay;
import com.lanmelix.mobdoc.doc.request.DeleteScheduleRequest;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResultListener;
import com.lanmelix.mobdoc.doc.request.ScheduleDetailRequest;
import com.lanmelix.mobdoc.doc.util.ScheduleTextUtil;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

@Deprecated
@HandleTitleBar(showCancel = true, rightTextRes = 2131099800, titleRes = 2131100303)
public class ViewScheduleActivity extends AddScheduleActivity implements
        ScheduleDisplay, ResultListener<Object> {

    /**
     * Read from the "id" extra, with -1 when it is missing, which initViews rejects. It is kept so
     * a later refresh can request the same schedule.
     */
    private int scheduleId;
    /**
     * Holds the last result handled under tag 41. It is null until then, or when that result was
     * null, and both delete and the title action check it.
     */
    private Schedule schedule;

    @Override
    public void initViews(Bundle bundle) {
        // Parent setup runs first, and the inherited form views such as titleView and typeView are
        // touched only after it.
        super.initViews(bundle);

        Intent intent = getIntent();
        scheduleId = intent.getIntExtra("id", -1);
        // Any negative id, including the -1 default, shows a toast and finishes. The return skips
        // the inflation and the request below, which would otherwise run with an invalid id.
        if (scheduleId < 0) {
            showToast(2131099849);
            finish();
            return;
        }

        // The delete row is inflated without a parent and then appended at the end of
        // root_container at full width and wrapped height.
        View deleteView = getLayoutInflater().inflate(
                2130903285, null);
        TextView deleteTextView = (TextView) deleteView
                .findViewById(R.id.delete_schedule);
        deleteTextView.setText(2131099794);
        // Clicks on the row reach this activity's onClick, which opens the confirmation dialog.
        deleteTextView.setOnClickListener(this);
        LinearLayout rootView = (LinearLayout) findViewById(R.id.root_container);
        rootView.addView(deleteView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 只能查询，不能编辑
        titleView.setEnabled(false);
        noteView.setEnabled(false);

        typeView.setEnabled(false);
        // Clearing the compound drawables removes any indicator drawn beside the type text, since
        // the type cannot be changed on this screen.
        typeView.setCompoundDrawables(null, null, null, null);
        findViewById(R.id.showTypeGroup).setEnabled(false);

        findViewById(R.id.subject_view).setEnabled(false);
        findViewById(R.id.open_schedule_view).setEnabled(false);
        subjectView.setEnabled(false);
        messageTypeView.setEnabled(false);

        // The detail is requested as soon as the form is set up; onResult fills the disabled views
        // when it arrives.
        ScheduleDetailRequest request = new ScheduleDetailRequest(scheduleId,
                this, this);
        new InitLoadHolder<>(request, findViewById(R.id.schedule_info_layout));
        request.execute();
    }

    @Override
    public void onResult(Object result, int tag, RequestError error) {
        switch (tag) {
            case 41:
                // The cast assumes that tag 41 carries a Schedule. A null result still overwrites
                // the field, so a later delete request is skipped.
                schedule = (Schedule) result;
                if (schedule != null) {
                    titleView.setText(schedule.getTitle() == null ? "" : schedule.getTitle());
                    typeView.setText(schedule.getTypeName() == null ? "" : schedule.getTypeName());
                    // The type id is stored on the view as a tag, not shown as text.
                    typeView.setTag(schedule.getTypeId());

                    // One time argument feeds every conversion, because %< reuses the previous
                    // argument. The output is a four-digit year, two-digit month and day, and a
                    // 24-hour hour and minute, joined by the Chinese date characters.
                    startTimeView.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM",
                            schedule.getStartTime()));
                    endTimeView.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM",
                            schedule.getEndTime()));

                    int sub = schedule.getSubject();
                    // Both numeric codes, subject and message type, are turned into text by
                    // ScheduleTextUtil and handed to the inherited setOption together with the
                    // view's id.
                    setOption(subjectView.getId(), ScheduleTextUtil.toText(sub));

                    int msgType = schedule.getMessageType();
                    setOption(messageTypeView.getId(), ScheduleTextUtil.toText(msgType));

                    noteView.setText(schedule.getNote() == null ? "" : schedule.getNote());

                }
                break;

            case 42:
                // The event is logged, then two local broadcasts announce the deletion;
                // SlideFragment registers a receiver for update_slide_schedule. After that the
                // activity shows a toast and finishes.
                Analytics.onEvent(this, "calendar_details", "calendar_deleted");
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("clear_schedule"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                                new Intent("update_slide_schedule"));
                showToast(2131099795);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The Void parameter is unused and only lets the method take the confirmation object. A delete
     * request is sent only once a schedule has loaded, and it uses that schedule's own id, not
     * scheduleId.
     */
    public void deleteSchedule(Void v) {
        if (schedule != null) {
            new DeleteScheduleRequest(schedule.getId(), this, this,
                    this).execute();
        }
    }

    @Override
    public void onConfirm(Object obj) {
        // The cast succeeds only for null, the sole Void value; any other object throws
        // ClassCastException.
        deleteSchedule((Void) obj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1231:
                // Only a RESULT_OK return reloads. The new detail goes through the same tag
                // handling in onResult, which refills the form and replaces schedule.
                if (resultCode == RESULT_OK) {
                    // 刷新详情
                    ScheduleDetailRequest request = new ScheduleDetailRequest(
                            scheduleId, this, this);
                    request.execute();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_schedule:
                Analytics.onEvent(this, "calendar_details", "calendar_delete");
                // A new confirmation dialog is made on each click. The current millisecond time
                // serves as its fragment tag, and confirming returns through onConfirm.
                DelFragment delFragment = new DelFragment();
                delFragment.setCallback(this);
                delFragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
                break;

            case R.id.title_right_text_view:// 禁止编辑
                // No editor is opened. The click only logs an event, and only once a schedule has
                // loaded.
                if (schedule != null) {
                    Analytics.onEvent(this, "calendar_details", "goto_calendar_edit");

                }
                break;

            default:
                // Any other id falls through to the parent's click handling.
                super.onClick(v);
                break;

        }
    }

}
