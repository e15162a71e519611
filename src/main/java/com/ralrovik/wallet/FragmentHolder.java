/*
 * Stores the protocol string given at construction in a private field.
 */
package com.ralrovik.wallet;

public class FragmentHolder {
    private String mCurrentFragment;

    public FragmentHolder(String protocol) {
        mCurrentFragment = protocol;
    }
}
