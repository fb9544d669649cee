/*
 * Static helper that forwards a trace tag to JobInfo.Builder.setTraceTag, keeping that call in a
 * class of its own.
 */
package unnamed;

import android.app.job.JobInfo;

public abstract class JobInfoTraceHelper {
    public static void setTraceTag(JobInfo.Builder jobInfoBuilder, String traceTag) {
        jobInfoBuilder.setTraceTag(traceTag);
    }
}
