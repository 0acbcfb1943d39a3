/*
 * Wraps an Intent in a new JobWorkItem through one static factory method.
 */
package unnamed;

import android.app.job.JobWorkItem;
import android.content.Intent;

public abstract class JobWorkItems {

  public static JobWorkItem newJobWorkItem(Intent intent) {
    return new JobWorkItem(intent);
  }
}
