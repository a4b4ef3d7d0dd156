/*
 * Flattens a map of grouped call log entries into one list for a RecyclerView, where each map key
 * becomes a String header row followed by that key's items. getItemViewType() tells headers (type
 * 0) from call rows (type 1) with an instanceof String test. onCreateViewHolder() builds the
 * matching holder, and onBindViewHolder() repeats the same test to fill the row. A call row shows
 * a name or number, an avatar, a colored call type label and icon, and a repeat count. Its click
 * and long-click listeners receive this adapter so they can reach context and callManager.
 */
package app.calllog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.CallLogItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.adapter.Dispatcher;
import app.binding.CallItemViews;
import app.handlers.ActionHandler;
import helpers.ContactHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class CallLogAdapter extends RecyclerView.Adapter {

    /**
     * CallLogClickListener uses this to dial the item's number when a row is tapped.
     */
    public final Dispatcher callManager;
    public final ActionHandler actionHandler;
    /**
     * Used for inflation, photo and resource loading. CallLogClickListener also casts it to
     * Activity to show an ad, so on that path it must be an Activity.
     */
    public final Context context;

    // Header strings, each followed by its call log items
    public final ArrayList items;
    public Dialog dialog;

    public app.databinding.DeleteCallDialogBinding headerBinding;

    public CallLogAdapter(
            Context context,
            HashMap groupedItems,
            ActionHandler actionHandler,
            Dispatcher callManager
    ) {
        this.context = context;
        this.items = new ArrayList<>();

        // Rows follow the map's iteration order, so a plain HashMap gives no fixed group order.
        // Example: {"Today": [a, b]} gives items ["Today", a, b] at positions 0, 1 and 2. Each key
        // must be a String to be seen as a header, and each value must hold CallLogItem objects
        // for the cast in onBindViewHolder().
        for (Map.Entry entry : (Set<Map.Entry>) groupedItems.entrySet()) {
            items.add(entry.getKey()); // header
            items.addAll((Collection) entry.getValue());
        }

        this.actionHandler = actionHandler;
        this.callManager = callManager;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With items ["Today", a, b], position 0 returns 0 (header) and positions 1 and 2 return 1
        // (call row).
        return items.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The header layout needs its one text view. If the lookup returns null, the resource name
        // of that ID goes into the exception, so the message names the broken layout.
        if (viewType == 0) {
            View headerView = inflater.inflate(R.layout.call_log_header, parent, false);
            TextView tvHeader = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(headerView, 2131362577);
            if (tvHeader == null) {
                String resourceName = headerView.getResources().getResourceName(2131362577);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            CallLogHeaderBinding binding = new CallLogHeaderBinding((ConstraintLayout) headerView, tvHeader, 5, false);
            return new HeaderViewHolder(binding);
        }

        View itemView = inflater.inflate(R.layout.call_item, parent, false);

        // Bind the required child views; the id of the first missing one is reported
        int missingId = 2131361955;
        // Each nested check stores the next ID in missingId before looking it up. When a lookup
        // returns null, control drops out of the nesting to the throw below, which names exactly
        // that view. For example, if the avatar lookup fails, missingId still holds the avatar's
        // ID.
        ImageView ivInfo = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(itemView, 2131361955);
        if (ivInfo != null) {
            missingId = 2131362194;
            ImageView ivCallType = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(itemView, 2131362194);
            if (ivCallType != null) {
                missingId = 2131362215;
                CircleImageView ivAvatar = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(itemView, 2131362215);
                if (ivAvatar != null) {
                    missingId = 2131362572;
                    TextView tvCallType = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(itemView, 2131362572);
                    if (tvCallType != null) {
                        missingId = 2131362575;
                        TextView tvCount = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(itemView, 2131362575);
                        if (tvCount != null) {
                            missingId = 2131362589;
                            TextView tvName = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(itemView, 2131362589);
                            if (tvName != null) {
                                missingId = 2131362603;
                                TextView tvTime = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(itemView, 2131362603);
                                if (tvTime != null) {
                                    // Reached only when all seven child views were found.
                                    CallItemViews binding = new CallItemViews((ConstraintLayout) itemView, ivInfo,
                                            ivCallType, ivAvatar, tvCallType, tvCount, tvName, tvTime);
                                    return new CallLogViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArrayList items = this.items;

        // This uses the same instanceof test as getItemViewType(), so the holder type always
        // matches the element at this position.
        if (items.get(position) instanceof String) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            ((TextView) headerHolder.binding.tvHeader).setText((String) items.get(position));

        } else {
            CallLogViewHolder itemHolder = (CallLogViewHolder) holder;
            CallLogItem item = (CallLogItem) items.get(position);
            CallItemViews binding = itemHolder.binding;

            // Time
            binding.tvTime.setText(item.getTime());

            // Call type label
            binding.tvCallType.setText(item.getCallType());

            Context context = this.context;

            String name = item.getName();
            TextView nameView = binding.tvName;

            String imagePath;

            // A null or empty name falls back to the number, and no photo lookup is done, so the
            // drawn placeholder avatar is used.
            if (name != null && !name.isEmpty()) {

                // Set Display Name
                nameView.setText(name);

                // Image reference for this name, if any
                imagePath = ContactHelper.getPhotoUri(context, name);

            } else {
                // No name: show the number
                String number = item.getNumber();
                nameView.setText(number);
                imagePath = null;
            }

            // Selecting the TextView is what starts a marquee scroll when its layout uses marquee
            // ellipsizing; without it long names stay still.
            nameView.setSelected(true);

            // ==============================
            // SET IMAGE TO IMAGEVIEW
            // ==============================

            CircleImageView avatar = binding.ivAvatar;

            if (imagePath != null) {

                // If avatar Image is present
                Bitmap bitmap = ContactHelper.loadBitmap(context, imagePath);

                // If no bitmap can be loaded from the path, an avatar is generated with
                // createAvatar from the item's name instead.
                if (bitmap != null) {
                    avatar.setImageBitmap(bitmap);

                } else {
                    // Fall back to a generated avatar
                    int colors[] = ContactHelper.getColors();
                    ContactHelper.getColors();
                    // The color cycles through six entries by row position. For example, position
                    // 7 uses colors[1], so a row keeps the same color each time it is rebound.
                    int color = colors[position % 6];

                    avatar.setImageBitmap(
                            ContactHelper.createAvatar(0, color, item.getName()));
                }

            } else {

                // When imagePath is null
                int colors[] = ContactHelper.getColors();
                ContactHelper.getColors();

                int color = colors[position % 6];

                // The placeholder is 130x130 pixels. A circle of radius 65 centred at (65, 65)
                // fills it, and the face drawable is drawn in the 70x70 square from (30, 30) to
                // (100, 100), leaving a 30 pixel margin on each side.
                Bitmap bitmap = Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);

                canvas.drawCircle(65, 65, 65, paint);

                Drawable img = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.call_log_person_face);

                // If the drawable cannot be loaded, the avatar is only the colored circle.
                if (img != null) {
                    img.setBounds(30, 30, 100, 100);
                    img.draw(canvas);
                }

                avatar.setImageBitmap(bitmap);
            }


            // Call Type:Status
            String callType = item.getCallType();
            TextView callTypeView = binding.tvCallType;
            ImageView callTypeIcon = binding.ivCallType;

            // "Rejected" shares the incoming icon and color. There is no default case, so any
            // other label leaves the icon and text color the recycled view last had.
            switch (callType) {
                case "Outgoing": {
                    callTypeIcon.setImageResource(R.drawable.call_outgoing);
                    callTypeView.setTextColor(Color.parseColor("#FF56AB2F"));
                    break;
                }
                case "Incoming":
                case "Rejected": {
                    callTypeIcon.setImageResource(R.drawable.call_incoming);
                    callTypeView.setTextColor(Color.parseColor("#FF00B2FF"));
                    break;
                }
                case "Missed Call": {
                    callTypeIcon.setImageResource(R.drawable.call_missed);
                    callTypeView.setTextColor(context.getColor(R.color.missed_call_red));
                    break;
                }
            }
            // Count of call
            int count = item.getCount();

            TextView countView = binding.tvCount;

            // The count is shown only when above one, for example "(3)". GONE rather than
            // INVISIBLE frees its space for single calls.
            if (count > 1) {
                countView.setVisibility(View.VISIBLE);
                countView.setText("(" + item.getCount() + ")");
            } else {
                countView.setVisibility(View.GONE);
            }


            // Listeners

            binding.ivInfo
                    .setOnClickListener(new CallLogClickListener(this, item, 0));

            // Listeners are created again on every bind so they capture this position's item and
            // holder; a recycled view would otherwise act on an earlier item.
            CallLogLongClickListener holdListener = new CallLogLongClickListener(this, itemHolder, item);
            itemHolder.itemView.setOnLongClickListener(holdListener);

            // A tap on the row uses action 1, which dials directly. The info icon uses action 0,
            // which goes through an ad first.
            itemHolder.itemView.setOnClickListener(new CallLogClickListener(this, item, 1));
        }
    }

}
