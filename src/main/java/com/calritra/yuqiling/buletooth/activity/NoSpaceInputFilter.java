/*
 * Input filter that replaces an insertion equal to the one-space string with empty text; returning
 * null keeps any other input unchanged.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.InputFilter;
import android.text.Spanned;

class NoSpaceInputFilter implements InputFilter {

    final FailureReportingActivity activity;

    NoSpaceInputFilter(FailureReportingActivity activity) {
        this.activity = activity;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
      if (source.equals(" ")) {
        return "";
      }
      return null;
    }
  }
