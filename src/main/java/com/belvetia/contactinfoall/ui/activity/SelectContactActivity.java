/*
 * Lists device contacts that have a phone number, read from the contacts provider, and filters
 * them by name as the user types in the header search box. onCreate builds the binding, creates
 * the adapter, adds one text watcher, and loads contacts when both READ_CONTACTS and
 * WRITE_CONTACTS are granted, otherwise it requests them with code 100. Loads also happen on a
 * granted permission result and on each onResume. loadContacts rebuilds allContacts and always
 * ends by re-applying the current search text through filterContacts. Filtering swaps in a new
 * list for adapter.items and leaves allContacts whole, so clearing the search restores the full
 * list.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.listeners.WindowInsetsListener;

import app.calllog.ContactsAdapter;
import app.calllog.TextChangeWatcher;

import ads.AdManager;

import databinding.HeaderBinding;
import databinding.SelectContactBinding;

import app.calls.BackPressCallback;
import app.calls.DefaultAppActivity;

import androidx.core.view.ViewCompat;

import app.handlers.ActionHandler;

import helpers.ContactHelper;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.ContactData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;

public class SelectContactActivity extends DefaultAppActivity implements View.OnClickListener
{
	public static final int DEFAULT_STATE;
	public final SelectContactActivity self = this;
	public SelectContactBinding binding;
	public ContactsAdapter adapter;
	/**
	 * Replaced by a fresh list on each load; the adapter is first created over the initial empty
	 * list.
	 */
	public ArrayList<ContactData> allContacts = new ArrayList<>();

	static
	{
		DEFAULT_STATE = 0;
	}

	/**
	 * Matches case-insensitively on getNameFL: both sides are lowercased, so the query "AN"
	 * matches any name that contains "an". An empty query copies every contact, and the
	 * empty-state text shows whenever nothing matches.
	 */
	public final void filterContacts(String query)
	{
		ArrayList<ContactData> filtered = new ArrayList<>();

		if (query.isEmpty())
		{
			filtered.addAll(allContacts); // Show all if search empty
		}
		else
		{
			for (ContactData contact : allContacts)
			{
				if (contact.getNameFL().toLowerCase().contains(query.toLowerCase()))
				{
					filtered.add(contact);
				}
			}
		}

		adapter.items = filtered;
		adapter.notifyDataSetChanged();
		binding.emptyTxt.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Queries phone-number rows sorted by display name. The provider returns one row per number,
	 * so one contact can appear on several rows. seenIds keeps only the first usable row for each
	 * contact id, which in practice means its first number in cursor order.
	 */
	public final void loadContacts()
	{
		allContacts = new ArrayList<>();

		HashSet<String> seenIds = new HashSet<>();

		ContentResolver resolver = getContentResolver();
		String[] projection = {
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
						ContactsContract.CommonDataKinds.Phone.STARRED
		};

		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

		if (cursor != null)
		{
			int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
			int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int photoIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
			int starredIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED);

			while (cursor.moveToNext())
			{
				String contactId = cursor.getString(contactIdIndex);
				if (seenIds.contains(contactId))
				{
					continue; // Already added this contact
				}

				String name = cursor.getString(nameIndex);
				String number = cursor.getString(numberIndex);
				String photo = cursor.getString(photoIndex);
				boolean isStarred = cursor.getInt(starredIndex) == 1;

				// Rows with an empty name or number are skipped without marking the id as seen, so
				// a later row of the same contact that has both can still be added.
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number))
				{
					String firstName = "";
					String lastName = "";
					// Splits at the first space only, with a limit of 2: "Mary Ann Smith" gives
					// first "Mary" and last "Ann Smith", and a single word leaves the last name
					// empty.
					String[] parts = name.split(" ", 2);
					if (parts.length > 0)
					{
						firstName = parts[0];
					}
					if (parts.length > 1)
					{
						lastName = parts[1];
					}

					ContactData contact = new ContactData(contactId, firstName, lastName, number, photo, isStarred, false);
					allContacts.add(contact);
					seenIds.add(contactId);
				}
			}
			// Closed only inside the null check, because the query may return null.
			cursor.close();
		}

		// The full list is shown first and then filtered at once by the text already in the search
		// box, so a query typed before a reload still applies.
		adapter.items = allContacts;
		adapter.notifyDataSetChanged();
		binding.emptyTxt.setVisibility(allContacts.isEmpty() ? View.VISIBLE : View.GONE);

		filterContacts(binding.headerSearchBox.getText().toString());
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();

		if (id == R.id.header_back_button)
		{
			getOnBackPressedDispatcher().onBackPressed();
		}
		else if (id == R.id.txt_ad)
		{
			AdManager adManager = AdManager.getInstance();

			// The ad is shown through the shared AdManager, with an ActionHandler bound to this
			// activity passed as its callback.
			adManager.showAd(
							self,
							new ActionHandler(this, 13)
			);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		EdgeToEdge.enable(self);

		View view = getLayoutInflater().inflate(R.layout.activity_select_contact, null, false);
		// Same lookup chain as RecycleBinActivity.onCreate: missingId tracks the view being
		// checked, so the final throw names the first missing one.
		int missingId = R.id.txt_ad;

		LinearLayout txtAd = AppUtils.findChildViewById(view, R.id.txt_ad);
		if (txtAd != null)
		{
			missingId = R.id.header_search_box;

			EditText headerSearchBox = AppUtils.findChildViewById(view, R.id.header_search_box);
			if (headerSearchBox != null)
			{
				missingId = R.id.hearder_layout;

				View headerView = AppUtils.findChildViewById(view, R.id.hearder_layout);
				if (headerView != null)
				{
					HeaderBinding headerBinding = HeaderBinding.bind(headerView);
					View rootView = view;
					missingId = R.id.select_contact_list;

					RecyclerView selectContactList = AppUtils.findChildViewById(view, R.id.select_contact_list);
					if (selectContactList != null)
					{
						missingId = R.id.textView;

						if (AppUtils.findChildViewById(view, R.id.textView) != null)
						{
							missingId = R.id.empty_txt;

							TextView emptyTxt = AppUtils.findChildViewById(view, R.id.empty_txt);
							if (emptyTxt != null)
							{
								binding = new SelectContactBinding((ConstraintLayout) view, txtAd, headerSearchBox, headerBinding, selectContactList, emptyTxt);
								setContentView(rootView);

								View mainView = findViewById(R.id.main);

								WindowInsetsListener listener = new WindowInsetsListener(18);
								ViewCompat.setOnApplyWindowInsetsListener(mainView, listener);

								Context context = self;
								ContactHelper.setupActivity(self);
								((TextView) binding.headerLayout.titleTxt).setText(getString(R.string.select_contact));

								// contacts list

								binding.selectContactList.setLayoutManager(new LinearLayoutManager(this));
								adapter = new ContactsAdapter(self, allContacts, 4);
								binding.selectContactList.setAdapter(adapter);
								// Added once here, not on each load, so a keystroke filters once.
								binding.headerSearchBox.addTextChangedListener(new TextChangeWatcher(this, 4));

								// Contacts load only when both permissions are granted; otherwise
								// both are requested together under code 100, the code
								// onRequestPermissionsResult checks for.
								if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
								{
									loadContacts();
								}
								else
								{
									ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 100);
								}

								// Handle back press
								getOnBackPressedDispatcher().addCallback(self, new BackPressCallback(this, 8));

								// Event listeners
								((ImageView) binding.headerLayout.backButton).setOnClickListener(this);
								binding.txtAd.setOnClickListener(this);

								return;
							}
						}
					}
				}
			}
		}

		String name = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int deviceId)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
		// Only the first result is checked, which belongs to READ_CONTACTS, the first permission
		// requested. Contacts therefore load even if WRITE_CONTACTS was denied.
		if (requestCode == 100 && grantResults.length > 0)
		{
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				loadContacts();
			}
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		Context context = self;

		// Reloads on every resume while both permissions are held, so the list is rebuilt, for
		// example, after returning from the system contacts app.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
		{
			loadContacts();
		}
	}
}
