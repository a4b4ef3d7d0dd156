/*
 * Binds each telecom Call in the calls list to one row of the call screen's list: caller name or
 * number, avatar, a status label or running timer, and the merge, swap and end buttons. The row's
 * buttons hand the call to CallActionClickListener or ConferenceClickListener. Which buttons show
 * depends on CallHelper's call mode, the call's hold state and whether its number is already among
 * the conference calls. onCreateViewHolder inflates the row and throws if any expected child view
 * is absent.
 */
package app.calls;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.telecom.Call;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.recyclerview.widget.RecyclerView;

import helpers.ContactHelper;
import databinding.CallItemViews;
import com.belvetia.contactinfoall.R;

public final class CallListAdapter extends RecyclerView.Adapter {

	/**
	 * Raw list of Call objects that this class never assigns; it must be set before the adapter is
	 * used, since getItemCount and onBindViewHolder dereference it.
	 */
	public ArrayList calls;

	@Override
	public final int getItemCount() {
		return calls.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		CallViewHolder holder = (CallViewHolder) viewHolder;
		Call call = (Call) calls.get(position);
		String number = CallHelper.getNumber(call);
		// The contact name is looked up from the number; when no contact matches, the number
		// itself is shown and the default avatar is kept.
		String name = ContactHelper.findContactName(OutgoingCallActivity.instance, number);
		CallItemViews views = holder.binding;
		((TextView)views.nameText).setText(name != null ? name : number);
		if (name != null) {
			String imagePath = ContactHelper.getPhotoUri(OutgoingCallActivity.instance, name);
			// The default image first, so a recycled row never keeps the previous caller's photo.
			((CircleImageView)views.avatar).setImageResource(R.drawable.ic_phone_profile);
			if (imagePath != null) {
				// Glide loads the decoded bitmap with a circle crop into the avatar view; a path
				// that yields no bitmap keeps the default image.
				Bitmap avatar = ContactHelper.loadBitmap(OutgoingCallActivity.instance, imagePath);
				if (avatar != null) {
					com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(OutgoingCallActivity.instance).load(avatar);
					requestBuilder.transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).into((CircleImageView)views.avatar);
				} else {
					((CircleImageView)views.avatar).setImageResource(R.drawable.ic_phone_profile);
				}
			}
		} else {
			((CircleImageView)views.avatar).setImageResource(R.drawable.ic_phone_profile);
		}
		// States other than dialing, connecting, active and holding change neither the label nor
		// the timer, so a recycled row keeps what its last bind set. The row tap set below uses
		// type 2, which only resumes a held call.
		switch (call.getState()) {
			case Call.STATE_DIALING:
			case Call.STATE_CONNECTING:
				((Chronometer)views.timer).stop();
				((Chronometer)views.timer).setVisibility(8);
				((TextView)views.statusText).setVisibility(0);
				((TextView)views.statusText).setText("Dialing");
				break;
			// The timer base is set back by how long the call has been connected: elapsedRealtime
			// minus (now minus connect time). For example, a call connected 65,000 ms ago gets a
			// base 65,000 ms before elapsedRealtime, so the timer starts at 01:05.
			case Call.STATE_ACTIVE:
				((TextView)views.statusText).setText("Active");
				((TextView)views.statusText).setVisibility(8);
				((Chronometer)views.timer).setVisibility(0);
				((Chronometer)views.timer).setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - call.getDetails().getConnectTimeMillis()));
				((Chronometer)views.timer).start();
				OutgoingCallActivity.refreshCallList();
				break;
			case Call.STATE_HOLDING:
				((Chronometer)views.timer).stop();
				((Chronometer)views.timer).setVisibility(8);
				((TextView)views.statusText).setVisibility(0);
				((TextView)views.statusText).setText("On Hold");
				break;
		}
		((LinearLayout)views.root).setOnClickListener(new CallActionClickListener(call, 2));
		ArrayList trackedNormalizedNumbers = new ArrayList();

		// Numbers of the calls in CallHelper.conferenceCalls are normalised and collected,
		// skipping null or empty results. This call then matches by normalised number even when it
		// is a different Call object.
		Iterator trackedIterator = CallHelper.conferenceCalls.iterator();
		while (trackedIterator.hasNext()) {
			String trackedRaw = CallHelper.getNumber((Call) trackedIterator.next());
			String trackedNormalized = CallHelper.normalizeNumber(trackedRaw);
			if (trackedNormalized != null && !trackedNormalized.isEmpty()) {
				trackedNormalizedNumbers.add(trackedNormalized);
			}
		}
		boolean showSameNumberConference = trackedNormalizedNumbers.contains(CallHelper.normalizeNumber(CallHelper.getNumber(call)));

		ImageView mergeButton = (ImageView)views.mergeButton;
		ConferenceClickListener mergeListener = new ConferenceClickListener(showSameNumberConference, call);
		mergeButton.setOnClickListener(mergeListener);

		View swapButton = (ImageView)views.swapButton;
		CallActionClickListener swapListener = new CallActionClickListener(call, 0);
		((ImageView)swapButton).setOnClickListener(swapListener);

		View endCallButton = (ImageView)views.endCallButton;
		CallActionClickListener endCallListener = new CallActionClickListener(call, 1);
		((ImageView)endCallButton).setOnClickListener(endCallListener);

		int callMode = CallHelper.getCallMode();
		ArrayList currentNormalizedNumbers = new ArrayList();
		Iterator currentIterator = new ArrayList(CallHelper.callList).iterator();
		while (currentIterator.hasNext()) {
			Call currentCall = (Call) currentIterator.next();
			if (currentCall.getDetails() != null && currentCall.getDetails().getHandle() != null) {
				currentNormalizedNumbers.add(currentCall.getDetails().getHandle().getSchemeSpecificPart());
			}
		}
		// isExistingCall is true only when this exact Call object is in CallHelper.callList.
		boolean isExistingCall = new ArrayList(CallHelper.callList).contains(call);
		// 3 is the value of Call.STATE_HOLDING, so isOnHold is true only for a held call.
		boolean isOnHold = call.getState() == 3;
		// Merge button: in mode 2 it shows only for a held call, in mode 3 it is hidden when the
		// number is already in the conference, and in every other mode it is hidden. Visibility 0
		// is View.VISIBLE and 8 is View.GONE.
		if (callMode == 2) {
			ImageView conferenceImage = (ImageView)views.mergeButton;
			int visibility = isOnHold ? 0 : 8;
			conferenceImage.setVisibility(visibility);
		} else if (callMode == 3) {
			ImageView conferenceImage = (ImageView)views.mergeButton;
			int visibility = showSameNumberConference ? 8 : 0;
			conferenceImage.setVisibility(visibility);
		} else {
			((ImageView)views.mergeButton).setVisibility(8);
		}
		// Swap button: mode 2 shows it for a held call, mode 3 also requires the call to be in
		// CallHelper.callList, and other modes hide it. The end button is visible in every mode.
		if (callMode == 2) {
			((ImageView)views.swapButton).setVisibility(isOnHold ? 0 : 8);
		} else if (callMode == 3) {
			int visibility = (!isExistingCall || !isOnHold) ? 8 : 0;
			((ImageView)views.swapButton).setVisibility(visibility);
		} else {
			((ImageView)views.swapButton).setVisibility(8);
		}
		((ImageView)views.endCallButton).setVisibility(0);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_list, parent, false);
		// missingId always holds the ID of the view about to be looked up, so when a lookup
		// returns null the exception below names the first missing view.
		int missingId = 2131362018;
		Chronometer chronometer = (Chronometer) AppUtils.findChildViewById(itemView, 2131362018);
		if (chronometer != null) {
			missingId = 2131362193;
			ImageView endCallButton = (ImageView) AppUtils.findChildViewById(itemView, 2131362193);
			if (endCallButton != null) {
				missingId = 2131362208;
				ImageView mergeButton = (ImageView) AppUtils.findChildViewById(itemView, 2131362208);
				if (mergeButton != null) {
					missingId = 2131362215;
					CircleImageView avatar = (CircleImageView) AppUtils.findChildViewById(itemView, 2131362215);
					if (avatar != null) {
						missingId = 2131362227;
						ImageView swapButton = (ImageView) AppUtils.findChildViewById(itemView, 2131362227);
						if (swapButton != null) {
							missingId = 2131362574;
							TextView nameText = (TextView) AppUtils.findChildViewById(itemView, 2131362574);
							if (nameText != null) {
								missingId = 2131362600;
								TextView statusText = (TextView) AppUtils.findChildViewById(itemView, 2131362600);
								if (statusText != null) {
									CallItemViews views = new CallItemViews((LinearLayout) itemView, chronometer, endCallButton, mergeButton, avatar, swapButton, nameText, statusText);
									return new CallViewHolder(views);
								}
							}
						}
					}
				}
			}
		}
		String resourceName = String.valueOf(itemView.getResources().getResourceName(missingId));
		// The message is the fixed prefix plus the resource name, or just the prefix when the name
		// is empty.
		throw new NullPointerException(resourceName.length() != 0 ? "Missing required view with ID: ".concat(resourceName) : new String("Missing required view with ID: "));
	}
}
