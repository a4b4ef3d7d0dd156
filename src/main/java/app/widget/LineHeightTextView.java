/*
 * Text view that also takes a line height from a text appearance after applying it, when a theme
 * flag allows. The static helper resolves a dimension from a TypedArray and follows theme
 * attribute references.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

import com.google.android.material.R;
import androidx.appcompat.widget.AppCompatTextView;

public final class LineHeightTextView extends AppCompatTextView {
    /**
     * Tries each index in turn and stops at the first non-negative size; -1 means none matched.
     * For example, if index 1 is unset it yields -1, so index 2 is tried next.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray array, int... attrs) {
        TypedArray themeArray;
        int pixelSize = -1;
        for (int position = 0; position < attrs.length && pixelSize < 0; ++position) {
            int index = attrs[position];
            TypedValue value = new TypedValue();
            int resId;
            // Type 2 is TypedValue.TYPE_ATTRIBUTE; any other type, or a missing value, is read
            // directly as a dimension.
            if (!array.getValue(index, value) || value.type != 2) {
                pixelSize = array.getDimensionPixelSize(index, -1);
                continue;
            }
            // The value refers to a theme attribute, so it is resolved against the theme
            resId = value.data;
            themeArray = context.getTheme().obtainStyledAttributes(new int[]{resId});
            pixelSize = themeArray.getDimensionPixelSize(0, -1);
            themeArray.recycle();
        }
        return pixelSize;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The flag defaults to true when the theme does not define it.
        if (MaterialAttributes.resolveBoolean(context, 2130969713, true)) {
            int[] values = R.styleable.MaterialTextAppearance;
            TypedArray array = context.getTheme().obtainStyledAttributes(resId, values);
            Context viewContext = getContext();
            // Theme lookups use the view's own context, not the context passed in.
            int lineHeight = resolveDimensionPixelSize(viewContext, array, new int[]{1, 2});
            array.recycle();
            // A negative result leaves the current line height unchanged.
            if (lineHeight >= 0) {
                this.setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

}
