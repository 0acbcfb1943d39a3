package com.ixvinix.utility

import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording
import com.solnonia.VOD_lib.domain.SubAccountList
import com.solnonia.VOD_lib.domain.SubAccountUpdate
import com.solnonia.tv.domain.LoginData
import org.json.JSONObject

/**
 * Sub-accounts (profiles) of the login: the login data the token check returned, the list of
 * sub-accounts, their icons and greeting wordings, the account in use, and the extras with which
 * SubAccountActivity is opened. The loads run on FindSubAccountThread and
 * FindIconAndWordingThread and answer the caller's handler (5000 / 5001).
 */
class SubAccountUtility {

    /** The pages of SubAccountActivity. */
    enum class SubAccountPage { NONE, ACCOUNT_LIST, ACCOUNT_LIST_EDIT, CREATE, SETTING, LOCK, USER_INFO }

    interface SubAccountPageChangeDelegate {
        fun changeSubAccount(newUid: String)
        fun goBack()
        fun switchPage(to: SubAccountPage, bundle: Bundle?)
    }

    interface WhenChildTimePickDelegate {
        fun onTimeSelected(minutes: Int)
        fun onShowPicker()
    }

    /** The account in use: the main account, or the sub-account chosen after login. */
    class CurrentAccount(
        /** uid of the profile in use, the one the drawer marks (the main uid when no sub-account is chosen) */
        val uid: String,
        /** uid of the profile in use, as the events log it */
        val subUid: String,
        /** "1" for a sub-account, "0" for the main account */
        val accountType: String,
        val nickname: String,
        /** kid-mode value of the profile, "" when off */
        val kidMode: String,
        val kidModeCategoryId: String,
        val needOtp: String
    ) {
        /** "Y" when the profile is in kid mode. */
        val kidModeFlag: String get() = if (kidMode.isNotEmpty() && kidMode != "0" && kidMode != "N") "Y" else "N"
        /** "Y" when the profile may not watch restricted ("R") titles. */
        val restrictedFlag: String get() = if (accountType == "1") "Y" else "N"
    }

