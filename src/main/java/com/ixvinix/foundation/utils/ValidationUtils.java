/*
 * Holds format checks for email, password and mobile number. Each check turns its input into text
 * with String.valueOf and reports whether the whole string matches one pattern. A null input
 * becomes "null", which none of the patterns accept.
 */
package com.ixvinix.foundation.utils;

import androidx.core.util.PatternsCompat;

import java.util.regex.Pattern;

public final class ValidationUtils {
   public static final ValidationUtils INSTANCE = new ValidationUtils();

   private ValidationUtils() {
   }

   public final boolean isValidEmail(String email) {
      return PatternsCompat.EMAIL_ADDRESS.matcher(String.valueOf(email)).matches();
   }

   // 8 to 12 letters or digits, with at least one of each
   public final boolean isValidPassword(String password) {
      return Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{8,12}$").matcher(String.valueOf(password)).matches();
   }

   public final boolean isValidMobileNumber(String mobileNumber) {
      // Accepts exactly ten digits that start with 09: "0912345678" passes, but "091234567" fails.
      return Pattern.compile("^09\\d{8}$").matcher(String.valueOf(mobileNumber)).matches();
   }
}
