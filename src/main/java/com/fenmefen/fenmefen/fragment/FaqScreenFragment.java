/*
 * Shows a fixed list of question and answer pairs from string resources in a vertical list and
 * offers a contact link. A RefreshView presenter is attached through handle() before the fragment
 * resumes, and onResume calls its start(). The contact link and onResume call into the presenter.
 * showFaqs() and openCustomerSupport() implement RefreshPresenter and are not called from this
 * class.
 */
package com.fenmefen.fenmefen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.RefreshPresenter;
import com.fenmefen.fenmefen.contract.RefreshView;
import com.fenmefen.fenmefen.fragment.adapter.FaqAdapter;
import com.fenmefen.fenmefen.model.KeyValue;
import com.fenmefen.fenmefen.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

public class FaqScreenFragment extends BaseFragment implements RefreshPresenter {

    private RecyclerView faqList;
    private FaqAdapter faqAdapter;
    private TextView contactText;
    /**
     * Set only by handle(); onResume and the contact click use it without a null check, so it must
     * be attached before the fragment resumes or the link is tapped.
     */
    private RefreshView presenter;


    public FaqScreenFragment() {
        this.screenTag = "FaqScreenFragment";
    }

    /**
     * Called from onCreateView right after inflation because it reads rootView; the RecyclerView
     * needs this layout manager before it can show the adapter that showFaqs attaches later.
     */
    private void initViews() {
        Context context = rootView.getContext();
        faqList = rootView.findViewById(R.id.fragment_faq_list);
        faqList.setLayoutManager(new LinearLayoutManager(context));
        contactText = rootView.findViewById(R.id.fragment_faq_contact);
        contactText.setOnClickListener(this::onContactClicked);
    }

    /**
     * Ignores which view was clicked and only forwards the tap to the presenter.
     */
    private void onContactClicked(View view) {
        presenter.onContactClicked();
    }

    public static FaqScreenFragment newInstance() {
        FaqScreenFragment fragment = new FaqScreenFragment();

        // An empty arguments Bundle is attached so getArguments() is non-null for this instance.
        fragment.setArguments(new Bundle());

        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen calls start() again.
        presenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_CUSTOMER_SUPPORT);
    }

    @Override
    public void showFaqs() {
        // Builds all eleven pairs from the app-wide string resources in resource order, with the
        // question as key and the answer as value.
        List<KeyValue> faqs = new ArrayList<>();

        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_1), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_1)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_2), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_2)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_3), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_3)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_4), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_4)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_5), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_5)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_6), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_6)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_7), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_7)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_8), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_8)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_9), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_9)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_10), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_10)));
        faqs.add(new KeyValue(UbiApp.getInstance().getString(R.string.FAQ_QUESTION_11), UbiApp.getInstance().getString(R.string.FAQ_ANSWER_11)));

        List<KeyValue> filteredFaqs = new ArrayList<>();

        // Drops any pair whose question or answer is an empty string; for example, if only
        // FAQ_ANSWER_7 is empty, the list shows ten entries: 1 to 6 and 8 to 11, in order.
        for(KeyValue faq: faqs){
            if(!faq.getValue().isEmpty() && !faq.getKey().isEmpty()){
                filteredFaqs.add(faq);
            }
        }


        // Each call replaces the adapter with one built from the fresh list; faqList must already
        // exist, so onCreateView must have run first.
        faqAdapter = new FaqAdapter(filteredFaqs);
        faqList.setAdapter(faqAdapter);
    }

    @Override
    public void handle(RefreshView presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_faq, container, false);
        initViews();

        return rootView;
    }

    @Override
    public void openCustomerSupport() {
        // The ContactPresenter is built around the new fragment and is not stored in this class.
        CustomerSupportFragment fragment = CustomerSupportFragment.newInstance();
        new ContactPresenter(fragment);

        pushFragment(fragment, 7);
    }
}
