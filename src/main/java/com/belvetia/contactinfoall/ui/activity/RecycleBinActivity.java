/*
 * Shows the recycle bin of deleted contacts in a RecyclerView fed by BinContactViewModel, lets the
 * user select entries, and opens confirm dialogs to delete or restore the selection or to empty
 * the whole bin. onCreate inflates the layout, checks that every required view exists, builds the
 * binding, stores several views in static fields, shows a native ad when preferences ask for one,
 * and wires the adapter, the LiveData observer, back handling and click listeners. onClick routes
 * taps by view id to the popup menu or to one of the three dialogs, whose buttons go to
 * RecycleBinClickListener with numeric codes. Selection lives in two places kept in step: the
 * static selectedContacts set and each entity's selected flag, with recordCountText showing the
 * set's size. selectAll, unselectAll and onClick read the static views and adapter, so they need
 * onCreate to have finished first.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.listeners.WindowInsetsListener;

import settings.AppSettings;

import app.calllog.RecycleBinAdapter;

import ads.NativeAdManager;

import databinding.AdContainerBinding;
import databinding.HeaderBinding;
import databinding.ConfirmDialogBinding;
import databinding.RecycleBinBinding;

import app.contacts.BinContactViewModel;

import app.calls.BackPressCallback;
import app.calls.ContactListObserver;
import app.calls.DefaultAppActivity;
import app.calls.MenuClickListener;
import app.calls.RecycleBinClickListener;

import androidx.core.view.ViewCompat;
import app.contacts2.ContactsFragment;

import helpers.ContactHelper;

import util.WindowUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

public class RecycleBinActivity extends DefaultAppActivity implements View.OnClickListener
{
	/**
	 * Alias of this, passed wherever an Activity or Context is expected.
	 */
	public final RecycleBinActivity self = this;
	public RecycleBinBinding binding;

	public BinContactViewModel viewModel;
	public RecycleBinAdapter adapter;
	/**
	 * Only read in this class: selectAll and unselectAll walk it, and showPopupMenu compares its
	 * size with the selection to decide whether everything is selected.
	 */
	public List<BinContactEntity> contacts = new ArrayList<>();
	/**
	 * The selection is static, so it is shared by every instance and outlives this one. selectAll,
	 * unselectAll, select_cancel and onCreate are what reset it.
	 */
	public static final HashSet<BinContactEntity> selectedContacts = new HashSet<>();
	/**
	 * These static views are assigned in onCreate by findViewById and still point at the last
	 * created instance's views after it is gone.
	 */
	public static TextView recordCountText;
	public static LinearLayout selectedLayout;
	public static ImageView menuButton;
	/**
	 * Holds nest_main_layout, not the main_layout view that binding.mainLayout refers to;
	 * select_cancel hides this one and shows the other.
	 */
	public static ConstraintLayout mainLayout;
	/**
	 * Each is rebuilt every time its dialog is opened, so only the most recent dialog's views are
	 * kept.
	 */
	public ConfirmDialogBinding deleteDialogBinding, confirmDialogBinding, restoreDialogBinding;
	/**
	 * One dialog slot shared by all three confirm dialogs; a showing dialog is dismissed before a
	 * new one replaces it.
	 */
	public Dialog dialog;

	/**
	 * Clears every entity's flag and the set, then redraws the whole list and writes the count,
	 * which is always "0" after this.
	 */
	public final void unselectAll()
	{
		for (BinContactEntity contact : contacts)
		{
			contact.setSelected(false);
		}

		selectedContacts.clear();
		adapter.notifyDataSetChanged();
		recordCountText.setText(String.valueOf(selectedContacts.size()));
	}

	/**
	 * Clears first so the set ends up holding exactly the entries of contacts; with 12 entries
	 * that are distinct under their equals, the count text becomes "12".
	 */
	public final void selectAll()
	{
		selectedContacts.clear();

		for (BinContactEntity contact : contacts)
		{
			contact.setSelected(true);
			selectedContacts.add(contact);
		}

		adapter.notifyDataSetChanged();
		recordCountText.setText(String.valueOf(selectedContacts.size()));
	}

	public final void showPopupMenu(View anchor, int flag)
	{
		// 1 = default menu
		// 0 = selection menu

		Context context = self;
		PopupMenu popupMenu = new PopupMenu(context, anchor);
		MenuInflater inflater = popupMenu.getMenuInflater();

		if (flag == 1)
		{
			inflater.inflate(R.menu.top_recycle_bin_3_dot_items, popupMenu.getMenu());
		}
		else if (flag == 0)
		{
			inflater.inflate(R.menu.top_recycle_bin_delete_3_dot_items, popupMenu.getMenu());
		}

		// The delete entry is hidden whichever menu was inflated; findItem returns null when the
		// menu has no such entry.
		MenuItem deleteItem = popupMenu.getMenu().findItem(R.id.action_delete);
		if (deleteItem != null)
		{
			deleteItem.setVisible(false);
		}

		boolean selectAllFlag = false;
		MenuItem markAllItem = popupMenu.getMenu().findItem(R.id.action_markAll);
		if (markAllItem != null)
		{
			// Equal sizes are taken to mean everything is selected, so the entry offers "select
			// none" and selectAllFlag tells MenuClickListener to unselect. With 5 of 5 selected
			// that is the case, and an empty bin with an empty selection (0 == 0) also counts as
			// all selected.
			if (contacts.size() == selectedContacts.size())
			{
				markAllItem.setTitle(getString(R.string.select_non));
				selectAllFlag = true;
			}
			else
			{
				markAllItem.setTitle(getString(R.string.select_all));
			}
		}

		// Reaches PopupMenu's private mPopup helper through reflection to force icons to show and
		// to give its list a custom background. Any failure is only printed, and the menu still
		// opens without these touches.
		try
		{
			Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
			mPopup.setAccessible(true);
			Object menuPopupHelper = mPopup.get(popupMenu);
			Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());

			Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
			setForceIcons.invoke(menuPopupHelper, true);

			Method getListView = classPopupHelper.getMethod("getListView");
			ListView listView = (ListView) getListView.invoke(menuPopupHelper);
			// The helper's list view can come back null, so the background is set only when it
			// exists.
			if (listView != null)
			{
				int drawableId = R.drawable.popup_menu_background;
				listView.setBackground(ContextCompat.getDrawable(context, drawableId));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Typeface typeface = ResourcesCompat.getFont(context, R.font.marvosym);
		Menu menu = popupMenu.getMenu();
		// Every title is wrapped in a SpannableString so the colour and the font span its full
		// length, from 0 to length().
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			SpannableString spanString = new SpannableString(item.getTitle());

			// Set text color
			int color = context.getColor(R.color.purple_200);
			spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);

			// Set custom font
			spanString.setSpan(new TypefaceSpan(typeface), 0, spanString.length(), 0);
			item.setTitle(spanString);
		}

		// Handle menu item click
		popupMenu.setOnMenuItemClickListener(new MenuClickListener(this, selectAllFlag, 0));

		// The listener is attached before show, so the first tap is already handled.
		popupMenu.show();
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		Context context = self;

		if (id == R.id.header_back_button)
		{
			((ImageView) binding.backButton).performClick();
			// Goes through the dispatcher so the BackPressCallback registered in onCreate handles
			// the header's back button the same way as the system back gesture.
			getOnBackPressedDispatcher().onBackPressed();
		}
		else if (id == R.id.default_3_dot_button)
		{
			showPopupMenu(view, 1);
		}
		else if (id == R.id.select_cancel)
		{
			// Leaves selection mode: hides the selection toolbar layout, shows the normal layouts
			// and menu button, and clears the shared selection mode flag. unselectAll then clears
			// the entities' flags too, which the set clear alone would not do.
			selectedContacts.clear();
			mainLayout.setVisibility(View.GONE);
			binding.mainLayout.setVisibility(View.VISIBLE);
			selectedLayout.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.VISIBLE);
			ContactsFragment.isSelectionMode = false;

			unselectAll();
			adapter.notifyDataSetChanged();
		}
		else if (id == R.id.select_delete_button)
		{
			// A delete dialog opens only when something is selected; otherwise a toast asks for at
			// least one entry.
			if (!selectedContacts.isEmpty())
			{
				// Dismissing the old dialog before replacing the reference keeps it from staying
				// on screen with no field pointing at it.
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				dialog = new Dialog(self);

				View dialogView = getLayoutInflater().inflate(R.layout.dialog_footer, null, false);
				// Same pattern as onCreate: missingId tracks the id being checked so the throw names the
				// first missing view. textView and textView2 are required but not bound.
				int missingId = R.id.dialog_cardview;

				TextView dialogCardview = AppUtils.findChildViewById(dialogView, R.id.dialog_cardview);
				if (dialogCardview != null)
				{
					missingId = R.id.dialog_main_icon;

					ImageView dialogMainIcon = AppUtils.findChildViewById(dialogView, R.id.dialog_main_icon);
					if (dialogMainIcon != null)
					{
						missingId = R.id.dialog_main_txt;

						TextView dialogMainTxt = AppUtils.findChildViewById(dialogView, R.id.dialog_main_txt);
						if (dialogMainTxt != null)
						{
							missingId = R.id.textView;

							if (AppUtils.findChildViewById(dialogView, R.id.textView) != null)
							{
								missingId = R.id.textView2;

								if (AppUtils.findChildViewById(dialogView, R.id.textView2) != null)
								{
									deleteDialogBinding = new ConfirmDialogBinding((ConstraintLayout) dialogView, dialogCardview, dialogMainIcon, dialogMainTxt);
									if (dialog.getWindow() != null)
									{
										// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the
										// dialog spans the screen width and wraps its content
										// height.
										dialog.getWindow().setLayout(-1, -2);
										WindowUtils.setBackground(0, dialog.getWindow());
									}

									dialog.setContentView(deleteDialogBinding.rootView);
									dialog.setCancelable(true);

									// Each dialog view gets its own RecycleBinClickListener code.
									// The delete (4, 5, 1), restore (7, 8, 6) and empty-bin (0, 2,
									// 3) dialogs must not share codes.
									deleteDialogBinding.dialogMainIcon.setOnClickListener(new RecycleBinClickListener(this, 4));
									deleteDialogBinding.dialogCardview.setOnClickListener(new RecycleBinClickListener(this, 5));
									deleteDialogBinding.dialogMainTxt.setOnClickListener(new RecycleBinClickListener(this, 1));

									dialog.show();

									// Returning here skips the throw below, which runs only when
									// one of the lookups above found nothing.
									return;
								}
							}
						}
					}
				}

				// Resolves missingId to its resource name so the exception names the view that was
				// missing.
				String name = dialogView.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(name));
			}
			else
			{
				Toast.makeText(context, getString(R.string.select_atLeast_one), Toast.LENGTH_SHORT).show();
			}
		}
		else if (id == R.id.select_restore_button)
		{
			// Mirrors the delete branch, but inflates dialog_header and binds dialog_restore_txt
			// as the dialog's text view.
			if (!selectedContacts.isEmpty())
			{
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				dialog = new Dialog(self);

				View dialogView = getLayoutInflater().inflate(R.layout.dialog_header, null, false);
				int missingId = R.id.dialog_cardview;

				TextView dialogCardview = AppUtils.findChildViewById(dialogView, R.id.dialog_cardview);
				if (dialogCardview != null)
				{
					missingId = R.id.dialog_main_icon;

					ImageView dialogMainIcon = AppUtils.findChildViewById(dialogView, R.id.dialog_main_icon);
					if (dialogMainIcon != null)
					{
						missingId = R.id.dialog_restore_txt;

						TextView dialogMainTxt = AppUtils.findChildViewById(dialogView, R.id.dialog_restore_txt);
						if (dialogMainTxt != null)
						{
							missingId = R.id.textView;

							if (AppUtils.findChildViewById(dialogView, R.id.textView) != null)
							{
								missingId = R.id.textView2;

								if (AppUtils.findChildViewById(dialogView, R.id.textView2) != null)
								{
									restoreDialogBinding = new ConfirmDialogBinding((ConstraintLayout) dialogView, dialogCardview, dialogMainIcon, dialogMainTxt);
									if (dialog.getWindow() != null)
									{
										dialog.getWindow().setLayout(-1, -2);
										WindowUtils.setBackground(0, dialog.getWindow());
									}

									dialog.setContentView(restoreDialogBinding.rootView);
									dialog.setCancelable(true);

									// Restore dialog codes; see the comment on the delete dialog's
									// listeners.
									restoreDialogBinding.dialogMainIcon.setOnClickListener(new RecycleBinClickListener(this, 7));
									restoreDialogBinding.dialogCardview.setOnClickListener(new RecycleBinClickListener(this, 8));
									restoreDialogBinding.dialogMainTxt.setOnClickListener(new RecycleBinClickListener(this, 6));

									dialog.show();

									return;
								}
							}
						}
					}
				}

				String name = dialogView.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(name));
			}
			else
			{
				Toast.makeText(context, getString(R.string.select_atLeast_one), Toast.LENGTH_SHORT).show();
			}
		}
		else if (id == R.id.selected_3_dot_button)
		{
			showPopupMenu(view, 0);
		}
		else if (id == R.id.ad_txt)
		{
			// Unlike delete and restore, the empty-bin dialog opens without checking the
			// selection, since it acts on the whole bin.
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			dialog = new Dialog(self);

			View dialogView = getLayoutInflater().inflate(R.layout.dialog_empty_bin, null, false);
			int missingId = R.id.dialog_cardview;

			TextView dialogCardview = AppUtils.findChildViewById(dialogView, R.id.dialog_cardview);
			if (dialogCardview != null)
			{
				missingId = R.id.dialog_main_icon;

				ImageView dialogMainIcon = AppUtils.findChildViewById(dialogView, R.id.dialog_main_icon);
				if (dialogMainIcon != null)
				{
					missingId = R.id.dialog_empty_txt;

					// Here the text view is dialog_empty_txt; the other two dialogs look up their
					// own text ids.
					TextView dialogMainTxt = AppUtils.findChildViewById(dialogView, R.id.dialog_empty_txt);
					if (dialogMainTxt != null)
					{
						missingId = R.id.textView;

						if (AppUtils.findChildViewById(dialogView, R.id.textView) != null)
						{
							missingId = R.id.textView2;

							if (AppUtils.findChildViewById(dialogView, R.id.textView2) != null)
							{
								confirmDialogBinding = new ConfirmDialogBinding((ConstraintLayout) dialogView, dialogCardview, dialogMainIcon, dialogMainTxt);
								if (dialog.getWindow() != null)
								{
									dialog.getWindow().setLayout(-1, -2);
									WindowUtils.setBackground(0, dialog.getWindow());
								}

								dialog.setContentView(confirmDialogBinding.rootView);
								dialog.setCancelable(true);

								// Empty-bin codes, distinct from the delete and restore codes.
								confirmDialogBinding.dialogMainIcon.setOnClickListener(new RecycleBinClickListener(this, 0));
								confirmDialogBinding.dialogCardview.setOnClickListener(new RecycleBinClickListener(this, 2));
								confirmDialogBinding.dialogMainTxt.setOnClickListener(new RecycleBinClickListener(this, 3));

								dialog.show();

								return;
							}
						}
					}
				}
			}

			String name = dialogView.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(name));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Edge-to-edge is enabled before the layout is set; the insets listener attached below
		// then pads the root view.
		EdgeToEdge.enable(self);
		// A selection left over from an earlier visit must not carry into this one.
		selectedContacts.clear();
		ContactsFragment.isSelectionMode = false;

		View view = getLayoutInflater().inflate(R.layout.activity_recycle_bin, null, false);
		// missingId always holds the id of the view being looked up next. If any lookup below returns
		// null, control falls out of the nested chain to the throw at the end, which names exactly
		// that missing view. The binding is built and the method returns only when every view is
		// present. selected_layout_1, selected_layout_2, recycle_bin_back_button and textView must
		// exist but are not kept.
		int missingId = R.id.ad_layout_;

		View adLayoutView = AppUtils.findChildViewById(view, R.id.ad_layout_);
		if (adLayoutView != null)
		{
			// The ad container is bound as soon as it is found, before the remaining views are
			// checked.
			AdContainerBinding adContainerBinding = AdContainerBinding.bind(adLayoutView);
			missingId = R.id.ad_txt;

			TextView adTxt = AppUtils.findChildViewById(view, R.id.ad_txt);
			if (adTxt != null)
			{
				missingId = R.id.main_layout;

				ConstraintLayout mainLayout = AppUtils.findChildViewById(view, R.id.main_layout);
				if (mainLayout != null)
				{
					missingId = R.id.nest_main_layout;

					ConstraintLayout nestMainLayout = AppUtils.findChildViewById(view, R.id.nest_main_layout);
					if (nestMainLayout != null)
					{
						missingId = R.id.recycle_bin_back_button;

						if (AppUtils.findChildViewById(view, R.id.recycle_bin_back_button) != null)
						{
							missingId = R.id.hearder_layout;

							View headerView = AppUtils.findChildViewById(view, R.id.hearder_layout);
							if (headerView != null)
							{
								HeaderBinding headerBinding = HeaderBinding.bind(headerView);
								missingId = R.id.select_cancel;

								ImageView selectCancel = AppUtils.findChildViewById(view, R.id.select_cancel);
								if (selectCancel != null)
								{
									missingId = R.id.select_restore_button;

									ImageView selectRestoreButton = AppUtils.findChildViewById(view, R.id.select_restore_button);
									if (selectRestoreButton != null)
									{
										missingId = R.id.default_3_dot_button;

										ImageView default3DotButton = AppUtils.findChildViewById(view, R.id.default_3_dot_button);
										if (default3DotButton != null)
										{
											missingId = R.id.select_delete_button;

											ImageView selectDeleteButton = AppUtils.findChildViewById(view, R.id.select_delete_button);
											if (selectDeleteButton != null)
											{
												missingId = R.id.selected_3_dot_button;

												ImageView selected3DotButton = AppUtils.findChildViewById(view, R.id.selected_3_dot_button);
												if (selected3DotButton != null)
												{
													missingId = R.id.selected_layout_1;

													if (AppUtils.findChildViewById(view, R.id.selected_layout_1) != null)
													{
														missingId = R.id.selected_layout_2;

														if (AppUtils.findChildViewById(view, R.id.selected_layout_2) != null)
														{
															missingId = R.id.selected_layout;

															LinearLayout selectedLayout = AppUtils.findChildViewById(view, R.id.selected_layout);
															if (selectedLayout != null)
															{
																View rootView = view;
																missingId = R.id.contacts_list_recyclerview;

																RecyclerView contactsListRecyclerview = AppUtils.findChildViewById(view, R.id.contacts_list_recyclerview);
																if (contactsListRecyclerview != null)
																{
																	missingId = R.id.textView;

																	if (AppUtils.findChildViewById(view, R.id.textView) != null)
																	{
																		missingId = R.id.record_count_txt;

																		TextView recordCountTxt = AppUtils.findChildViewById(view, R.id.record_count_txt);
																		if (recordCountTxt != null)
																		{
																			binding = new RecycleBinBinding((ConstraintLayout) view, adContainerBinding, adTxt, mainLayout, nestMainLayout, headerBinding, selectCancel, selectRestoreButton, default3DotButton, selectDeleteButton, selected3DotButton, selectedLayout, contactsListRecyclerview, recordCountTxt);
																			// The inflated view becomes the content view, so
																			// findViewById below returns the same views that the
																			// binding holds.
																			setContentView(rootView);

																			View mainView = findViewById(R.id.main);

																			WindowInsetsListener listener = new WindowInsetsListener(17);
																			ViewCompat.setOnApplyWindowInsetsListener(mainView, listener);

																			ContactHelper.setupActivity(self);
																			((TextView) binding.headerLayout.titleTxt).setText(getString(R.string.recycle_bin));

																			// Copies views into the static fields that
																			// selectAll, unselectAll, select_cancel and
																			// showPopupMenu's callers rely on.
																			recordCountText = findViewById(R.id.record_count_txt);
																			RecycleBinActivity.selectedLayout = findViewById(R.id.selected_layout);
																			RecycleBinActivity.mainLayout = findViewById(R.id.nest_main_layout);
																			menuButton = findViewById(R.id.default_3_dot_button);

																			// recycle bin contacts setup
																			{
																				// Provided through ViewModelProvider scoped to this
																				// activity, so the same instance survives
																				// configuration changes.
																				viewModel = new ViewModelProvider(this).get(BinContactViewModel.class);

																				// Get ad configuration
																				boolean adStart =
																								((SharedPreferences) AppSettings.getInstance().preferences).getBoolean("recycle_bin_activity_ad_start", false);
																				String adType = ((SharedPreferences) AppSettings.getInstance().preferences).getString("recycle_bin_activity_ad_type", "");

																				// An ad is shown only when the start flag is true
																				// and a type is set. A type other than large,
																				// medium, small or video leaves shimmer null, but
																				// the ad is still requested with that type.
																				if (!adType.isEmpty() && adStart)
																				{
																					AdContainerBinding adBinding = (AdContainerBinding) binding.adLayout;

																					ShimmerFrameLayout shimmer = null;

																					if (adType.equalsIgnoreCase("large")) shimmer = (ShimmerFrameLayout) adBinding.shimmerLarge;
																					else if (adType.equalsIgnoreCase("medium")) shimmer = (ShimmerFrameLayout) adBinding.shimmerMedium;
																					else if (adType.equalsIgnoreCase("small")) shimmer = (ShimmerFrameLayout) adBinding.shimmerSmall;
																					else if (adType.equalsIgnoreCase("video")) shimmer = (ShimmerFrameLayout) adBinding.shimmerVideo;

																					NativeAdManager.getInstance().showNativeAd(
																									self,
																									(FrameLayout) adBinding.adContainer,
																									shimmer,
																									adType
																					);
																				}

																				// The adapter starts with an empty list and holds
																				// the view model as its presenter.
																				RecycleBinAdapter binAdapter = new RecycleBinAdapter(0);
																				binAdapter.items = new ArrayList<>();
																				binAdapter.context = self;
																				binAdapter.presenter = viewModel;
																				adapter = binAdapter;
																				binding.contactsListRecyclerview.setLayoutManager(new LinearLayoutManager(this));
																				binding.contactsListRecyclerview.setAdapter(adapter);

																				// Old bin entries are pruned on every creation,
																				// before the list is observed.
																				viewModel.autoDeleteOldContacts();

																				viewModel.getAllContacts().observe(this, new ContactListObserver(this, 3));
																			}

																			// Handle back press
																			getOnBackPressedDispatcher().addCallback(self, new BackPressCallback(this, 7));

																			((ImageView) binding.headerLayout.backButton).setOnClickListener(this);
																			// Every control routes to this activity's onClick,
																			// which dispatches on the view id.
																			binding.default3DotButton.setOnClickListener(this);
																			((ImageView) binding.backButton).setOnClickListener(this);
																			((ImageView) binding.selectDeleteButton).setOnClickListener(this);
																			((ImageView) binding.selectRestoreButton).setOnClickListener(this);
																			((ImageView) binding.selected3DotButton).setOnClickListener(this);
																			binding.adTxt.setOnClickListener(this);

																			return;
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup above returned null; missingId then names that view.
		String name = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
