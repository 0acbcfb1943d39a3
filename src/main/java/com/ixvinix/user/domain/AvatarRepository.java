package com.ixvinix.user.domain;

import kotlinx.coroutines.flow.Flow;

public interface AvatarRepository {
    Flow observeAvatar();
}
