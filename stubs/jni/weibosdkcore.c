/*
 * Stand-in for the native library "weibosdkcore" that BTEngine loads. The original native code is
 * not available; this one only keeps what BTEngine's three native setters are given.
 */
#include <jni.h>
#include <string.h>

static char g_app_key[256];
static char g_host[256];
static char g_secret[256];

static void keep(JNIEnv *env, jstring value, char *dest, size_t size) {
    const char *s;
    if (value == NULL) {
        dest[0] = '\0';
        return;
    }
    s = (*env)->GetStringUTFChars(env, value, NULL);
    strncpy(dest, s, size - 1);
    dest[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, value, s);
}

JNIEXPORT void JNICALL
Java_com_dw_btime_shopping_engine_BTEngine_native_1setAppKey(JNIEnv *env, jobject self, jstring key) {
    keep(env, key, g_app_key, sizeof(g_app_key));
}

JNIEXPORT void JNICALL
Java_com_dw_btime_shopping_engine_BTEngine_native_1setHost(JNIEnv *env, jobject self, jstring host) {
    keep(env, host, g_host, sizeof(g_host));
}

JNIEXPORT void JNICALL
Java_com_dw_btime_shopping_engine_BTEngine_native_1setSecret(JNIEnv *env, jobject self, jstring secret) {
    keep(env, secret, g_secret, sizeof(g_secret));
}
