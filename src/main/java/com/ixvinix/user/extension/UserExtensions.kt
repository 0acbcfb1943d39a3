package com.ixvinix.user.extension

import com.solnonia.VOD_lib.domain.GroupWording
import com.solnonia.VOD_lib.domain.SubAccountList

/** No wording (not loaded yet) counts as disabled. */
fun GroupWording?.isWordingEnabled(): Boolean = this?.isWordingEnabled() ?: false

fun GroupWording?.hasSubAccountPromoLink(): Boolean = this?.hasSubAccountPromoLink() ?: false

/**
 * The editor's kid-mode switch starts from this: the account's kidMode flag, "1" when on, as
 * UserEditorState.kidModeValue sends it back.
 */
internal fun SubAccountList.SubAccountInfo.isMainAccount(): Boolean = kidMode == "1"

/**
 * The login account's own profile: its sub-account uid begins with the member uid. Such a profile
 * can't be deleted.
 */
internal fun SubAccountList.SubAccountInfo?.startsWithUid(uid: String?): Boolean =
    this != null && !uid.isNullOrEmpty() && subAccountUid.startsWith(uid)
