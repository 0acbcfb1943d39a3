/*
 * Starts a ViewTranslationRequest.Builder, passing the AutofillId and long value straight to the
 * constructor.
 */
package unnamed;

import android.view.autofill.AutofillId;
import android.view.translation.ViewTranslationRequest;

public abstract class ViewTranslationRequestBuilderFactory {

    public static ViewTranslationRequest.Builder create(AutofillId autofillId, long value) {
        return new ViewTranslationRequest.Builder(autofillId, value);
    }
}
