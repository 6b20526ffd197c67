/*
 * Reduces a number to one digit by repeated digit sums and maps that digit to 0 when it is 1, 3, 4
 * or 9, and to 1 otherwise.
 */
package app.util;

public class NumberChecker {

    private static final int[] SPECIAL_NUMBERS = new int[]{1, 3, 4, 9};

    private static int sumDigitsToOne(int n) {
        int result = 0;
        // A negative n includes a '-' character, and parseInt throws NumberFormatException for it.
        char[] chars = String.valueOf(n).toCharArray();
        for (char c : chars) {
            result += Integer.parseInt(c + "");
        }
        if (result < 10) {
            return result;
        } else {
            return sumDigitsToOne(result);
        }
    }

    private static int lookupFlag(int n) {
        for (int number : SPECIAL_NUMBERS) {
            if (n == number) return 0;
        }
        return 1;
    }

    public static int calcCheckDigit(int n) {
        int sumN = sumDigitsToOne(n);
        final int total = 11;
        // Example: 25 sums to 7, giving 4 and flag 0; n of 0 gives 11 and flag 1; a sum of 1 gives
        // 10, mapped to 1 and flag 0.
        int checkDigit = total - sumN;

        if (checkDigit == 10) {
            return lookupFlag(1);
        } else {
            return lookupFlag(checkDigit);
        }
    }

    public static int calcDigitResult(int n) {
        int result = sumDigitsToOne(n);
        return lookupFlag(result);
    }
}
