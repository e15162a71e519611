package com.ralrovik.wallet;

/**
 * The application result screen: its button, or Back, leads on by the result's button type.
 */
public class ApplyResultStatusPresenter implements Clearable {
    /**
     * The type of a submitted application, whose button opens the order.
     */
    private static final int BUTTON_TYPE_ORDER = 1;

    private final ActionView mView;

    public ApplyResultStatusPresenter(ActionView view) {
        mView = view;
    }

    /**
     * Type 1 opens the order; any other type (0 when the screen has no result) goes home.
     */
    public void clickStatusBtn(int buttonType) {
        if (buttonType == BUTTON_TYPE_ORDER) {
            mView.onPrimaryAction();
        } else {
            mView.onSecondaryAction();
        }
    }

    @Override
    public void clear() {
    }
}
