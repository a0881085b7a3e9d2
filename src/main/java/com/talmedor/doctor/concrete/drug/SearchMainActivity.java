/*
 * Main drug search screen for an inquiry: a keyword search list whose header holds paged, tabbed
 * common-disease shortcuts, and which hands each prescription change back to its caller. onCreate
 * loads the list and requests drug types, and result 306 fills the disease pages. Tapping a
 * disease opens DrugListActivity with the current selection under code 1014, and the drugs it
 * returns are merged into selectedDrugs. Adding a common drug (1025) opens the spec editor under
 * 1020, whose spec becomes an edit request. Results 1028, 1045 and 1026 put the spec into the
 * result intent and finish. Friend inquiries get the "FRIEND" channel and their own layout and
 * color, and all others use "IM".
 */
package com.talmedor.doctor.concrete.drug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SimpleFragmentStatesPagerAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.talmedor.doctor.api.AddCommonDrugRequest;
import com.talmedor.doctor.api.AddDrugToPrescriptionRequest;
import com.talmedor.doctor.api.DeleteDrugFromPrescriptionRequest;
import com.talmedor.doctor.api.DrugSearchRequest;
import com.talmedor.doctor.api.DrugTypesRequest;
import com.talmedor.doctor.api.EditDrugPrescriptionRequest;
import com.talmedor.doctor.api.InquiryStaffRequest;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.FriendInquiry;
import com.talmedor.doctor.bean.Inquiry;
import com.talmedor.doctor.bean.Institution;
import com.talmedor.doctor.catalog.DrugListAdapter;
import com.talmedor.doctor.concrete.prescribe.EditDrugSpecActivity;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(titleRes = R.string.chat_hint5, showCancel = true)
public class SearchMainActivity extends BaseSearchDrugActivity<DrugSearchRequest> implements TextWatcher, View.OnClickListener, DiseaseFragment.OnDiseaseClickListener {
    private Inquiry inquiry;
    private TabLayout tabLayout;
    private ViewPager pager;
    private View header;

    /**
     * Extras "name" and "inquiry" are added to the base result intent; onCreate reads "inquiry"
     * back.
     */
    public static Intent createIntent(final Context context, final String keyword, final List<DrugSpec> selectedDrugs, final Inquiry inquiry) {
        final Intent intent = buildResultIntent(selectedDrugs, inquiry);
        intent.setClass(context, SearchMainActivity.class);
        intent.putExtra("name", keyword);
        intent.putExtra("inquiry", inquiry);
        return intent;
    }

