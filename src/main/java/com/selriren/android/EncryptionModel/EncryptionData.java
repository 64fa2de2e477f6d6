package com.selriren.android.EncryptionModel;

// Request body (Gson JSON, then AES); unset fields stay null and are left out.
public class EncryptionData {
    public String course_type, sub_cat, lang, page, address, id, is_default, country_id, state_id, course_id, txn_id,
            cat_type, main_cat, event_id, user_image, name, city, state, mobile, email, profession, guest_no, type,
            search, quantity, code;
}
