/*
 * Holds a mode and a label and copies both into a new ResultData on request.
 */
package app.model;

import result.ResultData;

public final class Snapshot {
    public int mode;
    public String label;

    public ResultData toData() {
        ResultData d = new ResultData();
        d.mode = mode;
        d.label = label;
        return d;
    }
}
