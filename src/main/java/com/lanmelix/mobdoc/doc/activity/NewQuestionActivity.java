/*
 * Lists locally stored new consultation questions and opens each one. Rows come from a
 * LocalConsultationListRequest owned by the adapter, and the adapter reports its row count through
 * onInt, which toggles an empty-state frame. A tap starts NewQuesConsultInfoActivity for a result;
 * the returned id removes that row, and the screen closes once the list is empty.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ConsultRemoveAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.LocalConsultationListRequest;
import com.lanmelix.mobdoc.doc.widget.BadgeFrame;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_new_question)
public class NewQuestionActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, IntListener  {

    private BadgeFrame emptyFrame;
    private ConsultRemoveAdapter adapter;
    private ListView listView;

    /**
     * Ties the result in onActivityResult to the launch in onItemClick.
     */
    private final int requestCode = 1031;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.common_list_layout);

        emptyFrame = new BadgeFrame(findViewById(R.id.common_frame_layout_id));

        View emptyView = LayoutInflater.from(this).inflate(R.layout.simple_init_load_layout, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.common_text_view_id);
        textView.setText(R.string.no_data_tip);
        emptyFrame.addView(emptyView);

        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);

        // The adapter owns the request, so it is read back from the adapter and run to load the
        // list.
        adapter = new ConsultRemoveAdapter(listView, new LocalConsultationListRequest(), this);
        adapter.setListener(this);
        ((LocalConsultationListRequest)adapter.getRequest()).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode && data != null) {
            // The -1 default and the check below ignore results that carry no id.
            int id = data.getIntExtra("id", -1);
            if (id >= 0) {
                adapter.removeById(id);

                // For example, removing the last remaining question leaves the adapter empty and
                // the screen closes.
                if (adapter.isEmpty()) finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so they are shifted first; with one header, position
        // 1 is adapter item 0.
        Moment moment = (Moment) adapter.getItem(position - listView.getHeaderViewsCount());
        if (moment != null) {
            Intent intent = NewQuesConsultInfoActivity.newIntent(this, moment.getId());
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onInt(int count) {
        // The empty frame shows only when the reported count is 0 or less.
        emptyFrame.setVisibility(count < 1);
    }
}
