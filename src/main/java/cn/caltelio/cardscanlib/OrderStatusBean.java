package cn.caltelio.cardscanlib;

/**
 * Keeps whether the card-scan camera is open; CameraManager reports each open and close.
 */
final class OrderStatusBean {
    private static volatile boolean cameraOpen;

    static void onCameraOpened() {
        cameraOpen = true;
    }

    static void onCameraClosed() {
        cameraOpen = false;
    }

    static boolean isCameraOpen() {
        return cameraOpen;
    }
}
