// Stand-in for the data binding adapters' TextViewBindingAdapter (androidx.databinding.adapters).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Leaves the view alone when the text is unchanged, so the cursor and spans stay put. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        // Spans are ignored here; the library compares Spanned text with equals, so changed spans
        // still apply.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(old) || text != null && text.toString().contentEquals(old)) return;
        view.setText(text);
    }
}
