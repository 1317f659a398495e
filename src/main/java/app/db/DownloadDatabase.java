/*
 * Declares the store that the download code reads and writes by integer id: whole DownloadRecords,
 * ConnectionRecords, single-column updates for progress, size, completion and failure, removal,
 * clearing, and a Maintainer from createRequestHelper.
 */
package app.db;

import app.model.ConnectionRecord;
import app.model.DownloadRecord;

import java.util.ArrayList;

/** The store of download records and their connection records. */
public interface DownloadDatabase {

    DownloadRecord findRecordById(int id);

    /**
     * Returns a raw ArrayList, so callers must cast its elements.
     */
    ArrayList queryByStatus(int id);

    void insertRecord(ConnectionRecord record);

    void saveOrUpdateRecord(DownloadRecord record);

    void updateIntColumn(int id, int chunk);

    void updateLongColumn(int id, long chunk);

    void updateTimestamp(int id, int index, long chunk);

    void saveProgress(int id, long chunk, String x, String y);

    void saveSize(int id, long size);

    void saveCompleteRecord(int id, String path, long downloaded, long total, int speed);

    void markFailed(int id, long chunk, Exception e);

    void markError(int id, Exception e);

    boolean remove(int id);

    void removeById(int id);

    void executeRawCommand(int id);

    void clear();

    Maintainer createRequestHelper();
}
