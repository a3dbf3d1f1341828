package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

import java.util.ArrayList;
import java.util.List;

/** The in-memory record of what the ad objects did, one line a step. */
public class ULAdvRecord {

    private static final String TAG = "ULAdvRecord";
    private static final ULAdvRecord instance = new ULAdvRecord();
    /**
     * Only appended to. Nothing in this class reads or trims it.
     */
    private final List<String> record = new ArrayList<>();

    public static ULAdvRecord getInstance() {
        return instance;
    }

    public String getRecordFormat(String... parts) {
        // For example, ("a", "b", "c") gives "a | b | c".
        return String.join(" | ", parts);
    }

    /**
     * Synchronized so that appends from several threads do not corrupt the list.
     */
    public synchronized void upDateAdvRecord(String line) {
        record.add(line);
        ULLog.i(TAG, line);
    }
}
