/*
 * ViewModel that holds one flag, true at start, which callers read and write through the accessor
 * pair or the public field; the class never changes it by itself.
 */
package com.ixvinix.login.presentation.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

@StabilityInferred(parameters = 0)
public final class LoginLimitViewModel extends ViewModel {
    public boolean limitEnabled = true;

    public final boolean isLimitEnabled() {
        return this.limitEnabled;
    }

    public final void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }
}
