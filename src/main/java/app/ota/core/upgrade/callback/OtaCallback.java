package app.ota.core.upgrade.callback;

/**
 * What an OtaUpdater run reports: onProgress(percent) while blocks go out, then onFinished() or
 * onError(code) (codes as in BleGattManager and OtaUpdater).
 */
public interface OtaCallback {

    void onFinished();

    void onProgress(float progress);

    void onError(int errorCode);
}
