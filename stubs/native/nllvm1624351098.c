/*
 * Stand-in for the face-liveness SDK's native support library "nllvm1624351098", which App loads
 * before the liveness code runs: it only has to load, so it answers the JNI version and nothing
 * else.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
