/*
 * Builds a side-menu panel that shows the user's avatar, name with a verification badge, score and
 * nickname with a state icon. It also lists the schedules from now until the same time tomorrow.
 * Menu rows log an analytics event and start other screens, while an avatar tap is passed to the
 * host activity when it implements AvatarClickListener. A local broadcast receiver listens for
 * state, avatar, schedule and bonus actions; it is registered in createView and unregistered in
 * onDestroyView. onScheduleCount switches between the add button and the hint, and onResult
 * updates the score.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddScheduleActivity;
import com.lanmelix.mobdoc.doc.activity.BonusActivity;
import com.lanmelix.mobdoc.doc.activity.ModStateActivity;
import com.lanmelix.mobdoc.doc.activity.ScheduleTimeActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.adapter.ScheduleListAdapter;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ScoreInfo;
import com.lanmelix.mobdoc.doc.bean.UserData;
import com.lanmelix.mobdoc.doc.callback.SlideCallback;
import com.lanmelix.mobdoc.doc.request.CalendarRange;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResultListener;
import com.lanmelix.mobdoc.doc.util.StateIconUtil;

import java.util.Calendar;

//deprecated
@Deprecated
public class SlideFragment extends BaseFragment implements
        View.OnClickListener, SlideCallback, ResultListener<Object> {
    /**
     * Visible only when onScheduleCount reports no schedules; scheduleHintView is always shown in
     * the opposite case.
     */
    private TextView addScheduleButton;
    private TextView nicknameView;
    private TextView scoreView;
    /**
     * Null unless the host activity implements AvatarClickListener. Avatar taps are then ignored
     * apart from the click itself.
     */
    private AvatarClickListener avatarClickListener;
    ImageView avatarView;

    private View scheduleHintView;

    /**
     * Created together with the fragment and given this fragment. It is registered for four
     * actions in createView and must be unregistered in onDestroyView with the same instance.
     */
    private BroadcastReceiver stateReceiver = new StateChangeReceiver(this);

    /**
     * Loads the schedules in the one-day range built in createView into the list view.
     */
    ScheduleListAdapter calendarAdapter;

    /**
     * Reads the user's state and nickname from AppManager on every call, so it shows what is
     * current when called. The state selects the icon drawn to the right of the nickname. A null
     * or whitespace-only nickname is replaced by a default string resource, which is written back
     * to both the user object and the user store so later reads see it.
     */
    final void refreshProfile() {
        // This assumes AppManager already holds user data with a non-null user.
        int state = AppManager.getInstance().getUserData().getUser().getState();

        Drawable drawable = getResources().getDrawable(
                StateIconUtil.getIcon(state));
        // setCompoundDrawables draws nothing for a drawable with empty bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set to the minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nicknameView.setCompoundDrawables(null, null, drawable, null);
        // Trimming makes a nickname of only spaces become empty, so for example "   " falls to the
        // default name below.
        String name = AppManager.getInstance().getUserData().getUser().getNickname() == null ? "" : AppManager
                .getInstance().getUserData().getUser().getNickname().trim();
        if (TextUtils.isEmpty(name)) {
            name = AppManager.getInstance().getString(2131100226);
            AppManager.getInstance().getUserData().getUser()
                    .setNickname(1, name);
            AppManager.getInstance().getUserStore()
                    .saveNickname(1, name);
        }
        nicknameView.setText(name);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AvatarClickListener) {
            avatarClickListener = (AvatarClickListener) activity;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflated without a parent, so the panel is built before it is attached anywhere.
        View view = inflater.inflate(2130903243, null);
        view.findViewById(R.id.root_container).setOnClickListener(this);

        scheduleHintView = view.findViewById(R.id.add_schedule_hint);
        // The hint starts hidden until onScheduleCount reports at least one schedule.
        scheduleHintView.setVisibility(View.GONE);

        avatarView = (ImageView) view.findViewById(R.id.avatar_view);
        avatarView.setOnClickListener(this);
        TextView nameView = (TextView) view.findViewById(R.id.username_view);
        scoreView = (TextView) view.findViewById(R.id.score_view);

        nicknameView = (TextView) view.findViewById(R.id.nickname_view);
        TextView allItem = (TextView) view.findViewById(R.id.today_schedule);

        ListView calendarList = (ListView) view.findViewById(R.id.list_view);

        avatarView.setOnClickListener(this);
        allItem.setOnClickListener(this);

        addScheduleButton = (TextView) view.findViewById(R.id.add_schedule);
        addScheduleButton.setOnClickListener(this);

        view.findViewById(R.id.bonus_item).setOnClickListener(this);
        view.findViewById(R.id.state_item).setOnClickListener(this);
        view.findViewById(R.id.setting_item).setOnClickListener(this);

        UserData userData = AppManager.getInstance().getUserData();
        ImageLoader.getInstance().displayImage(userData.getUser().getAvatar(),
                avatarView, AppManager.getInstance().getAvatarOptions());
        nameView.setText(userData.getUser().getName());

        // The verification flag picks one of two badge drawables, and they get the same bounds
        // treatment as in refreshProfile.
        Drawable drawable = getResources().getDrawable(userData.getUser().isVerified() ? 2130837763
                : 2130837750);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nameView.setCompoundDrawables(null, null, drawable, null);
        scoreView.setText(String.valueOf(userData.getUser().getScore()));

        // This must follow the assignment of nicknameView above, because refreshProfile writes
        // into it.
        refreshProfile();

        // Both calendars start from the same captured time, so the range is exactly one day. For
        // example, 10:00 on a month's last day ends at 10:00 on the first of the next month, since
        // Calendar.add rolls the month over.
        long now = System.currentTimeMillis();

        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(now);

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now);
        end.add(Calendar.DAY_OF_MONTH, 1);

        CalendarRange range = new CalendarRange(begin, end);
        // The adapter receives this fragment, which implements SlideCallback and ResultListener,
        // and the schedule load starts at once.
        calendarAdapter = new ScheduleListAdapter(range, calendarList, this);
        calendarAdapter.load();

        // ViewScheduleActivity sends update_slide_schedule after a deletion. The other three
        // actions come from elsewhere in the app.
        IntentFilter filter = new IntentFilter("state_tag");
        filter.addAction("com.lanmelix.mobdoc.doc.action_change_avatar");
        filter.addAction("update_slide_schedule");
        filter.addAction("update_bonus");
        // Registered with the activity's LocalBroadcastManager; onDestroyView unregisters the same
        // receiver, so createView running again does not leave a duplicate registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stateReceiver, filter);

        return view;
    }

    /**
     * With a count of 0 the add button is shown and the hint hidden. With 3, the add button is
     * hidden and the hint shown.
     */
    @Override
    public void onScheduleCount(int scheduleCount) {
        addScheduleButton.setVisibility(scheduleCount > 0 ? View.GONE
                : View.VISIBLE);
        scheduleHintView
                .setVisibility(scheduleCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only tag 57 is handled. The score is written only while the fragment is attached and the
     * result is a ScoreInfo, and any other result is ignored.
     */
    @Override
    public void onResult(Object result, int tag, RequestError error) {
        switch (tag) {
            case 57:
                if (getActivity() != null) {
                    if (result instanceof ScoreInfo) {
                        int totalScore = ((ScoreInfo) result).getScore();
                        scoreView.setText(String.valueOf(totalScore));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each menu row logs an analytics event and opens its screen, except the settings row, which
     * only opens the screen. The avatar row logs only when a listener is present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_schedule:
                Analytics.onEvent(getActivity(), "left_menu", "new_calendar");
                Intent addIntent = new Intent(getActivity(),
                        AddScheduleActivity.class);
                startActivity(addIntent);
                break;

            case R.id.avatar_view:
                if (avatarClickListener != null) {
                    Analytics.onEvent(getActivity(), "left_menu", "goto_me");
                    avatarClickListener.onAvatarClick();
                }
                break;
            case R.id.state_item:
                Analytics.onEvent(getActivity(), "left_menu", "goto_state_setting");
                Intent intent = new Intent(getActivity(), ModStateActivity.class);
                startActivity(intent);
                break;

            case R.id.bonus_item:
                Analytics.onEvent(getActivity(), "left_menu", "goto_score_history");
                Intent bonusIntent = new Intent(getActivity(), BonusActivity.class);
                startActivity(bonusIntent);
                break;

            case R.id.today_schedule:
                Analytics.onEvent(getActivity(), "left_menu", "goto_my_calendar");

                Intent schedule = new Intent(getActivity(), ScheduleTimeActivity.class);
                startActivity(schedule);
                break;

            case R.id.setting_item:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration is paired with view creation, so the receiver is dropped whenever the view
        // goes away, even if the fragment itself stays.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
    }
}
