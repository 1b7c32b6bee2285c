/*
 * Declares static native methods for card read and write, PIN verify, change, reload and unblock,
 * and debit, each returning a long from native code. Byte arrays are passed by reference, so
 * native code can read or fill them in place.
 */
package com.alrilor.NDKMethod;

public class SSCardDriver {

        public static native long iReadCard_KS(int addr, int mode, String authA, String authB, byte dataBuffer[]);

        public static native long iWriteCard_KS(int addr, String authA, String authB, String InData, byte dataBuffer[]);

        public static native long iReadCardBas_KS(int id, byte dataBuffer[]);

        public static native long iVerifyPIN(int ckLen, byte vkey[]);

        public static native long iChangePIN(int ckLen, byte vkey[]);

        public static native long iReloadPIN_KS(int vklen, String vk, byte ckey[]);

        public static native long iUnblockPIN_KS(int vkLen, String vk, byte ckey[]);

        public static native long iDoDebit_KS(int mode, String authA, String authB, byte debitValue[]);

}
