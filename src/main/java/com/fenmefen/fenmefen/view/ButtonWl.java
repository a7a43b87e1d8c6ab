/*
 * A button whose look follows its selected state. When selected, its text uses the theme accent
 * color in bold. When not selected, the text is dark gray at normal weight.
 */
package com.fenmefen.fenmefen.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.fenmefen.R;
import com.fenmefen.fenmefen.util.ThemeUtils;

public class ButtonWl extends AppCompatButton {
  public ButtonWl(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
  }

  @Override
  public void setSelected(boolean selected) {
    // The superclass is called first so the view's selected flag is updated before the text is
    // restyled.
    super.setSelected(selected);
    if (selected) {
      setTextColor(ThemeUtils.getAccentColor(getContext()));
      setTypeface(null, Typeface.BOLD);
    } else {
      setTextColor(getContext().getResources().getColor(R.color.darkGray));
      setTypeface(null, Typeface.NORMAL);
    }
  }
}
