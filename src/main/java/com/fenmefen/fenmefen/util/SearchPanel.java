/*
 * Drives a search bar already laid out inside parent: a text field with autocomplete, a "more"
 * button, and a dropdown PopupWindow holding four zoom buttons and four filter toggles. attach
 * installs a SearchListener and an adapter and shows the bar, and reset hides it and unhooks them.
 * setExpanded opens or closes the popup and rotates the more button, and focus, dismissal and zoom
 * picks all route through it to collapse. The four filter booleans start true, are mirrored by
 * checkbox images, and each toggle reports the full set through onFilterChange.
 */
package com.fenmefen.fenmefen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmefen.R;

import java.util.List;

public class SearchPanel implements View.OnClickListener {
	
	public interface SearchListener {
		List<String> getSuggestions(CharSequence search);
		void onSearch(CharSequence search);
		void onFilterChange(boolean occupied, boolean inactive, boolean fenmefen, boolean direct);
		void onZoomChange(int distance, boolean miles);
	}
	
	/**
	 * Backs the text field: it turns typed text into a filtering request to the listener and
	 * forwards editor actions as searches.
	 */
	private static final class SearchAdapter extends BaseAdapter implements Filterable, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {

		private final SearchListener listener;

		private SearchAdapter(SearchListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Filter getFilter() {
			// Android runs performFiltering on a background thread, so getSuggestions is called
			// off the UI thread. A null list leaves count at 0.
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence charSequence) {
					FilterResults filterResults = new FilterResults();
					List<String> suggestions = listener.getSuggestions(charSequence);
					if (suggestions != null) {
						filterResults.values = suggestions;
						filterResults.count = suggestions.size();
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				}
			};
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			return view == null ? null : view;
		}

		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
			listener.onSearch(textView.getText());
			// Returning false leaves the action unconsumed, so the text view's default handling
			// still runs.
			return false;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Context context = parent.getContext();
			if (context != null) Toast.makeText(context, "Search item selected", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Context context = parent.getContext();
			if (context != null) Toast.makeText(context, "Search nothing selected", Toast.LENGTH_SHORT).show();
		}
	}

	private final Context context;
	private final ViewGroup parent;
	private View moreButton;
	private Button zoom5Button;
	private Button zoom10Button;
	private Button zoom15Button;
	private Button zoom20Button;
	private AutoCompleteTextView searchEdit;
	private LinearLayout occupiedFilter;
	private LinearLayout inactiveFilter;
	private LinearLayout fenmefenFilter;
	private LinearLayout directAccessFilter;
	/**
	 * True while the popup is shown. It is assigned at the start of setExpanded, which keeps the
	 * focus and dismiss callbacks from reopening or re-collapsing the popup.
	 */
	private boolean expanded;
	private ImageView occupiedCheckbox;
	private ImageView inactiveCheckbox;
	private ImageView fenmefenCheckbox;
	private ImageView directAccessCheckbox;
	private boolean occupied;
	private boolean inactive;
	private boolean fenmefen;
	private boolean directAccess;
	/**
	 * Selects the unit labels on the zoom buttons and is passed with every zoom change. It starts
	 * as false, so kilometre labels apply until setMiles(true).
	 */
	private boolean miles = false;
	private SearchAdapter adapter;
	private Drawable roundedBackground;
	private Drawable roundedTopBackground;
	private PopupWindow popup;
	private SearchListener listener;
	
	public SearchPanel(Context context, ViewGroup parent) {
		this.context = context;
		this.parent = parent;
		init(context);
	}
	
	private void setCheckboxImage(ImageView imageView, boolean state) {
		// A set filter shows the green image and a cleared one shows the grey image.
		imageView.setImageResource(state ? R.drawable.checkbox_green : R.drawable.checkbox_grey);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void init(Context context) {
		searchEdit = parent.findViewById(R.id.search_edit);
		moreButton = parent.findViewById(R.id.search_more);
		moreButton.setOnClickListener((View v) -> onMoreClick(v));
		final InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchEdit.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChange(im, v, hasFocus));
		// These listeners are wired before any adapter exists, so onSearchAction checks for a null
		// adapter.
		searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(im, v, actionId, event));
		
