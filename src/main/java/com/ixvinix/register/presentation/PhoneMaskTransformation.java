/*
 * Masks a phone number for display. getOriginal and getReplacement return empty arrays, so no
 * single-character mapping applies, and getTransformation does all the work. A null source shows
 * as "". Text that fails the mobile-number check is shown unchanged. Otherwise indices 5 through 7
 * become "***": "0912345678" shows as "09123***78", which keeps the length.
 */
package com.ixvinix.register.presentation;

import android.text.method.ReplacementTransformationMethod;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import com.ixvinix.foundation.utils.ValidationUtils;

import kotlin.text.StringsKt;

/**
 * 手機號碼遮罩轉換
 * 將有效手機號碼索引 5 至 7 的字元遮罩為 "***"
 */
@StabilityInferred(parameters = 1)
public final class PhoneMaskTransformation extends ReplacementTransformationMethod {
    @Override
    public char[] getOriginal() {
        return new char[0];
    }

    @Override
    public char[] getReplacement() {
        return new char[0];
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (source == null) return "";
        String digits = source.toString();
        if (!ValidationUtils.INSTANCE.isValidMobileNumber(digits)) return source;
        // The end index 8 is exclusive, so exactly three characters are replaced.
        return StringsKt.replaceRange(source, 5, 8, "***");
    }
}