    @Override
    protected void onListViewReady(final ListView listView) {
        // The local header is the whole inflated layout added to the list, while the field keeps
        // only its common_disease part. That part stays hidden until onResult case 306 finds
        // diseases.
        final View header = getLayoutInflater().inflate(inquiry instanceof FriendInquiry ? R.layout.search_header_layout2 : R.layout.search_header_layout, null);
        this.header = header.findViewById(R.id.common_disease);
        pager = (ViewPager) this.header.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) this.header.findViewById(R.id.common_tab_layout);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, inquiry instanceof FriendInquiry ? R.color.main_color : R.color.yellow13));
        this.header.setVisibility(View.GONE);
        // Passing false makes the header row not selectable in the list.
        listView.addHeaderView(header, null, false);
    }

    @Override
    protected DrugListAdapter<DrugSearchRequest> createListController() {
        // Unlike DrugListActivity, this search is not scoped by a consult id; friend inquiries use
        // the staff request with their friend source.
        return new DrugListAdapter<>(listView, inquiry instanceof FriendInquiry ? new InquiryStaffRequest(inquiry.getFriendSource()) : new DrugSearchRequest(inquiry.getDrugSource()));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The inquiry is read before super.onCreate, and the list is loaded and drug types
        // requested only when an inquiry was passed.
        inquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
        super.onCreate(savedInstanceState);
        if (inquiry != null) {
            getListController().loadData();
            new DrugTypesRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", this, this).execute();
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // 1014 returns from DrugListActivity. Each drug in its "drug" list is merged into
            // selectedDrugs by the hash of its id, so drugs already selected are overwritten
            // rather than duplicated.
            case 1014:
                final ArrayList<DrugSpec> drugSpecs = (ArrayList<DrugSpec>) data.getSerializableExtra("drug");
                if (drugSpecs != null) {
                    for (final DrugSpec spec : drugSpecs) {
                        selectedDrugs.put(spec.getId().hashCode(), spec);
                    }
                    getListController().notifyDataSetChanged();
                }
                break;
            // 1020 returns from the spec editor opened in onResult case 1025. A "spec" extra is
            // sent as an edit, and a "remove" extra hands the whole result intent back to the
            // caller and closes this screen.
            case 1020:
                if (data != null) {
                    final DrugSpec spec = data.getParcelableExtra("spec");
                    if (spec != null) {
                        new EditDrugPrescriptionRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), spec, this, this, this).execute();
                    }
                    final DrugSpec s = data.getParcelableExtra("remove");
                    if (s != null) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
            // A spec returned under 1011 is added to the prescription, answered by result 1045.
            case 1011:
                if (data != null) {
                    final DrugSpec spec = (DrugSpec) data.getParcelableExtra("spec");
                    if (spec != null) {
                        new AddDrugToPrescriptionRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), spec, this, this, this).execute();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResult(final Object result, final int requestId, final BaseApiRequest request) {
        if (isFinishing()) {
            return;
        }
        switch (requestId) {
        case 306:
            final List<Institution> diseases = (List<Institution>) result;
            // An empty list keeps the header hidden and leaves the pager as it was.
            header.setVisibility(diseases.size() > 0 ? View.VISIBLE : View.GONE);
            if (header.getVisibility() == View.VISIBLE) {
                // split the list into pages of a fixed size, one fragment per page
                final int size = inquiry instanceof FriendInquiry ? 9 : 8;
                // Ceiling of list size over page size: 17 diseases at 8 per page give 2 full pages
                // plus 1 for the remainder, 3 in all.
                final int pageCount = diseases.size() / size + (diseases.size() % size == 0 ? 0 : 1);
                final SparseArray<List<Institution>> tmp = new SparseArray<>(pageCount);
                for (int idx = 0; idx < pageCount; idx++) {
                    tmp.put(idx, new ArrayList<>(size));
                }
                for (int idx = 0; idx < diseases.size(); ++idx) {
                    final Institution disease = diseases.get(idx);
                    // Computes ceil((idx+1)/size)-1, which equals idx/size. With 8 per page, idx 7
                    // gives 8/8+0-1=0 and idx 8 gives 9/8+1-1=1, so pages fill in order.
                    tmp.get((idx + 1) / size + ((idx + 1) % size == 0 ? 0 : 1) - 1).add(disease);
                }
                final List<Fragment> fragments = new ArrayList<>(pageCount);
                for (int idx = 0; idx < pageCount; idx++) {
                    // Each fragment gets its own copy of its page's list.
                    fragments.add(inquiry instanceof FriendInquiry ? DiseaseFragment2.newInstanceCompact(size, new ArrayList<>(tmp.get(idx))) : DiseaseFragment.newInstance(size, new ArrayList<>(tmp.get(idx))));
                }
                // The old pages and adapter are cleared before the new adapter is set. The
                // offscreen limit equals the page count so every page stays loaded, and the tabs
                // are then relinked to the new adapter.
                pager.removeAllViews();
                pager.setAdapter(null);
                pager.setOffscreenPageLimit(fragments.size());
                pager.setAdapter(new SimpleFragmentStatesPagerAdapter(getSupportFragmentManager(), fragments));
                tabLayout.setupWithViewPager(pager);
            }
            break;
        case 1025:
            final AddCommonDrugRequest req = (AddCommonDrugRequest) request;
            // Opens the editor for the added drug under 1020 and sets the result now, so the
            // caller gets the spec even if no later result replaces it.
            startActivityForResult(EditDrugSpecActivity.createIntent(this, req.getDrugSpec(), inquiry), 1020);
            setResult(RESULT_OK, new Intent().putExtra("spec", req.getDrugSpec()));
            break;
        case 1028:
            final EditDrugPrescriptionRequest request1 = (EditDrugPrescriptionRequest) request;
            setResult(RESULT_OK, new Intent().putExtra("spec", request1.getDrugSpec()));
            finish();
            break;
        case 1045:
            final AddDrugToPrescriptionRequest add = (AddDrugToPrescriptionRequest) request;
            setResult(RESULT_OK, new Intent().putExtra("spec", add.getDrugSpec()));
            finish();
            break;
        case 1026:
            final DeleteDrugFromPrescriptionRequest delete = (DeleteDrugFromPrescriptionRequest) request;
            setResult(RESULT_OK, new Intent().putExtra("spec", delete.getDrugSpec()));
            finish();
            break;
        }
    }


    @Override
    protected void onKeywordChanged(final String text) {
        getListController().getRequest().setSearch(text);
    }

    @Override
    protected void addDrug(final DrugSpec spec) {
        super.addDrug(spec);
        new AddCommonDrugRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), spec, this, this, this).execute();
    }

    @Override
    protected void removeDrug(final DrugSpec spec) {
        super.removeDrug(spec);
        // Deletion sends no channel, only the inquiry id and the spec; its answer is handled as
        // 1026.
        new DeleteDrugFromPrescriptionRequest(inquiry.getId(), spec, this, this, this).execute();
    }

    @Override
    protected void onDrugDetailAdded(final DrugSpec spec) {
        // An accepted id is sent as an edit (1028), any other as an add (1045); both end this
        // screen in onResult.
        if (accept(spec.getId())) {
            new EditDrugPrescriptionRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), spec, this, this, this).execute();
        } else {
            new AddDrugToPrescriptionRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), spec, this, this, this).execute();
        }
    }

    @Override
    public void onDiseaseClick(final Institution disease) {
        launchDrugList(disease.getId());
    }

    private void launchDrugList(final String id) {
        // Copies the SparseArray values in key order into a list, because createIntent takes a
        // List. The disease id becomes the consult id that DrugListActivity scopes its search to.
        final List<DrugSpec> specs = new ArrayList<>(selectedDrugs.size());
        for (int idx = 0; idx < selectedDrugs.size(); ++idx) {
            specs.add(selectedDrugs.get(selectedDrugs.keyAt(idx)));
        }
        startActivityForResult(DrugListActivity.createIntent(this, inquiry, id, specs), 1014);
    }
}