    companion object {
        /** The login data of the last token check; empty before the first one. */
        @JvmStatic
        var loginData: LoginData = LoginData()

        private var subAccountList: SubAccountList? = null
        private var iconAndWording = SubAccountIconAndWording()
        private var hasSubAccount = false

        // ---- extras of SubAccountActivity ----
        @JvmStatic fun actionExtraKey() = "SubAccountAction"
        @JvmStatic fun accountListAction() = "AccountList"
        @JvmStatic fun accountListEditAction() = "AccountListEdit"
        @JvmStatic fun createAction() = "Create"
        @JvmStatic fun lockAction() = "Lock"
        @JvmStatic fun userInfoAction() = "UserInfo"

        // ---- arguments of the pages ----
        @JvmStatic fun lockModeKey() = "LockMode"
        @JvmStatic fun lockModeSetup() = "Setup"
        @JvmStatic fun lockModeModify() = "Modify"
        @JvmStatic fun lockModeDisable() = "Disable"
        /** The lock page opened to unlock the profile (from lockAction). */
        @JvmStatic fun lockExtraValue() = "Unlock"
        @JvmStatic fun createModeKey() = "CreateMode"
        @JvmStatic fun changeHeadMode() = "ChangeHead"
        @JvmStatic fun iconIdKey() = "IconIdx"
        @JvmStatic fun getSubAccountInfoKey() = "SubAccountInfo"
        /** uid of the "add a profile" item at the end of the list. */
        @JvmStatic fun getCreateAccountUid() = "CreateSubAccount"

        // ---- state ----
        @JvmStatic
        fun getSubAccountList(): SubAccountList? = subAccountList

        @JvmStatic
        fun setSubAccountList(list: SubAccountList?) {
            subAccountList = list
            hasSubAccount = list != null && list.subAccounts.isNotEmpty()
        }

        @JvmStatic
        fun setHasSubAccount(has: Boolean) {
            hasSubAccount = has
        }

        @JvmStatic
        fun hasSubAccount(): Boolean = hasSubAccount

        @JvmStatic
        fun getIconAndWording(): SubAccountIconAndWording = iconAndWording

        /** Keeps the loaded icons and wordings; null (a failed load) leaves an empty set. */
        @JvmStatic
        fun setIconAndWording(value: SubAccountIconAndWording?) {
            iconAndWording = value ?: SubAccountIconAndWording()
        }

        /** The greeting wordings of the loaded icon-and-wording set (empty before it loads). */
        @JvmStatic
        fun getWordings(context: Context?): List<SubAccountIconAndWording.SubAccountWording> =
            iconAndWording.wordings

        @JvmStatic
        fun isSubAccount(): Boolean = "Y".equals(loginData.isSubAccount, ignoreCase = true)

        @JvmStatic
        fun getCurrentAccount(): CurrentAccount {
            val data = loginData
            val mainUid = data.uId ?: ""
            val sub = if (data.subAccountUid.isNullOrEmpty()) mainUid else data.subAccountUid
            return CurrentAccount(
                sub, sub, if (isSubAccount()) "1" else "0",
                data.subAccountNickName ?: "", data.kidMode ?: "", data.kidModeCategoryId ?: "",
                data.needOTP ?: ""
            )
        }

        /** "Y" when purchases of this login need an OTP. */
        @JvmStatic
        fun getNeedOtp(): String = loginData.needOTP ?: ""

        /** The SSO token of the profile in use, sent with purchases. */
        @JvmStatic
        fun getSubAccountToken(): String = loginData.ssoToken ?: ""

        /** The profile in use as the JSON object that the promotion event takes. */
        @JvmStatic
        fun getWorkspaceJson(): String {
            val account = getCurrentAccount()
            return JSONObject()
                .put("uid", loginData.uId ?: "")
                .put("subAccountUid", account.subUid)
                .put("kidMode", account.kidMode)
                .toString()
        }

        // ---- loads ----
        /** Loads the icons and wordings (FindIconAndWordingThread → findIconAndWording). */
        @JvmStatic
        fun loadIconAndWording(handler: Handler) {
            FindIconAndWordingThread(handler).start()
        }

        /**
         * Loads the sub-accounts of the login (FindSubAccountThread → findSubAccount); the thread
         * stores the list here before the handler gets 5000.
         */
        @JvmStatic
        fun loadSubAccounts(context: Context, handler: Handler) {
            val mainUid = VodUtility.getOrgUid(context)
            FindSubAccountThread(
                mainUid, VodUtility.getSsoSession(context), mainUid, handler,
                VodUtility.getDeviceId(context)
            ).start()
        }

        /**
         * Takes over a switch of profile: the new uid and session become the login of the app,
         * and the name and kid mode of the new profile are kept.
         */
        @JvmStatic
        fun updateSubAccount(context: Context, update: SubAccountUpdate) {
            VodUtility.setSubAccountUid(context, update.newUid)
            VodUtility.saveSession(context, update.newSSOSession)
            val data = loginData
            data.subAccountUid = update.newUid
            data.subAccountNickName = subAccountList?.subAccounts?.firstOrNull { it.subAccountUid == update.newUid }?.nickname ?: ""
            data.kidMode = update.kidMode
            data.kidModeCategoryId = update.kidModeCategoryId
            data.needRemind = if (update.needRemind) "Y" else "N"
            data.isSubAccount = if (update.newUid == data.uId) "N" else "Y"
            if (update.wordings.isNotEmpty()) {
                iconAndWording.wordings = update.wordings
            }
            VodUtility.setPrefString(context, "EncryptLastSubAccountUId", update.newUid)
            VodUtility.setPrefLong(context, "lastSubAccountConfirmTime", System.currentTimeMillis())
        }
    }
}
