/*
 * Shows question and answer rows where at most one answer is open at a time. Tapping a row's
 * header opens its answer, closes the previously open one, and turns the arrow icon with an
 * animation. The open row is tracked twice: expandedHolder is the view currently showing it, and
 * expandedItem is the question itself, so that onBindViewHolder can hand the open state to
 * whichever holder RecyclerView later binds to that question. While the icon animation runs, the
 * animating flag makes further taps do nothing. Answers at positions 6 and 7 also get clickable
 * phone numbers.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.animation.Animator;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.model.KeyValue;

import java.util.Arrays;
import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    // Positions whose answers get clickable phone numbers
    private static final List<Integer> linkPositions = Arrays.asList(6, 7);
    /**
     * The constructor keeps the caller's list itself rather than a copy.
     */
    private final List<KeyValue> items;
    /**
     * The holder currently showing the open answer, or null when every row is closed or the open
     * question is not bound to any holder.
     */
    private FaqViewHolder expandedHolder;
    /** The expanded question, which a holder bound to it takes over when rows recycle. */
    private KeyValue expandedItem;
    /**
     * Set to true when the icon animation starts and back to false when it ends or is cancelled;
     * onHeaderClick drops taps while it is true.
     */
    private boolean animating;

    public FaqAdapter(List<KeyValue> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {
        KeyValue item = items.get(position);
        holder.question.setText(item.getKey());
        holder.answer.setText(item.getValue());
        // Only the answer at a listed position is linkified; for example, position 6 gets links
        // and position 5 does not.
        if (linkPositions.contains(position)) {
            Linkify.addLinks(holder.answer, Linkify.PHONE_NUMBERS);

        }
        // The expansion follows the question, not a recycled holder.
        if (item == expandedItem)
            expandedHolder = holder;
        else if (expandedHolder == holder)
            expandedHolder = null;
        // Visibility and rotation both follow expandedHolder, so a recycled holder that last
        // showed an open answer is reset to closed with the icon at 0.
        holder.content.setVisibility(expandedHolder == holder ? View.VISIBLE : View.GONE);
        holder.moreIcon.setRotation(expandedHolder == holder ? 180 : 0);
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_faq, parent, false);
        final FaqViewHolder holder = new FaqViewHolder(view);
        holder.header.setOnClickListener(v -> onHeaderClick(holder, v));
        return holder;
    }

    /**
     * Opening a row closes the old one at once, without animation, and records the new question by
     * looking up the holder's adapter position. Toggling the row that is already open closes it
     * and clears both fields. Only the icon's rotation is animated: 180 for open and 0 for closed.
     * The content's visibility changes immediately.
     */
    private void toggleExpanded(FaqViewHolder holder, boolean animate) {
        int rotation;
        if (expandedHolder != holder) {
            if (expandedHolder != null) {
                expandedHolder.content.setVisibility(View.GONE);
                expandedHolder.moreIcon.setRotation(0);
            }
            holder.content.setVisibility(View.VISIBLE);
            expandedHolder = holder;
            expandedItem = items.get(holder.getAdapterPosition());
            rotation = 180;
        } else {
            holder.content.setVisibility(View.GONE);
            expandedHolder = null;
            expandedItem = null;
            rotation = 0;
        }

        ImageView icon = holder.moreIcon;
        if (animate) {
            // The listener keeps the animating flag in step with this animation, so overlapping
            // taps cannot start a second toggle halfway through.
            icon.animate().rotation(rotation).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }
            }).start();
        } else {
            icon.setRotation(rotation);
        }
    }

    private void onHeaderClick(FaqViewHolder holder, View v) {
        // NO_POSITION is -1; without this return, toggleExpanded would call items.get(-1) for a
        // holder that is being removed.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (!animating) {
            toggleExpanded(holder, true);
        }
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {

        private final ViewGroup container;
        private final View header;
        private final View content;
        private final ImageView moreIcon;
        private final TextView question;
        private final TextView answer;

        public FaqViewHolder(View view) {
            super(view);
            // This cast requires the root of the inflated layout to be a ViewGroup; any other root
            // throws ClassCastException.
            container = (ViewGroup) view;
            header = view.findViewById(R.id.item_faq_header);
            content = view.findViewById(R.id.item_faq_content);
            moreIcon = view.findViewById(R.id.item_faq_more);
            question = view.findViewById(R.id.item_faq_question);
            answer = view.findViewById(R.id.item_faq_answer);
        }

    }
}
