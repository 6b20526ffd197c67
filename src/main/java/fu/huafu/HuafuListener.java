/*
 * Lets HuafuActivity hear when the burning starts, when it ends and when the pay dialog shows.
 */
package fu.huafu;

/** The host of HuafuFragment hears the burning's steps. */
public interface HuafuListener {
    void onHuafuStart();

    void onFinished();

    void onPayDialogShow();
}
