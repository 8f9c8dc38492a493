package com.sydenix.topsaler;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit when the text it would produce contains anything other than digits and a point,
 * or has more than decimalPlaces digits after the point.
 */
class DecimalDigitsInputFilter implements InputFilter {
    private final int decimalPlaces;

    public DecimalDigitsInputFilter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String dString = dest.toString();
        String sString = source.toString();
        // Builds the text as it would look after the edit, so the checks apply to the whole value
        // and not just the typed characters.
        String resultingTxt = dString.substring(0, dstart) + sString + dString.substring(dend);

        if (resultingTxt.isEmpty()) {
            // Clearing the field is always allowed.
            return null;
        }

        int decimalPointOccurrences = 0;
        for (int i = 0; i < resultingTxt.length(); i++) {
            char currentChar = resultingTxt.charAt(i);
            if (currentChar == '.') {
                decimalPointOccurrences++;
            } else if (!Character.isDigit(currentChar) && currentChar != '.') {
                return ""; // Reject non-digit, non-decimal characters
            }
        }

        if (decimalPointOccurrences > 1) {
            return ""; // Reject more than one decimal point
        }

        int decimalPointIndex = resultingTxt.indexOf(".");
        // Example with decimalPlaces 2: "12.34" passes and "12.345" is refused. A text that starts
        // with the point has index 0 and is limited the same way.
        if (decimalPointIndex >= 0 && resultingTxt.length() - (decimalPointIndex + 1) > decimalPlaces) {
            return ""; // Reject more than the specified number of decimal places
        }

        return null; // Accept the input
    }
}
