package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.RegisterActivityEntry;

/**
 * The register-activity entry that FindRegisterActivityEntryModel loaded.
 */
public interface FindRegisterActivityEntryDelegate {
    void onFindRegisterActivityEntryComplete(RegisterActivityEntry entry);
}