		popup = new PopupWindow(context);
		View rowContainer = android.view.View.inflate(context, R.layout.search_zoomer_row, null);
		zoom5Button = rowContainer.findViewById(R.id.zoom_5);
		zoom10Button = rowContainer.findViewById(R.id.zoom_10);
		zoom15Button = rowContainer.findViewById(R.id.zoom_15);
		zoom20Button = rowContainer.findViewById(R.id.zoom_20);
		occupiedFilter = rowContainer.findViewById(R.id.search_filter_occupied);
		inactiveFilter = rowContainer.findViewById(R.id.search_filter_inactive);
		fenmefenFilter = rowContainer.findViewById(R.id.search_filter_fenmefen);
		directAccessFilter = rowContainer.findViewById(R.id.search_filter_direct_access);
		occupiedCheckbox = rowContainer.findViewById(R.id.search_filter_occupied_checkbox);
		inactiveCheckbox = rowContainer.findViewById(R.id.search_filter_inactive_checkbox);
		fenmefenCheckbox = rowContainer.findViewById(R.id.search_filter_fenmefen_checkbox);
		directAccessCheckbox = rowContainer.findViewById(R.id.search_filter_direct_access_checkbox);
		occupied = inactive = fenmefen = directAccess = true;
		popup.setContentView(rowContainer);
		popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setOnDismissListener(() -> onPopupDismiss());
		// With outside touches enabled, a touch outside the popup can dismiss it, and that runs
		// onPopupDismiss to bring expanded and the button rotation back in step.
		popup.setOutsideTouchable(true);
		popup.setTouchInterceptor((v, event) -> onPopupTouch(v, event));
		roundedBackground = context.getResources().getDrawable(R.drawable.white_rounded);
		roundedTopBackground = context.getResources().getDrawable(R.drawable.white_rounded_top);
	}
	private void onMoreClick(View v) {
		setExpanded(!expanded, true);
	}
	private void onSearchFocusChange(final InputMethodManager im, View v, boolean hasFocus) {
		if (hasFocus && expanded) setExpanded(false, true);
		// setExpanded(true) clears focus from the field, which lands here with hasFocus false and
		// hides the keyboard. expanded is already true by then, so that path does not collapse the
		// popup again.
		if (!hasFocus) im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
	private boolean onSearchAction(final InputMethodManager im, TextView view, int actionId, KeyEvent event) {
		im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		// Soft-keyboard actions arrive with a null KeyEvent; a hardware Enter comes once on key
		// down and once on key up, and only the key down is forwarded.
		if (adapter != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) adapter.onEditorAction(view, actionId, event);
		return false;
	}
	private void onPopupDismiss() {
		// When setExpanded(false) itself dismisses the popup, expanded is already false, so this
		// does not recurse. It only acts when the popup closes on its own.
		if (expanded) setExpanded(false, true);
	}
	// Touches inside the popup pass through; touches on the search bar itself are consumed
	private boolean onPopupTouch(View v, MotionEvent event) {
		int[] locParent = new int[2];
		int[] locPopup = new int[2];
		parent.getLocationOnScreen(locParent);
		popup.getContentView().getLocationOnScreen(locPopup);
		// The offsets convert event coordinates, which are relative to the popup content, into
		// parent coordinates. Example: parent at screen y 100 and popup at y 200 give dy = -100,
		// so a touch at popup y -50 maps to parent y 50. With a parent height of 100 that touch is
		// consumed, which stops the popup's own handling of it.
		int dx = locParent[0] - locPopup[0];
		int dy = locParent[1] - locPopup[1];
		float x = event.getX();
		float y = event.getY();
		if (x > 0 && x < popup.getWidth() && y > 0 && y < popup.getHeight()) return false;
		x -= dx;
		y -= dy;
		return x > 0 && x < parent.getWidth() && y > 0 && y < parent.getHeight();
	}
	
	private void setFilterListeners(View.OnClickListener listener) {
		occupiedFilter.setOnClickListener(listener);
		inactiveFilter.setOnClickListener(listener);
		fenmefenFilter.setOnClickListener(listener);
		directAccessFilter.setOnClickListener(listener);
	}
	private void setZoomListeners(View.OnClickListener listener) {
		zoom5Button.setOnClickListener(listener);
		zoom10Button.setOnClickListener(listener);
		zoom15Button.setOnClickListener(listener);
		zoom20Button.setOnClickListener(listener);
	}
	/**
	 * Hides the bar, collapses it with no animation, and drops the adapter and all eight click
	 * listeners, so no search, zoom or filter events are forwarded until attach runs again. The
	 * listener field itself is kept.
	 */
	public void reset() {
		parent.setVisibility(View.GONE);
		adapter = null;
		searchEdit.setAdapter(null);
		searchEdit.setOnItemSelectedListener(null);
		setZoomListeners(null);
		setFilterListeners(null);
		setExpanded(false, false);
	}
	
	public boolean isMiles() { return miles; }
	
	@Override
	public void onClick(View view) {
		// Each zoom button reports its distance with the current unit and closes the popup. Each
		// filter row flips its flag inside the argument list, so the listener gets the new value.
		// Example: occupied true, then a click calls onFilterChange(false, …) and shows the grey
		// checkbox. Filter clicks leave the popup open.
		switch (view.getId()) {
			case R.id.zoom_5:
				listener.onZoomChange(5, miles);
				setExpanded(false, true);
				break;
			case R.id.zoom_10:
				listener.onZoomChange(10, miles);
				setExpanded(false, true);
				break;
			case R.id.zoom_15:
				listener.onZoomChange(15, miles);
				setExpanded(false, true);
				break;
			case R.id.zoom_20:
				listener.onZoomChange(20, miles);
				setExpanded(false, true);
				break;
			case R.id.search_filter_occupied:
				listener.onFilterChange(occupied = !occupied, inactive, fenmefen, directAccess);
				setCheckboxImage(occupiedCheckbox, occupied);
				break;
			case R.id.search_filter_inactive:
				listener.onFilterChange(occupied, inactive = !inactive, fenmefen, directAccess);
				setCheckboxImage(inactiveCheckbox, inactive);
				break;
			case R.id.search_filter_fenmefen:
				listener.onFilterChange(occupied, inactive, fenmefen = !fenmefen, directAccess);
				setCheckboxImage(fenmefenCheckbox, fenmefen);
				break;
			case R.id.search_filter_direct_access:
				listener.onFilterChange(occupied, inactive, fenmefen, directAccess = !directAccess);
				setCheckboxImage(directAccessCheckbox, directAccess);
				break;
		}
	}
	/**
	 * Updates the state and the checkbox images without calling the listener, so outside code can
	 * sync the UI without an onFilterChange echo.
	 */
	public void setFilters(boolean occupied, boolean inactive, boolean fenmefen, boolean direct) {
		this.occupied = occupied;
		this.inactive = inactive;
		this.fenmefen = fenmefen;
		this.directAccess = direct;
		setCheckboxImage(occupiedCheckbox, this.occupied);
		setCheckboxImage(inactiveCheckbox, this.inactive);
		setCheckboxImage(fenmefenCheckbox, this.fenmefen);
		setCheckboxImage(directAccessCheckbox, this.directAccess);
	}
	public void setZoom(int zoom) {
		// Marks only the button whose distance matches. Any value other than 5, 10, 15 or 20
		// leaves all four unselected.
		zoom5Button.setSelected(zoom == 5);
		zoom10Button.setSelected(zoom == 10);
		zoom15Button.setSelected(zoom == 15);
		zoom20Button.setSelected(zoom == 20);
	}
	/**
	 * This changes the labels and the unit passed by later zoom clicks. It does not notify the
	 * listener or change the current zoom.
	 */
	public void setMiles(boolean value) {
		miles = value;
		if (miles) {
            zoom5Button.setText(R.string.SIZE_5MI);
            zoom10Button.setText(R.string.SIZE_10MI);
            zoom15Button.setText(R.string.SIZE_15MI);
            zoom20Button.setText(R.string.SIZE_20MI);
		} else {
            zoom5Button.setText(R.string.SIZE_5KM);
            zoom10Button.setText(R.string.SIZE_10KM);
            zoom15Button.setText(R.string.SIZE_15KM);
            zoom20Button.setText(R.string.SIZE_20KM);
		}
	}
	/**
	 * The listener is stored before the buttons get this as their click handler, so onClick never
	 * runs without one. All eight controls share onClick and are told apart by view id.
	 */
	public void attach(SearchListener listener) {
		this.listener = listener;
		parent.setVisibility(View.VISIBLE);
		adapter = new SearchAdapter(listener);
		searchEdit.setAdapter(adapter);
		searchEdit.setOnItemSelectedListener(adapter);
		setZoomListeners(this);
		setFilterListeners(this);
	}
	public void setExpanded(boolean expanded, boolean animate) {
		this.expanded = expanded;
		if (expanded) {
			searchEdit.clearFocus();
			parent.setBackgroundDrawable(roundedTopBackground);
			// The popup width is taken from the bar each time it opens, so it follows the bar's
			// current laid-out width, and it drops down directly beneath the bar.
			popup.setWidth(parent.getWidth());
			popup.showAsDropDown(parent);
		} else {
			parent.setBackgroundDrawable(roundedBackground);
			popup.dismiss();
		}
		// The more button points down at 0 degrees and is flipped 180 degrees while the popup is
		// open. Without animation it snaps there, as reset does.
		float angle = expanded ? 180 : 0;
		if (animate) {
			moreButton.animate().rotation(angle).start();
		} else {
			moreButton.setRotation(angle);
		}
	}
	
}
