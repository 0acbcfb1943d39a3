package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.ixvinix.delegate.InAppReviewsDelegate;
import com.ixvinix.utility.VodUtility;

public final class ReviewCompletionListener implements OnCompleteListener {

    public final Activity activity;

    public final ReviewManager reviewManager;

    private final InAppReviewsDelegate delegate;

    public ReviewCompletionListener(Activity activity, ReviewManager reviewManager, InAppReviewsDelegate delegate) {
        this.activity = activity;
        this.reviewManager = reviewManager;
        this.delegate = delegate;
    }

    /**
     * Called once the task finishes, whether it succeeded or failed; the task is forwarded as is,
     * together with the stored activity, review manager and delegate.
     */
    @Override
    public final void onComplete(Task task) {
        VodUtility.onReviewTaskComplete(activity, reviewManager, delegate, task);
    }
}
