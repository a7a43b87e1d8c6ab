/*
 * Lists invoices in an expandable list, grouped by InvoiceGroups and with at most one group open,
 * or shows an empty view instead. An InvoiceView passed to handle is started on each resume and is
 * told about tapped invoices. Its callbacks switch between the list and the empty view, show
 * errors as toasts, and open a document by pushing a PDF viewer.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;
import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.contract.InvoicePresenter;
import com.fenmefen.fenmefen.contract.InvoiceView;
import com.fenmefen.fenmefen.fragment.adapter.BillsExpandableAdapter;
import com.fenmefen.fenmefen.model.InvoiceGroups;
import com.fenmefen.fenmefen.presenter.Base64PayloadPresenter;

import java.util.List;

public class MyBillsFragment extends BaseFragment implements InvoicePresenter {

    private InvoiceView billsPresenter;
    private LinearLayout emptyView;
    private ExpandableListView billsList;
    private BillsExpandableAdapter billsAdapter;

    public MyBillsFragment() {
        super();
        screenTag = "MyBillsFragment";
    }

    /**
     * Children exist only after onInvoicesLoaded has set an adapter, so billsAdapter is set
     * whenever this runs. Returning true marks the click as handled.
     */
    private boolean onBillChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        billsPresenter.showInvoice(billsAdapter.getInvoice(groupPosition, childPosition));
        return true;
    }

    public static MyBillsFragment newInstance() {
        MyBillsFragment fragment = new MyBillsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        billsPresenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_BILLS);
    }

    @Override
    public void handle(InvoiceView presenter) {
        this.billsPresenter = presenter;
    }

    @Override
    public void showProgress() {
        showProgressOverlay();
    }

    @Override
    public void hideProgress() {
        hideProgressOverlay();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Each load builds a new adapter from the whole list and replaces the old one, and the list is
     * shown in place of the empty view.
     */
    @Override
    public void onInvoicesLoaded(List<InvoiceDto> invoices) {
        billsList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        billsAdapter = new BillsExpandableAdapter(new InvoiceGroups(invoices), getActivity());
        billsList.setAdapter(billsAdapter);
    }

    /**
     * The reverse of onInvoicesLoaded: the list is hidden and the empty view is shown.
     */
    @Override
    public void showEmpty() {
        billsList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openDocument(InvoiceDocumentDto document, String fileName) {
        PdfViewerFragment fragmentToLoad = PdfViewerFragment.newInstance();
        new Base64PayloadPresenter(fragmentToLoad, document.getContent(), fileName);
        // The document content goes to the presenter as-is, with the file name, and the viewer is
        // pushed onto stack 5, the bills stack.
        pushFragment(fragmentToLoad, 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_bills, container, false);

        emptyView = (LinearLayout) rootView.findViewById(R.id.bills_list_empty);

        billsList = (ExpandableListView) rootView.findViewById(R.id.bills_main_list);
        // Removes the default expand arrow next to each group.
        billsList.setGroupIndicator(null);
        billsList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> onBillChildClick(parent, v, groupPosition, childPosition, id));
        // Keeps one group open: expanding group 4 while group 2 was last expanded collapses 2.
        // Expanding the same group again collapses nothing, and -1 means no group has been
        // expanded yet.
        billsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int lastExpandedGroupPosition = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedGroupPosition != -1
                        && groupPosition != lastExpandedGroupPosition) {
                    billsList.collapseGroup(lastExpandedGroupPosition);
                }
                lastExpandedGroupPosition = groupPosition;
            }
        });

        return rootView;
    }
}
