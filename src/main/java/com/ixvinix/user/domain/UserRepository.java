/*
 * Declares asynchronous profile operations, each returning a Kotlin Flow of a response payload.
 * The create, edit and delete methods give the same response type as updateUserWithAction, whose
 * UpdateAction argument names the operation by its numeric code.
 */
package com.ixvinix.user.domain;

import com.ixvinix.myvideo.core.network.data.model.ChangeSubAccountResponse;
import com.ixvinix.myvideo.core.network.data.model.ResponseSubAccount;
import com.ixvinix.myvideo.core.network.data.model.UpdateSubAccountResponse;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

/**
 * The member's profiles (sub-accounts): list, switch, create, edit and delete.
 */
public interface UserRepository {

    /** UpdateSubAccount's actionType: 1, 2, 3. */
    enum UpdateAction {
        /**
         * Each constant carries its code explicitly rather than using ordinal(), so reordering the
         * constants does not change the value sent.
         */
        CREATE(1), UPDATE(2), DELETE(3);
        public final int value;
        UpdateAction(int value) { this.value = value; }
    }

    /**
     * The action decides the operation; create has no target uid and delete only needs one.
     */
    Flow<UpdateSubAccountResponse.ResponseData> updateUserWithAction(
            UpdateAction action,
            String targetUid,
            String iconIdx,
            String nickname,
            String kidMode
    );

    /**
     * 新增
     */
    Flow<UpdateSubAccountResponse.ResponseData> createUser(
            String iconIdx,
            String nickname,
            String kidMode
    );

    /**
     * 修改
     */
    Flow<UpdateSubAccountResponse.ResponseData> updateUser(
            String targetUid,
            String iconIdx,
            String nickname,
            String kidMode
    );

    /**
     * 刪除
     */
    Flow<UpdateSubAccountResponse.ResponseData> deleteUser(String targetUid);

    /**
     * 切換
     */
    Flow<ChangeSubAccountResponse.ResponseData> changeUser(String targetUid);

    /**
     * 列表
     */
    Flow<List<ResponseSubAccount>> getUserList();
}
