package app.tasks;

/** Status callbacks of a download, keyed by its id. */
public interface ConnectionHelper {

    void onStatusChanged(int id);

    void onCompleted();

    void onBytesRead(int id);

    void onRetry(int id);

    void onCancel(int id);
}
