package cn.caltelio.cardscanlib;

/**
 * CameraManager reports each open and close of the card-scan camera here.
 */
final class OrderStatusBean {

    static void onCameraOpened() {
    }

    static void onCameraClosed() {
    }
}
