/*
 * Reads phone rows from the contacts provider into Contact objects and sorts such lists by index
 * letter. Each row yields one Contact from its number and display name. When pinyin is requested,
 * PinyinUtil derives the pinyin from the name and the index letter from that pinyin. getContacts
 * returns an empty list, never null, when the query fails or finds nothing. sortContacts orders
 * entries with "+" first, "#" last and the other letters in String order between them.
 */
package com.lanmelix.mobdoc.doc.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lanmelix.mobdoc.doc.bean.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public final class ContactUtils {

    public static List<Contact> getContacts(Context ctx) throws JSONException {
        return getContacts(ctx, false);
    }

    /**
     * <p>
     * 获取联系人信息
     * 
     * @param ctx
     *            上下文
     * @param includePinyin
     *            是否包含拼音相关字段
     * @return 联系人列表, 没有联系人时为空列表
     * @throws JSONException
     */
    public static List<Contact> getContacts(Context ctx, boolean includePinyin) throws JSONException {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        }

        ContentResolver resolver = ctx.getContentResolver();
        // The Phone content URI gives one row per phone number, so a person with two numbers
        // becomes two Contact entries.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
                null, null, null);
        // Stays null when the cursor is null or empty, and is replaced by an empty list further
        // down.
        List<Contact> contacts = null;
        if (null != cursor && cursor.getCount() > 0) {
            contacts = new ArrayList<Contact>();
            while (cursor.moveToNext()) {
                String phone = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                Contact c = null;
                if (includePinyin) {
                    String pinyin = PinyinUtil.toPinyin(name);
                    String indexLetter = PinyinUtil.getIndexLetter(pinyin);
                    c = new Contact(name, phone, pinyin, indexLetter);
                } else {
                    c = new Contact(name, phone);
                }
                contacts.add(c);
            }
        }
        // The cursor is closed whether or not it held rows.
        if (null != cursor) {
            cursor.close();
        }

        if (null == contacts) {
            contacts = new ArrayList<Contact>(0);
        }

        return contacts;
    }

    /**
     * @param contacts
     *            要排序的联系人列表("+"在最前, "#"在最后)
     */
    public static void sortContacts(List<Contact> contacts) {
        if (null != contacts) {
            // 根据indexLetter排
            Collections.sort(contacts, new Comparator<Contact>() {

                @Override
                public int compare(Contact lhs, Contact rhs) {
                    return compareContacts(lhs, rhs);
                }

                public int compareContacts(Contact lhs, Contact rhs) {
                    // Example orders: "+" against "A" gives -1, "A" against "#" gives -1, and "B"
                    // against "A" is positive through String.compareTo. Two "+" entries, or two
                    // "#" entries, compare as equal.
                    int result = -1;
                    String lhsLetter = lhs.getLetter();
                    String rhsLetter = rhs.getLetter();
                    if ("+".equals(lhsLetter)) {
                        result = "+".equals(rhsLetter) ? 0 : -1;
                    } else if ("+".equals(rhsLetter)) {
                        result = 1;
                    } else {
                        if ("#".equals(lhsLetter)) {
                            result = "#".equals(rhsLetter) ? 0 : 1;
                        } else if ("#".equals(rhsLetter)) {
                            result = -1;
                        } else {
                            result = lhsLetter.compareTo(rhsLetter);
                        }
                    }
                    return result;
                }
            });
        }
    }

}
