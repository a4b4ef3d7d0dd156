/*
 * Shows a popup of number actions when a call log row is long-pressed. It inflates a layout that
 * shows the item's number and anchors the popup to the row's info icon. It places the popup above
 * or below the icon based on the popup's measured height. Four option views each get a
 * PhoneOptionsClickListener with codes 0 to 3, sharing the adapter, number and popup window.
 */
package app.calllog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.CallLogItem;

public final class CallLogLongClickListener implements View.OnLongClickListener {
    public final CallLogItem item;
    public final CallLogViewHolder holder;
    public final CallLogAdapter adapter;

    public CallLogLongClickListener(CallLogAdapter adapter, CallLogViewHolder holder, CallLogItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The popup is anchored to the info icon, not to the pressed view passed in.
        View viewToShow = holder.binding.ivInfo;
        String phoneNumber = item.getNumber();
        Context context = adapter.context;

        // Inflate custom layout
        View popupView = LayoutInflater.from(context).inflate(R.layout.call_list_item_pop_up, null);
        ((TextView) popupView.findViewById(R.id.tv_phone_number)).setText(phoneNumber);

        // Create PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        // Apply drawable and settings
        popupWindow.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_popup));
        popupWindow.setElevation(10f);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // With outside touch and focus enabled, a tap outside the popup closes it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Get anchor coordinates
        int[] location = new int[2];
        viewToShow.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Measuring with unspecified specs gives the popup's natural height before it is shown.
        // The view is not yet attached, so it has no laid-out height.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();

        // Show popup: above if space below is not enough
        boolean showAbove = (y + viewToShow.getHeight() + popupHeight) > screenHeight;
        // Example on a 1920 pixel screen: the icon top is at y = 1700, it is 60 tall and the popup
        // is 300 tall. Since 2060 > 1920, the popup goes at y = 1400, so its bottom meets the
        // icon's top.
        if (showAbove) {
            popupWindow.showAtLocation(viewToShow, Gravity.NO_GRAVITY, x, y - popupHeight);
        } else {
            popupWindow.showAsDropDown(viewToShow, 0, 0);
        }

        // Button listeners
        popupView.findViewById(R.id.ll_copy).setOnClickListener(new PhoneOptionsClickListener(adapter, phoneNumber, popupWindow, 0));
        popupView.findViewById(R.id.ll_remove).setOnClickListener(new PhoneOptionsClickListener(adapter, phoneNumber, popupWindow, 1));
        popupView.findViewById(R.id.ll_ring).setOnClickListener(new PhoneOptionsClickListener(adapter, phoneNumber, popupWindow, 2));
        popupView.findViewById(R.id.ll_view).setOnClickListener(new PhoneOptionsClickListener(adapter, phoneNumber, popupWindow, 3));

        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
