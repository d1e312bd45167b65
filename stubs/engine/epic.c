/*
 * Stand-in for the game's native engine (libepic), which is not part of this project.
 *
 * It implements every native method that the Java side declares. Each call writes one line
 * through android.util.Log, tag "epic": the class, the method and its arguments. It holds no
 * game logic and draws nothing; it returns defaults, except that nativeCanInterrupt answers 1
 * (the game may always be paused) and InAppBilling.nativeSendData answers the keys asked for.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *fmt, ...)
{
    va_list args;
    va_start(args, fmt);
    int len = vsnprintf(NULL, 0, fmt, args);
    va_end(args);
    char *line = malloc(len + 1);
    va_start(args, fmt);
    vsnprintf(line, len + 1, fmt, args);
    va_end(args);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "epic");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
    free(line);
}

static const char *str_open(JNIEnv *env, jstring s)
{
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void str_close(JNIEnv *env, jstring s, const char *chars)
{
    if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
}

/*
 * The billing bridge asks the engine for data with a Bundle holding the opcode "O" and the index
 * "I". The answer is a Bundle whose "R" is, for opcode 0, an opaque key named after the index
 * (the keys the two sides exchange data under), and for any other opcode the empty string.
 */
JNIEXPORT jobject JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_iab_InAppBilling_nativeSendData(JNIEnv *env, jclass cls, jobject data)
{
    jclass bundle = (*env)->FindClass(env, "android/os/Bundle");
    jmethodID getInt = (*env)->GetMethodID(env, bundle, "getInt", "(Ljava/lang/String;)I");
    jstring keyO = (*env)->NewStringUTF(env, "O");
    jstring keyI = (*env)->NewStringUTF(env, "I");
    int op = (*env)->CallIntMethod(env, data, getInt, keyO);
    int index = (*env)->CallIntMethod(env, data, getInt, keyI);

    /* the Bundle's other keys after O and I: numbers as they are, byte arrays as quoted text */
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID fromBytes = (*env)->GetMethodID(env, string, "<init>", "([B)V");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jmethodID get = (*env)->GetMethodID(env, bundle, "get", "(Ljava/lang/String;)Ljava/lang/Object;");
    jobject keySet = (*env)->CallObjectMethod(env, data, (*env)->GetMethodID(env, bundle, "keySet", "()Ljava/util/Set;"));
    jobjectArray keys = (*env)->CallObjectMethod(env, keySet,
            (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/Set"), "toArray", "()[Ljava/lang/Object;"));
    jclass bytes = (*env)->FindClass(env, "[B");
    char *rest = calloc(1, 1);
    for (int i = 0; i < (*env)->GetArrayLength(env, keys); i++) {
        jstring key = (*env)->GetObjectArrayElement(env, keys, i);
        jobject value = (*env)->CallObjectMethod(env, data, get, key);
        int quoted = value && (*env)->IsInstanceOf(env, value, bytes);
        jstring text = quoted ? (*env)->NewObject(env, string, fromBytes, value)
                : (*env)->CallStaticObjectMethod(env, string, valueOf, value);
        const char *key_s = str_open(env, key), *text_s = str_open(env, text);
        if (strcmp(key_s, "O") && strcmp(key_s, "I")) {
            size_t at = strlen(rest);
            rest = realloc(rest, at + strlen(key_s) + strlen(text_s) + 7);
            sprintf(rest + at, quoted ? ", %s=\"%s\"" : ", %s=%s", key_s, text_s);
        }
        str_close(env, text, text_s);
        str_close(env, key, key_s);
    }
    say(env, "InAppBilling.nativeSendData(O=%d, I=%d%s)", op, index, rest);
    free(rest);

    char value[32] = "";
    if (op == 0) snprintf(value, sizeof value, "k%d", index);
    jobject result = (*env)->NewObject(env, bundle, (*env)->GetMethodID(env, bundle, "<init>", "()V"));
    jmethodID putString = (*env)->GetMethodID(env, bundle, "putString", "(Ljava/lang/String;Ljava/lang/String;)V");
    jstring keyR = (*env)->NewStringUTF(env, "R");
    (*env)->CallVoidMethod(env, result, putString, keyR, (*env)->NewStringUTF(env, value));
    return result;
}

/* Game */
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeInit(JNIEnv *env, jclass cls)
{
    say(env, "Game.nativeInit()");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeDate(JNIEnv *env, jclass cls, jint day, jint month, jint year)
{
    say(env, "Game.nativeDate(%d, %d, %d)", (int) day, (int) month, (int) year);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeInputText(JNIEnv *env, jclass cls, jstring text, jint type)
{
    const char *text_s = str_open(env, text);
    say(env, "Game.nativeInputText(\"%s\", %d)", text_s, (int) type);
    str_close(env, text, text_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeOnResponseDialog(JNIEnv *env, jclass cls, jint value)
{
    say(env, "Game.nativeOnResponseDialog(%d)", (int) value);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeOnKeyDown(JNIEnv *env, jclass cls, jint keyCode)
{
    say(env, "Game.nativeOnKeyDown(%d)", (int) keyCode);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeOnKeyUp(JNIEnv *env, jclass cls, jint keyCode)
{
    say(env, "Game.nativeOnKeyUp(%d)", (int) keyCode);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeOrientation(JNIEnv *env, jclass cls, jfloat azimuth, jfloat pitch, jfloat roll)
{
    say(env, "Game.nativeOrientation(%g, %g, %g)", (double) azimuth, (double) pitch, (double) roll);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeAccelerator(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
    say(env, "Game.nativeAccelerator(%g, %g, %g)", (double) x, (double) y, (double) z);
}

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeCanInterrupt(JNIEnv *env, jclass cls)
{
    say(env, "Game.nativeCanInterrupt()");
    return 1;
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeOnChangeOrientation(JNIEnv *env, jclass cls, jint orientation)
{
    say(env, "Game.nativeOnChangeOrientation(%d)", (int) orientation);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeSuspendSound(JNIEnv *env, jclass cls)
{
    say(env, "Game.nativeSuspendSound()");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeResumeSound(JNIEnv *env, jclass cls)
{
    say(env, "Game.nativeResumeSound()");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeResumeAudioEngine(JNIEnv *env, jclass cls)
{
    say(env, "Game.nativeResumeAudioEngine()");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeIGPMessage(JNIEnv *env, jclass cls, jstring title, jstring message)
{
    const char *title_s = str_open(env, title);
    const char *message_s = str_open(env, message);
    say(env, "Game.nativeIGPMessage(\"%s\", \"%s\")", title_s, message_s);
    str_close(env, title, title_s);
    str_close(env, message, message_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeIGPClose(JNIEnv *env, jclass cls)
{
    say(env, "Game.nativeIGPClose()");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeWelcomeScreenClose(JNIEnv *env, jclass cls)
{
    say(env, "Game.nativeWelcomeScreenClose()");
}

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeAUTLanguage(JNIEnv *env, jclass cls)
{
    say(env, "Game.nativeAUTLanguage()");
    return 0;
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeRetrieveRewardItems(JNIEnv *env, jclass cls, jstring msg)
{
    const char *msg_s = str_open(env, msg);
    say(env, "Game.nativeRetrieveRewardItems(\"%s\")", msg_s);
    str_close(env, msg, msg_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeRetrieveRewardItemsFlurry(JNIEnv *env, jclass cls, jstring msg)
{
    const char *msg_s = str_open(env, msg);
    say(env, "Game.nativeRetrieveRewardItemsFlurry(\"%s\")", msg_s);
    str_close(env, msg, msg_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativetrackerIGPEvent(JNIEnv *env, jclass cls, jstring cat, jstring action)
{
    const char *cat_s = str_open(env, cat);
    const char *action_s = str_open(env, action);
    say(env, "Game.nativetrackerIGPEvent(\"%s\", \"%s\")", cat_s, action_s);
    str_close(env, cat, cat_s);
    str_close(env, action, action_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeIGPRetrieveRewardItems(JNIEnv *env, jclass cls, jint success, jstring username, jint itemId, jint amount, jstring receipt, jstring txnid)
{
    const char *username_s = str_open(env, username);
    const char *receipt_s = str_open(env, receipt);
    const char *txnid_s = str_open(env, txnid);
    say(env, "Game.nativeIGPRetrieveRewardItems(%d, \"%s\", %d, %d, \"%s\", \"%s\")", (int) success, username_s, (int) itemId, (int) amount, receipt_s, txnid_s);
    str_close(env, username, username_s);
    str_close(env, receipt, receipt_s);
    str_close(env, txnid, txnid_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeGetInfo(JNIEnv *env, jclass cls, jstring countryIso, jstring mobileDeviceID, jstring simOperator, jstring line1)
{
    const char *countryIso_s = str_open(env, countryIso);
    const char *mobileDeviceID_s = str_open(env, mobileDeviceID);
    const char *simOperator_s = str_open(env, simOperator);
    const char *line1_s = str_open(env, line1);
    say(env, "Game.nativeGetInfo(\"%s\", \"%s\", \"%s\", \"%s\")", countryIso_s, mobileDeviceID_s, simOperator_s, line1_s);
    str_close(env, countryIso, countryIso_s);
    str_close(env, mobileDeviceID, mobileDeviceID_s);
    str_close(env, simOperator, simOperator_s);
    str_close(env, line1, line1_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeFacebookCallback(JNIEnv *env, jclass cls, jint p, jboolean success, jstring responseJson)
{
    const char *responseJson_s = str_open(env, responseJson);
    say(env, "Game.nativeFacebookCallback(%d, %s, \"%s\")", (int) p, success ? "true" : "false", responseJson_s);
    str_close(env, responseJson, responseJson_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_Game_nativeSplashScreenFunc(JNIEnv *env, jclass cls, jstring msg)
{
    const char *msg_s = str_open(env, msg);
    say(env, "Game.nativeSplashScreenFunc(\"%s\")", msg_s);
    str_close(env, msg, msg_s);
}


/* GameRenderer */
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_GameRenderer_nativeRender(JNIEnv *env, jclass cls)
{
    say(env, "GameRenderer.nativeRender()");
}


/* InAppBilling */
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftEPHM_iab_InAppBilling_nativeInit(JNIEnv *env, jclass cls, jobject c)
{
    say(env, "InAppBilling.nativeInit(%s)", c ? "object" : "null");
}


/* PortingJNI */
JNIEXPORT void JNICALL Java_com_solsatra_glot_PortingJNI_Init(JNIEnv *env, jclass cls, jobject activity)
{
    say(env, "PortingJNI.Init(%s)", activity ? "object" : "null");
}


/* PlatformAndroid */
JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_PlatformAndroid_nativeInit(JNIEnv *env, jclass cls)
{
    say(env, "PlatformAndroid.nativeInit()");
}


/* FacebookAndroidGLSocialLib */
JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_facebook_FacebookAndroidGLSocialLib_nativeInit(JNIEnv *env, jclass cls)
{
    say(env, "FacebookAndroidGLSocialLib.nativeInit()");
}


/* GameAPIAndroidGLSocialLib */
JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_nativeInit(JNIEnv *env, jclass cls)
{
    say(env, "GameAPIAndroidGLSocialLib.nativeInit()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPIComplete(JNIEnv *env, jclass cls)
{
    say(env, "GameAPIAndroidGLSocialLib.nativeGameAPIComplete()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPICompleteWithData(JNIEnv *env, jclass cls, jstring sData, jboolean bReset, jbyteArray baData)
{
    const char *sData_s = str_open(env, sData);
    say(env, "GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(\"%s\", %s, byte[%d])", sData_s, bReset ? "true" : "false", baData ? (int) (*env)->GetArrayLength(env, baData) : 0);
    str_close(env, sData, sData_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPIDidNotComplete(JNIEnv *env, jclass cls, jstring sMessage)
{
    const char *sMessage_s = str_open(env, sMessage);
    say(env, "GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(\"%s\")", sMessage_s);
    str_close(env, sMessage, sMessage_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPIDidPlusOneButton(JNIEnv *env, jclass cls)
{
    say(env, "GameAPIAndroidGLSocialLib.nativeGameAPIDidPlusOneButton()");
}


/* RenrenAndroidGLSocialLib */
JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_renren_RenrenAndroidGLSocialLib_nativeInit(JNIEnv *env, jclass cls)
{
    say(env, "RenrenAndroidGLSocialLib.nativeInit()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_renren_RenrenAndroidGLSocialLib_nativeOnRRDataLoad(JNIEnv *env, jclass cls, jstring data)
{
    const char *data_s = str_open(env, data);
    say(env, "RenrenAndroidGLSocialLib.nativeOnRRDataLoad(\"%s\")", data_s);
    str_close(env, data, data_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_renren_RenrenAndroidGLSocialLib_nativeOnRRDialogDidComplete(JNIEnv *env, jclass cls)
{
    say(env, "RenrenAndroidGLSocialLib.nativeOnRRDialogDidComplete()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_renren_RenrenAndroidGLSocialLib_nativeOnRRDialogDidNotComplete(JNIEnv *env, jclass cls)
{
    say(env, "RenrenAndroidGLSocialLib.nativeOnRRDialogDidNotComplete()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_renren_RenrenAndroidGLSocialLib_nativeOnRRFailWithError(JNIEnv *env, jclass cls, jstring error)
{
    const char *error_s = str_open(env, error);
    say(env, "RenrenAndroidGLSocialLib.nativeOnRRFailWithError(\"%s\")", error_s);
    str_close(env, error, error_s);
}


/* weibo.SinaWeiboAndroidGLSocialLib */
JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weibo_SinaWeiboAndroidGLSocialLib_nativeInit(JNIEnv *env, jclass cls)
{
    say(env, "weibo.SinaWeiboAndroidGLSocialLib.nativeInit()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weibo_SinaWeiboAndroidGLSocialLib_nativeOnSWDataLoad(JNIEnv *env, jclass cls, jstring data)
{
    const char *data_s = str_open(env, data);
    say(env, "weibo.SinaWeiboAndroidGLSocialLib.nativeOnSWDataLoad(\"%s\")", data_s);
    str_close(env, data, data_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weibo_SinaWeiboAndroidGLSocialLib_nativeOnSWDialogDidComplete(JNIEnv *env, jclass cls)
{
    say(env, "weibo.SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidComplete()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weibo_SinaWeiboAndroidGLSocialLib_nativeOnSWDialogDidNotComplete(JNIEnv *env, jclass cls)
{
    say(env, "weibo.SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidNotComplete()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weibo_SinaWeiboAndroidGLSocialLib_nativeOnSWFailWithError(JNIEnv *env, jclass cls, jstring errorMsg)
{
    const char *errorMsg_s = str_open(env, errorMsg);
    say(env, "weibo.SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(\"%s\")", errorMsg_s);
    str_close(env, errorMsg, errorMsg_s);
}


/* weiyouxi.SinaWeiboAndroidGLSocialLib */
JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weiyouxi_SinaWeiboAndroidGLSocialLib_nativeInit(JNIEnv *env, jclass cls)
{
    say(env, "weiyouxi.SinaWeiboAndroidGLSocialLib.nativeInit()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weiyouxi_SinaWeiboAndroidGLSocialLib_nativeOnSWDataLoad(JNIEnv *env, jclass cls, jstring data)
{
    const char *data_s = str_open(env, data);
    say(env, "weiyouxi.SinaWeiboAndroidGLSocialLib.nativeOnSWDataLoad(\"%s\")", data_s);
    str_close(env, data, data_s);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weiyouxi_SinaWeiboAndroidGLSocialLib_nativeOnSWFailWithError(JNIEnv *env, jclass cls)
{
    say(env, "weiyouxi.SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weiyouxi_SinaWeiboAndroidGLSocialLib_nativeOnSWDialogDidNotComplete(JNIEnv *env, jclass cls)
{
    say(env, "weiyouxi.SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidNotComplete()");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_weiyouxi_SinaWeiboAndroidGLSocialLib_nativeOnSWDialogDidComplete(JNIEnv *env, jclass cls)
{
    say(env, "weiyouxi.SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidComplete()");
}
