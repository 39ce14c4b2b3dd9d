/*
 * Stand-in for the game's native (C++) library: the three native methods of BaseActivity hand what
 * they are given to android.util.Log under the tag "Game" and answer true, so that a run shows what
 * the game received.
 */
#include <jni.h>
#include <stdlib.h>
#include <stdio.h>
#include <string.h>

static jboolean tell(JNIEnv *env, const char *name, const char *value) {
    char *text = malloc(strlen(name) + strlen(value) + 2);
    sprintf(text, "%s %s", name, value);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, text));
    free(text);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_selvora_game_BaseActivity_onLoginSuccess(JNIEnv *env, jobject self, jboolean status) {
    return tell(env, "onLoginSuccess", status ? "true" : "false");
}

JNIEXPORT jboolean JNICALL Java_com_selvora_game_BaseActivity_onShareResult(JNIEnv *env, jobject self, jboolean status) {
    return tell(env, "onShareResult", status ? "true" : "false");
}

JNIEXPORT jboolean JNICALL Java_com_selvora_game_BaseActivity_setUserInfo(JNIEnv *env, jobject self, jstring userInfo) {
    const char *text = (*env)->GetStringUTFChars(env, userInfo, NULL);
    jboolean answer = tell(env, "setUserInfo", text);
    (*env)->ReleaseStringUTFChars(env, userInfo, text);
    return answer;
}
