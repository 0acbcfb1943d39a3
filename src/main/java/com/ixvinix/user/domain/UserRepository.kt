package com.ixvinix.user.domain

import com.ixvinix.myvideo.core.network.data.model.ChangeSubAccountResponse
import com.ixvinix.myvideo.core.network.data.model.ResponseSubAccount
import com.ixvinix.myvideo.core.network.data.model.UpdateSubAccountResponse
import kotlinx.coroutines.flow.Flow

/**
 * The member's profiles (sub-accounts): list, switch, create, edit and delete.
 */
interface UserRepository {

    /** UpdateSubAccount's actionType, as the phone screens send it: "1", "2", "3". */
    enum class UpdateAction(val value: Int) {
        CREATE(1),
        UPDATE(2),
        DELETE(3)
    }

    fun updateUserWithAction(
        action: UpdateAction,
        targetUid: String,
        iconIdx: String = "",
        nickname: String = "",
        kidMode: String = ""
    ): Flow<UpdateSubAccountResponse.ResponseData>

    fun createUser(iconIdx: String, nickname: String, kidMode: String): Flow<UpdateSubAccountResponse.ResponseData>

    fun updateUser(targetUid: String, iconIdx: String, nickname: String, kidMode: String): Flow<UpdateSubAccountResponse.ResponseData>

    fun deleteUser(targetUid: String): Flow<UpdateSubAccountResponse.ResponseData>

    fun changeUser(targetUid: String): Flow<ChangeSubAccountResponse.ResponseData>

    fun getUserList(): Flow<List<ResponseSubAccount>>
}
