/*
 * Wires the application form's views to WalletApplyActivity. The constructor finds each view by id
 * under the given root, stores typed references in the activity's fields, and attaches click,
 * focus and text-change listeners that forward to activity methods. Each view that gets a
 * listener, and each watcher, is also kept in this object's own fields, because unbind needs those
 * exact objects to detach what was attached. unbind may run only once; it clears the activity's
 * fields and removes every listener so the views no longer call into the activity.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.widget.KeyBoardLinearLayout;
import com.ralrovik.k12.common.component.widget.KeyBoardScrollView;

public class WalletApplyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; that null is the marker that makes a second unbind
   * throw.
   */
  private WalletApplyActivity target;

  /**
   * Each view field holds the exact view a listener was attached to. unbind nulls the activity's
   * fields before detaching listeners, and the six row layouts have no activity field at all, so
   * these references are the only way back to the views.
   */
  private View nameEditView;

  /**
   * Each watcher instance is kept so the same object can be passed to removeTextChangedListener; a
   * new instance would not match, and the original would stay attached.
   */
  private TextWatcher nameTextWatcher;

  private View nameDeleteView;

  private View idCardEditView;

  private TextWatcher idCardTextWatcher;

  private View idNoDeleteView;

  private View contactEditView;

  private TextWatcher contactTextWatcher;

  private View nextView;

  private View tradeEditView;

  private TextWatcher tradeTextWatcher;

  private View educationEditView;

  private TextWatcher educationTextWatcher;

  private View companyEditView;

  private TextWatcher companyTextWatcher;

  private View companyDeleteView;

  private View nameLayoutView;

  private View idLayoutView;

  private View contactLayoutView;

  private View tradeLayoutView;

  private View educationLayoutView;

  private View companyLayoutView;

  /**
   * Binding order follows the layout fields. If an id is absent from source,
   * Utils.findRequiredView throws, and its message includes the quoted description naming the
   * field and methods that needed the view. A layout missing any of these ids therefore fails here
   * rather than later in the activity.
   */
  @UiThread
  public WalletApplyActivity_ViewBinding(final WalletApplyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.name_edit, "field 'mNameEdit', method 'inputName', method 'onCardNameFocusChanged', and method 'afterCardNameTextChanged'");
    // castView checks that the found view is an EditText before storing it. The later (TextView)
    // cast relies on that check, since EditText is a TextView.
    target.mNameEdit = Utils.castView(view, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    nameEditView = view;
    // The debouncing listener ignores a second tap that arrives before it re-enables itself on the
    // main thread, so a quick double tap calls inputName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputName();
      }
    });
    // p1 is the hasFocus flag: true when the name field gains focus and false when it loses it. It
    // is passed straight through to the activity.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onCardNameFocusChanged(p1);
      }
    });
    // Only afterTextChanged forwards; the other two callbacks exist because the interface requires
    // them. The Editable is not passed on, so the activity is told only that the text changed, not
    // what it is.
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterCardNameTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.name_delete_img, "field 'mNameDeleteImg' and method 'deleteName'");
    target.mNameDeleteImg = Utils.castView(view, R.id.name_delete_img, "field 'mNameDeleteImg'", ImageView.class);
    nameDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteName();
      }
    });
    // Same three-listener pattern as the name field: click, focus and text change each forward to
    // their own activity method.
    view = Utils.findRequiredView(source, R.id.id_edit, "field 'mIdCardEdit', method 'inputIdNumber', method 'onCardIdFocusChanged', and method 'afterCardIdTextChanged'");
    target.mIdCardEdit = Utils.castView(view, R.id.id_edit, "field 'mIdCardEdit'", EditText.class);
    idCardEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputIdNumber();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onCardIdFocusChanged(p1);
      }
    });
    idCardTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterCardIdTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(idCardTextWatcher);
    // The delete icon has only a click listener, so unbind clears just that one listener on it.
    view = Utils.findRequiredView(source, R.id.idcard_delete_img, "field 'mIdNoDeleteImg' and method 'deleteIdNo'");
    target.mIdNoDeleteImg = Utils.castView(view, R.id.idcard_delete_img, "field 'mIdNoDeleteImg'", ImageView.class);
    idNoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteIdNo();
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so this object keeps no reference
    // to them; unbind only nulls the activity's field.
    target.mSelectContactLayout = Utils.findRequiredViewAsType(source, R.id.select_contact_layout, "field 'mSelectContactLayout'", RelativeLayout.class);
    // Unlike the name, id and company fields, the contact field gets click and text listeners but
    // no focus listener. unbind mirrors this by clearing only those two.
    view = Utils.findRequiredView(source, R.id.select_contact_edit, "field 'mContactEdit', method 'selectContact', and method 'afterContactTextChanged'");
    target.mContactEdit = Utils.castView(view, R.id.select_contact_edit, "field 'mContactEdit'", EditText.class);
    contactEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectContact();
      }
    });
    contactTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterContactTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(contactTextWatcher);
    target.mWalletApplyRootViewLayout = Utils.findRequiredViewAsType(source, R.id.wallet_apply_root_view_layout, "field 'mWalletApplyRootViewLayout'", KeyBoardLinearLayout.class);
    target.mWalletApplyScrollView = Utils.findRequiredViewAsType(source, R.id.wallet_apply_scroll_view, "field 'mWalletApplyScrollView'", KeyBoardScrollView.class);
    // The next button is both a field and a click target, so its view is kept here as well as in
    // the activity.
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTxt' and method 'next'");
    target.mNextTxt = Utils.castView(view, R.id.next_tv, "field 'mNextTxt'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mWorkerViewLayout = Utils.findRequiredViewAsType(source, R.id.status_work_layout, "field 'mWorkerViewLayout'", LinearLayout.class);
    // Trade and education follow the contact field's pattern: a click that opens a selection
    // method and a watcher, with no focus listener.
    view = Utils.findRequiredView(source, R.id.trade_edit, "field 'mTradeEdit', method 'selectTrade', and method 'afterTradeTextChanged'");
    target.mTradeEdit = Utils.castView(view, R.id.trade_edit, "field 'mTradeEdit'", EditText.class);
    tradeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTrade();
      }
    });
    tradeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTradeTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(tradeTextWatcher);
    view = Utils.findRequiredView(source, R.id.education_edit, "field 'mEducationEdit', method 'selectEducation', and method 'afterEducationTextChanged'");
    target.mEducationEdit = Utils.castView(view, R.id.education_edit, "field 'mEducationEdit'", EditText.class);
    educationEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEducation();
      }
    });
    educationTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterEducationTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(educationTextWatcher);
    // The company field gets all three listener kinds, like the name and id fields, so unbind also
    // clears its focus listener.
    view = Utils.findRequiredView(source, R.id.company_edit, "field 'mCompanyEdit', method 'clickCompany', method 'onCompanyFocusChanged', and method 'afterCompanyTextChanged'");
    target.mCompanyEdit = Utils.castView(view, R.id.company_edit, "field 'mCompanyEdit'", EditText.class);
    companyEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCompany();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onCompanyFocusChanged(p1);
      }
    });
    companyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterCompanyTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(companyTextWatcher);
    view = Utils.findRequiredView(source, R.id.company_delete_img, "field 'mCompanyDeleteImg' and method 'deleteCompany'");
    target.mCompanyDeleteImg = Utils.castView(view, R.id.company_delete_img, "field 'mCompanyDeleteImg'", ImageView.class);
    companyDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteCompany();
      }
    });
    // Each of the six row layouts below gets no activity field, only a click listener that calls
    // the same method as the field inside it. For example, a tap on the name row or on the name
    // field both reach inputName.
    view = Utils.findRequiredView(source, R.id.name_layout, "method 'inputName'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputName();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_layout, "method 'inputIdNumber'");
    idLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputIdNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_contact_input_layout, "method 'selectContact'");
    contactLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.trade_layout, "method 'selectTrade'");
    tradeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.education_layout, "method 'selectEducation'");
    educationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEducation();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_layout, "method 'clickCompany'");
    companyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCompany();
      }
    });
  }

  /**
   * The target is read into a local and this.target is nulled before any cleanup. A second call
   * therefore throws IllegalStateException instead of reaching the already-nulled view references
   * below.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fourteen activity fields set in the constructor, so the activity keeps no view
    // references after unbind.
    target.mNameEdit = null;
    target.mNameDeleteImg = null;
    target.mIdCardEdit = null;
    target.mIdNoDeleteImg = null;
    target.mSelectContactLayout = null;
    target.mContactEdit = null;
    target.mWalletApplyRootViewLayout = null;
    target.mWalletApplyScrollView = null;
    target.mNextTxt = null;
    target.mWorkerViewLayout = null;
    target.mTradeEdit = null;
    target.mEducationEdit = null;
    target.mCompanyEdit = null;
    target.mCompanyDeleteImg = null;

    // For each edit field, the click listener, the focus listener (where one was set) and the
    // watcher are removed before the reference is dropped. Once the field is nulled, the view can
    // no longer be reached.
    nameEditView.setOnClickListener(null);
    nameEditView.setOnFocusChangeListener(null);
    ((TextView) nameEditView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameEditView = null;
    nameDeleteView.setOnClickListener(null);
    nameDeleteView = null;
    idCardEditView.setOnClickListener(null);
    idCardEditView.setOnFocusChangeListener(null);
    ((TextView) idCardEditView).removeTextChangedListener(idCardTextWatcher);
    idCardTextWatcher = null;
    idCardEditView = null;
    idNoDeleteView.setOnClickListener(null);
    idNoDeleteView = null;
    contactEditView.setOnClickListener(null);
    ((TextView) contactEditView).removeTextChangedListener(contactTextWatcher);
    contactTextWatcher = null;
    contactEditView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    tradeEditView.setOnClickListener(null);
    ((TextView) tradeEditView).removeTextChangedListener(tradeTextWatcher);
    tradeTextWatcher = null;
    tradeEditView = null;
    educationEditView.setOnClickListener(null);
    ((TextView) educationEditView).removeTextChangedListener(educationTextWatcher);
    educationTextWatcher = null;
    educationEditView = null;
    companyEditView.setOnClickListener(null);
    companyEditView.setOnFocusChangeListener(null);
    ((TextView) companyEditView).removeTextChangedListener(companyTextWatcher);
    companyTextWatcher = null;
    companyEditView = null;
    companyDeleteView.setOnClickListener(null);
    companyDeleteView = null;
    // The row layouts carry only a click listener, so clearing it and dropping the reference
    // undoes all of their binding.
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    idLayoutView.setOnClickListener(null);
    idLayoutView = null;
    contactLayoutView.setOnClickListener(null);
    contactLayoutView = null;
    tradeLayoutView.setOnClickListener(null);
    tradeLayoutView = null;
    educationLayoutView.setOnClickListener(null);
    educationLayoutView = null;
    companyLayoutView.setOnClickListener(null);
    companyLayoutView = null;
  }
}
