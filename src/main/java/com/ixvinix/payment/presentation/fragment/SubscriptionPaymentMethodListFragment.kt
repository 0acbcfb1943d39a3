/*
 * Shows the subscription payment-method list and turns the user's choice into a purchase. A click
 * is logged, then either starts PurchaseBillingActivity2 and dismisses the list, or, for in-app
 * billing without extPaymentData, broadcasts "changePayType" and finishes the host activity.
 * Closing or cancelling the list without a pick still starts a purchase, using currentMethod.
 * Every argument is read lazily from the fragment arguments on first use.
 */
package com.ixvinix.payment.presentation.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixvinix.activity.PurchaseBillingActivity2
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.payment.domain.model.PaymentMethod
import com.ixvinix.payment.domain.model.asLog
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ExtPaymentData

class SubscriptionPaymentMethodListFragment : AbsPaymentMethodListFragment() {

  override val title: String
    get() = name

  override fun onCloseRequested() {
    startPurchase(currentMethod)
  }

  override fun onItemClick(it: PaymentMethod) {
    val context = this.context ?: return
    VodUtility.sendActionLog(context, "PMTTP", it.asLog().resolve(context))

    // With extPaymentData present, in-app billing goes through the same purchase launch as every
    // other method.
    if (it is PaymentMethod.InAppBilling) {
      if (extPaymentData != null) {
        startPurchase(it)
        dismiss()
      } else {
        // Let the caller switch to in-app billing and close this screen
        LocalBroadcastManager.getInstance(context).apply {
          val intent = Intent("changePayType")
          intent.putExtra("payType", it.code.toString())
          sendBroadcast(intent)
        }
        activity?.finish()
      }
    } else {
      startPurchase(it)
      dismiss()
    }
  }

  /**
   * Cancelling falls back to the preselected method, exactly like onCloseRequested.
   */
  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    startPurchase(currentMethod)
  }

  /**
   * Returns null when the fragment has no activity, so nothing starts; otherwise returns Unit
   * after launching.
   */
  fun startPurchase(method: PaymentMethod): Unit? {
    return activity?.let {
      val bundle = Bundle()

      // extPaymentData replaces all four subscription fields, so the two bundle shapes never mix.
      if (extPaymentData != null) {
        bundle.putSerializable("extPaymentData", extPaymentData)
      } else {
        bundle.putBoolean("isSubscribe", true)
        // A missing twmServiceId becomes an empty string, but packageId is passed through even
        // when null.
        bundle.putString("twmServiceId", arguments?.getString("twmServiceId") ?: "")
        bundle.putBoolean("isCommon", VodUtility.isCommon(it))
        bundle.putString("packageId", arguments?.getString("packageId"))
      }

      bundle.putString("payType", method.code.toString())
      bundle.putString("PurchaseType", arguments?.getString("PurchaseType") ?: "")

      VodUtility.logActivityStart(PurchaseBillingActivity2::class.java, bundle)
      Intent(it, PurchaseBillingActivity2::class.java)
        .apply {
          this.putExtras(bundle)
          // The untouched arguments travel along as "oldBundle", alongside the flattened extras.
          putExtra("oldBundle", arguments)
          // Started from the activity, so request code 1003 comes back to the activity's
          // onActivityResult, not to this fragment.
          it.startActivityForResult(this, 1003)
        }
      Unit
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    FirebaseManager.logScreenView(
      getString(R.string.text_screen_name_payment_list),
      TAG
    )
  }

  /**
   * For example, newChose "abc" gives a null code, and whenever fromCode yields null the choice
   * falls back to CreditCard.
   */
  private fun resolveInitialMethod(): PaymentMethod {
    return PaymentMethod.fromCode(newChose?.toIntOrNull())
      ?: PaymentMethod.CreditCard
  }

  val currentMethod: PaymentMethod by lazy { resolveInitialMethod() }

  val extPaymentData: ExtPaymentData? by lazy(LazyThreadSafetyMode.NONE) {
    @Suppress("DEPRECATION")
    arguments?.get("extPaymentData") as ExtPaymentData?
  }

  val newChose: String? by lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get("newChose") as String?
  }

  /**
   * The cast is to non-null String, so a missing "name" argument throws when title is first read.
   */
  private val name: String by lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get("name") as String
  }

  companion object {
    @JvmStatic val TAG: String = SubscriptionPaymentMethodListFragment::class.java.simpleName

    @JvmStatic
    fun launch(activity: FragmentActivity, bundle: Bundle) {
      val fragment = SubscriptionPaymentMethodListFragment()
      showWithExtras(fragment, activity.supportFragmentManager, bundle)
    }
  }
}
