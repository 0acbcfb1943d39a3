/*
 * Exposes one coroutine-style call whose result, passed through the continuation, is a
 * string-to-string map.
 */
package com.ixvinix.install.referrer.domain;

import kotlin.coroutines.Continuation;

public interface InstallReferrerRepository {

    Object fetchInstallReferrer(Continuation<? super java.util.Map<String, String>> continuation);
}
