/*
 * Shutter callback whose onShutter does nothing when the camera fires.
 */
package cn.caltelio.cardscanlib;

import android.hardware.Camera;

public class SilentShutterCallback implements Camera.ShutterCallback {

    @Override
    public void onShutter() {


    }


}
