package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.launch;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.AnswerSpecActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.NewQuesConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.OnlineConsultActivity;
import com.lanmelix.mobdoc.doc.fragment.AllConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.fragment.SingleChoiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Consults;

/**
 * The online-consult, paid-consult and pharmacy-consult jobs, driven through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

	private static final String MOBILE = "13800000019";

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
		StartSupport.forgetStorageDirs();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void rulesAgreedOnceThenChatHeaderOpensConsultList() throws Exception {
		View chat = chatTab(signIn(false));
		chat.findViewById(R.id.common_consult_layout_id).performClick();
		Activity rules = opened(AnswerSpecActivity.class);
		click(rules, R.id.common_agree_id);
		click(rules, R.id.common_forward_id);
		assertNotNull(find((FragmentActivity) rules, SingleChoiceFragment.class));
		assertEquals(null, nextStarted());
		click(rules, R.id.common_agree_id);
		click(rules, R.id.common_forward_id);
		assertEquals(OnlineConsultActivity.class.getName(), nextStarted());
		assertTrue(rules.isFinishing());

		chat.findViewById(R.id.common_consult_layout_id).performClick();
		assertEquals(OnlineConsultActivity.class.getName(), nextStarted());
	}

	@Test
	public void questionReadWithImagesAnsweredThenFurtherQuestionAnswered() throws Exception {
		signIn(true);
		int asked = consults().addQuestion("张患者", "高血压", "血压高要一直吃药吗", "头晕两周", Backend.getBaseUrl() + "files/x.jpg");
		Activity list = start(OnlineConsultActivity.class);
		ListView all = (ListView) fragment((FragmentActivity) list, AllConsultFragment.class).getView()
				.findViewById(R.id.common_list_view_id);
		assertEquals(1, all.getAdapter().getCount() - all.getHeaderViewsCount());
		pick(all, 0);
		Intent toDetail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity detail = opened(NewQuesConsultInfoActivity.class);
		assertEquals("血压高要一直吃药吗", text(detail, R.id.ques_id));
		assertEquals("张患者/女/36岁\n头晕两周", text(detail, R.id.name_id));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_id_0).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_id_1).getVisibility());

		click(detail, R.id.answer_id);
		assertEquals(detail.getString(R.string.hint_input_answer), ShadowToast.getTextOfLatestToast());
		type(detail, R.id.content_id, "建议规律服药，定期复查");
		click(detail, R.id.answer_id);
		assertEquals("建议规律服药，定期复查", consults().answers(asked).getJSONObject(0).getString("content"));
		ListView answers = (ListView) detail.findViewById(R.id.common_list_view_id);
		assertEquals(1, answers.getAdapter().getCount() - answers.getHeaderViewsCount());
		assertEquals("", text(detail, R.id.content_id));

		consults().followUp(asked, "需要空腹吃吗");
		detail = launch(toDetail);
		answers = (ListView) detail.findViewById(R.id.common_list_view_id);
		View row = answers.getAdapter().getView(answers.getHeaderViewsCount(), null, answers);
		row.findViewById(R.id.add_answer_layout_id).performClick();
		Intent toAppend = peek(detail);
		Activity append = StartSupport.follow(detail);
		type(append, R.id.common_edit_text_id, "饭后服用即可");
		click(append, R.id.common_send_id);
		assertTrue(append.isFinishing());
		assertEquals("饭后服用即可", consults().answers(asked).getJSONObject(0).getJSONArray("questionsAndAnswers")
				.getJSONObject(0).getString("answerContent"));
		StartSupport.handBack(append, detail, toAppend);
		row = answers.getAdapter().getView(answers.getHeaderViewsCount(), null, answers);
		assertEquals(View.GONE, row.findViewById(R.id.add_answer_layout_id).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/** Taps the row at the adapter position of the list. */
	private static void pick(ListView list, int position) throws Exception {
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		StartSupport.settle();
	}

	/** The page (fragment) of the type that the screen holds. */
	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Launches the screen started last (it must be of the type); the other starts are drained. */
	private static Activity opened(Class<? extends Activity> type) throws Exception {
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (next != null && next.getComponent() == null) {
			next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		nextStarted();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(next);
	}

	private static Consults consults() {
		return Backend.area(Consults.class);
	}

	/** Registers MOBILE, completes the profile, verifies it if asked, logs in and opens the main screen. */
	private static FragmentActivity signIn(boolean verified) throws Exception {
		StartSupport.register(MOBILE, "abc123");
		StartSupport.completeProfile();
		if (verified) {
			Backend.setVerification(MOBILE, 1);
		}
		assertEquals(MainActivity.class.getName(), StartSupport.login(MOBILE, "abc123"));
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		nextStarted();
		return main;
	}

	private static View chatTab(FragmentActivity main) throws Exception {
		return find(main, MainFragment.class).getChildFragmentManager().findFragmentByTag("chat").getView();
	}

	/** The fragment of the type that the screen shows, or null; dialogs queued before it are closed. */
	private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) throws Exception {
		for (int shown = 0; shown < 5; shown++) {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment)) {
					return type.cast(fragment);
				} else if (fragment instanceof DialogFragment) {
					((DialogFragment) fragment).dismiss();
				}
			}
			StartSupport.settle();
		}
		return null;
	}
}
