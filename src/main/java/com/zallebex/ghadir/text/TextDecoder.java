/*
 * Turns an array of short codes into text. Each ordinary code is found by position in a lookup
 * table, and that position divided by four picks a character from a fixed alphabet. A few negative
 * codes stand for a space, a line break and a switch into and out of raw mode. Runs of digits are
 * gathered and written out in reverse arrival order. The letters a to f add a shadda plus vowel
 * pair ahead of themselves.
 */
package com.zallebex.ghadir.text;

public final class TextDecoder {
    /**
     * Searched from the start by decode, so where a value repeats, the first matching position
     * wins. Every four consecutive positions map to one alphabet character, so position p selects
     * alphabet.charAt(p / 4).
     */
    private static short codes[] = {175, 174, 174, 175, 173, 172, 172, 173, 171, 170,
            170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163, 157, 156,
            158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140,
            142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130,
            131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121,
            115, 114, 116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98,
            100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81,
            75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60,
            61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172,
            172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37,
            172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172,
            42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172,
            172, 28, 172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172,
            172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19,
            172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172,
            14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172,
            172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172,
            172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172,
            172, 172, -1};
    /**
     * Indexed by table position divided by four, so its order must stay aligned with codes in
     * groups of four.
     */
    private static String alphabet = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u064a\u064a\u0626\u0621" +
            "0123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"" +
            "\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    public static StringBuffer decode(short[] text) {
        int i;
        short code;
        // While raw mode is on, each code is cast straight to a char with no lookup.
        boolean rawMode = false;
        boolean digit = false;
        StringBuffer result = new StringBuffer();
        // Holds the digit run in progress until a non-digit or the end of input flushes it.
        String number = "";

        for (i = 0; i < text.length; i++) {
            code = text[i];
            // This check comes before the raw-mode branch, so -5 can end raw mode as well as start
            // it, and the toggle code itself is never written out.
            if (code == -5) {
                //toggle switch
                if (rawMode) {
                    rawMode = false;
                }
                else {
                    rawMode = true;
                }
                continue;
            }
            else if (rawMode) {
                result.append((char) code);
                continue;
            }
            else if (code == -2) {
                //space
                result.append(" ");
                continue;
            }
            else if (code == -4) {
                //newLine
                result.append("\r\n");
                continue;
            }
            else {
                // Values above 200 fold down by 200 before the lookup, e.g. 372 is looked up as
                // 172.
                if (code > 200)
                    code -= 200;

                // If the code is not in the table, index stays -1, and -1 / 4 truncates to 0,
                // which yields the alphabet's first character.
                int index = -1;
                for (int ii = 0; ii < codes.length; ii++) {
                    if (codes[ii] == code) {
                        index = ii;
                        break;
                    }
                }

                int letterIndex = index / 4;
                char c = alphabet.charAt(letterIndex);

                // Slash, colon and the Arabic comma join a number only when one has already
                // started, so they stay inside a digit run but never open one.
                if ((c >= '0' && c <= '9') || (digit && (c == '/' || c == ':' || c == '\u060c'))) {
                    if (!digit) {
                        number = "";
                        digit = true;
                    }
                    // Prepending reverses the arrival order: '1' then '2' builds "1" and then
                    // "21".
                    number = String.valueOf(c) + number;
                }
                else if (digit) {
                    // The first non-digit ends the run, and the number is written before that
                    // character, which the block below then appends.
                    result.append(number);
                    digit = false;
                }

                if (!digit) {
                    // Each of a to f first adds a shadda followed by one vowel mark.
                    if (c == 'a')
                        result.append("\u0651" + "\u064e");
                    else if (c == 'b')
                        result.append("\u0651" + "\u0650");
                    else if (c == 'c')
                        result.append("\u0651" + "\u064f");
                    else if (c == 'd')
                        result.append("\u0651" + "\u064b");
                    else if (c == 'e')
                        result.append("\u0651" + "\u064d");
                    else if (c == 'f')
                        result.append("\u0651" + "\u064c");

                    // Every non-digit character is appended here, the a to f ones after their mark
                    // pair.
                    result.append(c);
                }
            }
        }

        // A number still open when the input ends would otherwise be lost.
        if (digit)
            result.append(number);
        return result;
    }
}
