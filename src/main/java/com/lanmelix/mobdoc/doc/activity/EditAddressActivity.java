/*
 * Lets the user set a hospital address as a province, a city and a free-text detail line, then
 * sends it to the server. initViews fills the three fields from intent extras. The province and
 * city rows keep the chosen Province and City objects as view tags, and onClick checks and submits
 * those tags rather than the shown text. Picking a value goes through startActivityForResult and
 * comes back in onActivityResult, and a city can only be picked once a province tag exists. When
 * the update succeeds, onResult returns RESULT_OK and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.City;
import com.lanmelix.mobdoc.doc.bean.Province;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.UpdateOutpatientAddressRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;

@HandleTitleBar(showCancel = true, titleRes = R.string.common_hospital_address)
public class EditAddressActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<Object> {
	/**
	 * Each shows the chosen name, and its tag holds the chosen Province or City, or null when
	 * nothing valid has been chosen yet.
	 */
	private TextView provinceView, cityView;
	private EditText editText;
	/**
	 * These request codes are the values onActivityResult switches on. As final fields with
	 * constant initializers they are compile-time constants, which is what lets them serve as case
	 * labels.
	 */
	private final int requestProvince = 100, requestCity = 101;

	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.edit_address_layout);
		
		String address = getIntent().getStringExtra("detail_address");
		
		editText = (EditText) findViewById(R.id.common_edit_text_id);
		// The filter is installed before setText, so an incoming address longer than 100
		// characters is cut to its first 100 when it is loaded.
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
		editText.setText((address == null ? "" : address));
		editText.setSelection(editText.length());
		
		Province la = getIntent().getParcelableExtra("_province");
		View v = findViewById(R.id.common_province_id);
		((TextView) v.findViewById(R.id.common_left_id)).setText(R.string.common_province2);
		v.setOnClickListener(this);
		provinceView = (TextView) v.findViewById(R.id.common_right_id);
		// A missing province, or one with a negative id, shows the "must choose" prompt and leaves
		// the tag null, so sending is refused until a province is picked.
		provinceView.setText((la == null || la.getId() < 0 ? getString(R.string.common_require_choose) : (la.getName() == null ? "" : la.getName())));
		provinceView.setTag(la == null || la.getId() < 0 ? null : la);
		
		
		City city = getIntent().getParcelableExtra("_city");
		v = findViewById(R.id.common_city_id);
		((TextView) v.findViewById(R.id.common_left_id)).setText(R.string.common_city2);
		v.setOnClickListener(this);
		cityView = (TextView) v.findViewById(R.id.common_right_id);
		cityView.setText((city == null || city.getId() < 0 ? getString(R.string.common_require_choose) : (city.getName() == null ? "" : city.getName())));
		cityView.setTag(city == null || city.getId() < 0 ? null : city);
		
		findViewById(R.id.common_send_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Province la;
		City ci;
		Editable et;
		switch (v.getId()) {
		case R.id.common_city_id:
			// The city picker is opened with the province id, so a province must be chosen first.
			// With no province tag, only a toast is shown.
			la = provinceView.getTag() instanceof Province ? ((Province) provinceView.getTag()) : null;
			if (la == null) showToastRes(R.string.require_province);
			else ModCityActivity2.startForResult(this, la.getId(), requestCity);
			break;
		case R.id.common_province_id:
			Intent i = new Intent(this, ModProvinceActivity2.class);
			startActivityForResult(i, requestProvince);
			break;
		case R.id.common_send_id:
			la = provinceView.getTag() instanceof Province ? ((Province) provinceView.getTag()) : null;
			if (la == null) {
				showToastRes(R.string.require_province);
				break;
			}
			
			// Only a tagged City counts as chosen. The text alone is not enough, because setCity
			// clears the tag whenever the id is negative.
			ci = cityView.getTag() instanceof City ? ((City) cityView.getTag()) : null;
			if (ci == null) {
				showToastRes(R.string.require_city);
				break;
			}
			
			// The text is trimmed, so an entry of only spaces counts as empty and shakes the field
			// instead of being sent.
			String address = (et = editText.getText()) == null ? "" : et.toString().trim();
			if (TextUtils.isEmpty(address)) {
				AppUtils.shakeView(editText);
				showToastRes(R.string.hint_of_input_address);
				break;
			}
			
			this.submitAddress(la, ci, address);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case requestProvince:
			if (resultCode == RESULT_OK) {
				// A missing "id" extra falls back to -1 and the result is ignored, which keeps the
				// previous province.
				int id = data.getIntExtra("id", -1);
				if (id < 0) break;
				String s = data.getStringExtra("name");
				provinceView.setText(s == null ? "" : s);
				// Choosing a province always replaces the city. Ids 1 and 2 get a fixed city id
				// and name straight away. Any other id clears the city through setCity(-1, ""), so
				// a city from the previous province can never be sent.
				provinceView.setTag(new Province(id, s));
				
				// 直辖市：城市直接随省份设置
				if (id == 1) {
					setCity(64, "北京市");
				} else if (id == 2) {
					setCity(65, "天津市");
				} else {
					setCity(-1, "");
				}
			}
			break;

		case requestCity:
			if (resultCode == RESULT_OK) {
				int id = data.getIntExtra("id", -1);
				if (id < 0) break;
				setCity(id, data.getStringExtra("name"));
			}
			break;
		}
	}
	
	protected void submitAddress(Province province, City city, String address) {
		// This activity is passed for the request's three callback and context arguments, so the
		// outcome arrives in onResult below.
		new UpdateOutpatientAddressRequest(province, city, address, this, this, this).execute();
	}
	
	@Override
	public void onResult(Object response, int method, final BaseApiRequest request) {
		switch (method) {
		// Only method 121 is handled. Any other result leaves the screen open.
		case 121:
			Analytics.trackEvent(this, "doctorHomePage", "working_address_changed");
			setResult(RESULT_OK);
			finish();
			break;
			
		}
	}

	/**
	 * A negative id clears both the text and the tag. A valid id with a null name keeps a City
	 * whose name is an empty string.
	 */
	private void setCity(int id, String s) {
		cityView.setText(id < 0 || s == null ? "" : s);
		cityView.setTag(id < 0 ? null : new City(id, s == null ? "" : s));
	}
}
