/*
 * Implements Clearable with an empty clear and ignores the given ExtendedView.
 */
package com.ralrovik.wallet;

public class NoopClearable implements Clearable {
    public NoopClearable(ExtendedView extendedView) {}

    @Override
    public void clear() {
    }
}
