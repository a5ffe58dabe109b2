/*
 * Stand-in for the app's missing native library "common-jni" (utils/Consts, utils/SecurityUtils,
 * utils/UninstallUtils). It hides and decodes nothing: stringFromJNI gives an empty string, MD5
 * does what SecurityUtils.md5Fallback does with that (empty) salt, DES has no key and fails (null),
 * and the uninstall watcher is not set up.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL Java_com_valsaro_mizhe_utils_Consts_stringFromJNI(JNIEnv *env, jclass c, jint index) {
    return empty(env);
}

JNIEXPORT void JNICALL Java_com_valsaro_mizhe_utils_SecurityUtils_nativeSetup(JNIEnv *env, jclass c, jobject ctx) {
}

/* MD5 of (salt + data + salt) when convert, else of data; the salt is stringFromJNI(2), empty here. */
JNIEXPORT jbyteArray JNICALL Java_com_valsaro_mizhe_utils_SecurityUtils_nativeMD5(JNIEnv *env, jclass c,
        jstring data, jboolean convert) {
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, str, "getBytes", "(Ljava/lang/String;)[B");
    jobject bytes = (*env)->CallObjectMethod(env, data, getBytes, (*env)->NewStringUTF(env, "utf-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, md, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject digest = (*env)->CallStaticObjectMethod(env, md, getInstance, (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jmethodID run = (*env)->GetMethodID(env, md, "digest", "([B)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, digest, run, bytes);
}

JNIEXPORT jbyteArray JNICALL Java_com_valsaro_mizhe_utils_SecurityUtils_nativeDESEncrypt(JNIEnv *env, jclass c, jbyteArray data) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_valsaro_mizhe_utils_SecurityUtils_nativeDESDecrypt(JNIEnv *env, jclass c, jbyteArray data) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_valsaro_mizhe_utils_UninstallUtils_setupListener(JNIEnv *env, jobject o, jstring url,
        jstring component, jstring serial, jboolean huawei, jboolean enabled) {
    return -1;
}
