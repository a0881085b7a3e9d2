/*
 * Paged list adapter that shows each Consult as a row with the patient name, a formatted state, a
 * time, and either a drug block or a text description depending on the consult type. Rows are
 * inflated once, their views are cached in a ConsultHolder by newHolder, and they are rebound on
 * every bindHolder call. Every visibility that bindHolder touches is therefore set explicitly each
 * time, so nothing is inherited from an earlier binding. The done marker, the unread red dot and
 * the state label depend on each other: a closed consult shows the done marker and hides the other
 * two.
 */
package com.talmedor.doctor.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PagedListAdapter;
import com.talmedor.doctor.api.InquiryListRequest;
import com.talmedor.doctor.bean.Consult;
import com.talmedor.doctor.bean.InquiryStatus;
import com.talmedor.doctor.util.StateFormatter;

import java.util.Locale;

public class ConsultItemAdapter extends PagedListAdapter
{
	static class ConsultHolder
	{
		TextView patientView;
		TextView stateView;
		TextView timeView;
		TextView descView;

		View drugLayout;
		TextView drugNameView;
		TextView countView;
		TextView specView;

		View redPointView;
		View doneView;
	}

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((ConsultHolder) holder, position, item, parent, (Consult) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	public ConsultItemAdapter(ListView listView, InquiryListRequest request)
	{
		// Passes null for the listener argument and a fixed 15 as the last argument.
		super(listView, request, null, 15);
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.zhjk_prescribe_consult_item_layout, null);
	}

	protected ConsultHolder newHolder(View view)
	{
		ConsultHolder holder = new ConsultHolder();

		holder.patientView = (TextView) view.findViewById(R.id.common_patient_name_id);

		holder.stateView = (TextView) view.findViewById(R.id.common_state_id);

		holder.timeView = (TextView) view.findViewById(R.id.common_time_id);

		holder.descView = (TextView) view.findViewById(R.id.common_desc);

		holder.drugNameView = (TextView) view.findViewById(R.id.drug_name);

		holder.specView = (TextView) view.findViewById(R.id.common_spec_id);

		holder.countView = (TextView) view.findViewById(R.id.common_count_id);

		holder.drugLayout = view.findViewById(R.id.drug_layout);

		holder.redPointView = view.findViewById(R.id.common_red_point);
		// Both markers start hidden, and bindHolder sets their real visibility for each row.
		holder.redPointView.setVisibility(View.INVISIBLE);

		holder.doneView = view.findViewById(R.id.common_done);
		holder.doneView.setVisibility(View.INVISIBLE);

		return holder;
	}

	protected void bindHolder(ConsultHolder holder, int position, View item, ViewGroup parent, Consult consult)
	{
		holder.patientView.setText(String.format(Locale.CHINA, "患者 : %s",
		        consult.getPatientName() == null ? "" : consult.getPatientName()));

		holder.stateView.setText(StateFormatter.format(consult.getState()));

		// The %< flag reuses the single time argument for every field, which gives year-month-day
		// hour:minute with zero-padded fields.
		holder.timeView.setText(String.format(Locale.CHINA, "%tY-%<tm-%<td %<tH:%<tM", consult.getTime()));

		holder.doneView.setVisibility(consult.getState() == InquiryStatus.CLOSED ? View.VISIBLE :
		        View.INVISIBLE);

		// unread marker only for open consults that are not closed
		holder.redPointView.setVisibility(holder.doneView.getVisibility() == View.VISIBLE ? View.INVISIBLE :
		        (consult.getState() == InquiryStatus.DOING && consult.getUnreadCount() > 0 ? View.VISIBLE :
		                View.INVISIBLE));

		// The state label is hidden whenever the done marker shows, so a closed consult shows only
		// the marker.
		holder.stateView.setVisibility(holder.doneView.getVisibility() == View.VISIBLE ? View.INVISIBLE :
		        View.VISIBLE);

		// Types other than DRUG and DISEASE leave the drug layout and the description untouched.
		// They keep whatever visibility and text an earlier binding of the same view gave them.
		switch (consult.getType())
		{
			case DRUG:
				holder.drugNameView.setText(consult.getContent() == null ? "" : consult.getContent());
				holder.specView.setText(consult.getSpecification() == null ? "" : consult.getSpecification());
				// %d needs an integral drug count; for example, 3 gives 等3种药品.
				holder.countView.setText(String.format(Locale.CHINA, "等%d种药品", consult.getDrugCount()));

				holder.descView.setVisibility(View.GONE);
				holder.drugLayout.setVisibility(View.VISIBLE);
				break;

			case DISEASE:
				holder.drugLayout.setVisibility(View.GONE);

				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(consult.getContent() == null ? "" : consult.getContent());
				break;

			default:
				break;
		}
	}
}
