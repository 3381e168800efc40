/*
 * STAND-IN for the phone's contacts (the system provider behind authority "com.android.contacts"),
 * which a JVM test host does not have. It holds a few fixed contacts and answers only the two
 * queries com.belrotra.PhoneBook.getPhoneBook makes:
 *   ContactsContract.Contacts.CONTENT_URI (content://com.android.contacts/contacts), projection null
 *     -> columns _id, display_name (PhoneLookup._ID, PhoneLookup.DISPLAY_NAME), one row per contact;
 *   Phone.CONTENT_URI (content://com.android.contacts/data/phones), selection "contact_id = N"
 *     -> columns _id, contact_id, display_name, data1 (Phone.NUMBER), one row per number of contact N.
 * Register it in a Robolectric test with
 *   Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY)
 * or ShadowContentResolver.registerProviderInternal(ContactsProvider.AUTHORITY, provider).
 */
package belrotra.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {

	public static final String AUTHORITY = "com.android.contacts";

	/**
	 * id, name, then the contact's numbers. PhoneBook keeps only numbers whose first three digits
	 * are 130-189, so "Office" (a landline) is dropped by the client and Zhang Wei gives two rows.
	 */
	public static final String[][] CONTACTS = {
		{ "1", "Li Lei", "13800138000" },
		{ "2", "Han Meimei", "15912345678" },
		{ "3", "Zhang Wei", "18611112222", "13988887777" },
		{ "4", "Office", "01062345678" },
		{ "5", "Wang Fang", "17055556666" },
	};

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath() == null ? "" : uri.getPath();
		if (path.equals("/contacts")) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name" });
			for (String[] contact : CONTACTS)
				c.addRow(new Object[] { Long.parseLong(contact[0]), contact[1] });
			return c;
		}
		if (path.equals("/data/phones")) {
			// selection as PhoneBook writes it: "contact_id = " + id
			String wanted = selection == null ? null : selection.substring(selection.indexOf('=') + 1).trim();
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "contact_id", "display_name", "data1" });
			int row = 0;
			for (String[] contact : CONTACTS)
				for (int i = 2; i < contact.length; i++) {
					row++;
					if (wanted == null || wanted.equals(contact[0]))
						c.addRow(new Object[] { (long) row, Long.parseLong(contact[0]), contact[1], contact[i] });
				}
			return c;
		}
		return new MatrixCursor(new String[] { "_id" });
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
