/*
 * Declares static native methods, one per keyboard command given in each method's name, and each
 * returns a String produced by native code. The class holds no Java state. Callers pass ints and
 * Strings through unchanged, and any checking of them happens on the native side. Under JNI each
 * method links by package, class and method name, so renaming any of these needs a matching change
 * in the native library.
 */
package com.alrilor.NDKMethod;

/**
 * Every member is static, so no instance is needed.
 */
public class NewlandKeyboard {



    /**
     * All three ints go to native code as given; which values are valid is decided there.
     */
    public static native String dc_nl_keyboard_activationKey(int keyGenerationModel, int Key_id, int encryptionFlag);

    public static native String dc_nl_keyboard_clearScreen();


    public static native String dc_SetPinpadWithReaderBaudrate(int index);

    public static native String dc_CheckPinpadWithReaderBaudrate();

    public static native String dc_nl_keyboard_lcdDisplay(int displayPostion, String dispContent);


    /**
     * The password input variants differ only by name suffix, and each takes one int shortkey.
     */
    public static native String dc_nl_keyboard_inputPasswordCiphertext(int shortkey);


    public static native String dc_nl_keyboard_inputPasswordCiphertextShowLcd(int shortkey);


    public static native String dc_nl_keyboard_inputPasswordPlaintext(int shortkey);


    public static native String dc_nl_keyboard_inputPasswordPlaintextLetter(int shortkey);


    public static native String dc_nl_keyboard_inputPasswordCiphertextQuick(int shortkey);


    public static native String dc_nl_keyboard_inputPasswordCiphertextShowLcdQuick(int shortkey);


    public static native String dc_nl_keyboard_inputPasswordCiphertextQuickNoVoice(int shortkey);


    public static native String dc_nl_keyboard_resetSecretKey(int backtrack);


    public static native String dc_nl_keyboard_characterStringEncryption(String keyoffset);

    public static native String dc_nl_keyboard_characterStringEncryptionQuick(String keyoffset);


    /**
     * The PinBlock variants take the card number as a String, and their NoVoice forms drop the int
     * keyoffset parameter.
     */
    public static native String dc_nl_keyboard_inputPasswordPinBlock(int keyoffset, String cardNumber);

    public static native String dc_nl_keyboard_inputPasswordPinBlockNoVoice(String cardNumber);


    public static native String dc_nl_keyboard_inputPasswordPinBlockShowLcdString(int keyoffset, String cardNumber, String lcdString);


    public static native String dc_nl_keyboard_inputPasswordPinBlockShowLcdStringNoVoice(String cardNumber, String lcdString);


    public static native String dc_nl_keyboard_characterStringDecode(int keyindex,String dataString);


    public static native String dc_nl_keyboard_setPasswordMaxBitCount(int passwordlen);


    public static native String dc_nl_keyboard_alterMasterKey(int keyindex,String dataString,String dataString2);


    public static native String dc_nl_keyboard_setPasswordMinBitCount(int passwordlen);


    public static native String dc_nl_keyboard_showSecondCharacterString(String data_string);


    public static native String dc_nl_keyboard_alterUserSecretKey(int keyindex,int dataString,String dataString2);


    public static native String dc_nl_keyboard_macCalculate(int keyindex,String dataString);


    /**
     * Unlike alterUserSecretKey, this variant also passes an explicit keylen ahead of the two
     * strings.
     */
    public static native String dc_nl_keyboard_alterDirectUserSecretKey(int keyindex,int keylen,String dataString,String dataString2);



    public static native String dc_nl_keyboard_versionInformation();

    public static native String dc_nl_keyboard_resetShowPasswordBitCount();



    public static native String dc_nl_keyboard_playVoice(int voiceWeitch);

}
