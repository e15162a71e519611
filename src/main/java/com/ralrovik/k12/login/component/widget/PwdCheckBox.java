/*
 * An image view that works as a show/hide toggle for a bound password field. Each click flips its
 * selected state, rewrites the field's input type to match and keeps the cursor at the end.
 * bindEditText must run before the first click, because the listener uses the bound field
 * directly.
 */
package com.ralrovik.k12.login.component.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class PwdCheckBox extends AppCompatImageView{

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selected means the password is shown. The constructor starts unselected, so the
            // first click reveals the password.
            setSelected(!isSelected());
            if (textMode){
                editText.setInputType(InputType.TYPE_CLASS_TEXT | (isSelected() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }else {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | (isSelected() ? InputType.TYPE_NUMBER_VARIATION_NORMAL : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
            }
            editText.setSelection(editText.getText().length());
        }
    };
    private boolean textMode;
    private EditText editText;

    public PwdCheckBox(Context context) {
        this(context,null);
    }

    public PwdCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelected(false);
        setOnClickListener(clickListener);
    }

    public void bindEditText(EditText editText,boolean textMode){
        this.editText = editText;
        this.textMode = textMode;
    }
}
