package cn.caltelio.utillib;

public class CharChecker {

    /**
     * True when the text holds a character that an e-mail address or QQ number of the
     * certification form cannot hold: one that is neither a letter (Chinese included), a digit,
     * nor one of the address marks "@._-+", such as other punctuation, symbols or spaces.
     */
    public static boolean isSpecialChar(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetterOrDigit(text.charAt(i)) && "@._-+".indexOf(text.charAt(i)) < 0) {
                return true;
            }
        }
        return false;
    }
}
