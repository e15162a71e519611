/*
 * Mutable holder for a name, an Android Bundle and an enabled flag, read and written through plain
 * getters and setters with no checks or defaults beyond false.
 */
package com.ralrovik.wallet;

import android.os.Bundle;

public class ArgsHolder {
    private String name;

    private Bundle bundle ;

    private boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
