package com.huawei.contact.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmconf.presentation.model.CountryCodeModel;
import com.huawei.hwmlogger.HCLog;

/**
 * The add/edit form of an external contact: name, phone with its country code, email, company,
 * department, job and address. OK hands the entries to the listener once a name and a phone
 * number are entered.
 */
public class EditContact extends FrameLayout implements View.OnClickListener {
    private static final String TAG = EditContact.class.getSimpleName();

    private final EditText mName;

    private final TextView mCountryCode;

    private final EditText mPhone;

    private final EditText mEmail;

    private final EditText mCompany;

    private final EditText mDepartment;

    private final EditText mJob;

    private final EditText mAddress;

    private final View mOkButton;

    private boolean isEditContact;

    private Listener mListener;

    public EditContact(Context context) {
        this(context, null);
    }

    public EditContact(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hwmconf_edit_contact_form, this, true);
        mName = findViewById(R.id.hwmconf_edit_contact_name);
        mCountryCode = findViewById(R.id.hwmconf_edit_contact_country_code);
        mPhone = findViewById(R.id.hwmconf_edit_contact_phone);
        mEmail = findViewById(R.id.hwmconf_edit_contact_email);
        mCompany = findViewById(R.id.hwmconf_edit_contact_company);
        mDepartment = findViewById(R.id.hwmconf_edit_contact_department);
        mJob = findViewById(R.id.hwmconf_edit_contact_job);
        mAddress = findViewById(R.id.hwmconf_edit_contact_address);
        mOkButton = findViewById(R.id.hwmconf_edit_contact_ok);
        mCountryCode.setText(ContactUtil.CHINA_COUNTRY_CODE);
        mCountryCode.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
        TextWatcher requiredWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mOkButton.setEnabled(isInputComplete());
            }
        };
        mName.addTextChangedListener(requiredWatcher);
        mPhone.addTextChangedListener(requiredWatcher);
    }

    /**
     * Fills the form from a contact; the mobile is split into its country code and number.
     *
     * @param model the contact, or null for an empty form
     */
    public void setContactParam(ContactDetailModel model) {
        if (model == null) {
            return;
        }
        String[] codeAndNumber = ContactUtil.splitCountryCodeAndNumber(model.getMobile());
        if (!TextUtils.isEmpty(codeAndNumber[0])) {
            mCountryCode.setText(codeAndNumber[0]);
        }
        mName.setText(model.getName());
        mPhone.setText(codeAndNumber[1]);
        mEmail.setText(model.getEmail());
        mCompany.setText(model.getCorpName());
        mDepartment.setText(model.getDeptName());
        mJob.setText(model.getTitle());
        mAddress.setText(model.getAddress());
    }

    /**
     * Chooses the edit title (true) or the add title (false).
     *
     * @param isEdit whether an existing contact is edited
     */
    public void setEditContact(boolean isEdit) {
        isEditContact = isEdit;
    }

    /**
     * Puts the chosen country code back into the form.
     *
     * @param countryCode the country picked on the country-code page
     */
    public void setCountryCode(CountryCodeModel countryCode) {
        if (countryCode != null && !TextUtils.isEmpty(countryCode.getCode())) {
            mCountryCode.setText(countryCode.getCode());
        }
    }

    /**
     * Sets who receives OK and the request for the country-code page.
     *
     * @param listener the receiver
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The form as a full-page component, with the add or edit title.
     *
     * @return the component helper
     */
    public ComponentHelper getComponentHelper() {
        return new ComponentHelper(this, getContext().getString(
            isEditContact ? R.string.hwmconf_edit_contact_edit_title : R.string.hwmconf_edit_contact_add_title));
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            HCLog.w(TAG, "no listener");
        } else if (view == mCountryCode) {
            mListener.showCountryCodePage();
        } else if (view == mOkButton && isInputComplete()) {
            mListener.inputOk(buildContactParam());
        }
    }

    private boolean isInputComplete() {
        return !TextUtils.isEmpty(textOf(mName)) && !TextUtils.isEmpty(phoneDigits());
    }

    private String phoneDigits() {
        return textOf(mPhone).replaceAll("[^\\d]", "");
    }

    private static String textOf(TextView textView) {
        return textView.getText().toString().trim();
    }

    private ContactParam buildContactParam() {
        ContactParam param = new ContactParam();
        param.name = textOf(mName);
        param.countryCode = textOf(mCountryCode);
        param.countryStr = ContactUtil.countryCodeToCountryStr(param.countryCode);
        param.phone = phoneDigits();
        param.email = textOf(mEmail);
        param.company = textOf(mCompany);
        param.department = textOf(mDepartment);
        param.job = textOf(mJob);
        param.address = textOf(mAddress);
        return param;
    }

    /**
     * What the form hands on: OK with the entries, or a request to pick a country code.
     */
    public interface Listener {
        /**
         * OK was pressed with a name and a phone number.
         *
         * @param contactParam the entries
         */
        void inputOk(ContactParam contactParam);

        /**
         * The country code was tapped.
         */
        void showCountryCodePage();
    }

    /**
     * The entries of the form; the phone holds digits only, without the country code.
     */
    public static class ContactParam {
        private String name;

        private String countryCode;

        private String countryStr;

        private String phone;

        private String email;

        private String company;

        private String department;

        private String job;

        private String address;

        public String getName() {
            return name;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryStr() {
            return countryStr;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getCompany() {
            return company;
        }

        public String getDepartment() {
            return department;
        }

        public String getJob() {
            return job;
        }

        public String getAddress() {
            return address;
        }
    }
}
