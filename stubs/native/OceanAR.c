/*
 * Stand-in for the native AR renderer libOceanAR.so behind MainActivity's native methods. A
 * renderer and a camera can't be had here: nothing is drawn or played, calls that report an
 * outcome report failure, and the camera sees no photo. The one piece of state is which photo the
 * camera sees: selected() answers the index in the system property oceanar.selected, which only
 * tests set, and -1 without it.
 */
#include <jni.h>
#include <stdlib.h>

#define METHOD(name) JNICALL Java_in_raltatec_pixaplus_MainActivity_##name

JNIEXPORT jboolean METHOD(nativeInit)(JNIEnv *env, jobject activity, jint mode,
                                      jobjectArray names, jobjectArray paths, jobjectArray targets)
{
    return JNI_FALSE;
}

JNIEXPORT void METHOD(nativeRotationChange)(JNIEnv *env, jobject activity, jboolean portrait) {}

JNIEXPORT void METHOD(nativeInitGL)(JNIEnv *env, jclass type) {}

JNIEXPORT void METHOD(nativeResizeGL)(JNIEnv *env, jclass type, jint width, jint height) {}

JNIEXPORT void METHOD(nativeRender)(JNIEnv *env, jclass type) {}

JNIEXPORT void METHOD(nativeDestory)(JNIEnv *env, jobject activity) {}

JNIEXPORT void METHOD(closeAll)(JNIEnv *env, jclass type) {}

JNIEXPORT void METHOD(setFullScreen)(JNIEnv *env, jclass type, jboolean state) {}

JNIEXPORT jboolean METHOD(whatRunning)(JNIEnv *env, jclass type)
{
    return JNI_FALSE;
}

JNIEXPORT jint METHOD(selected)(JNIEnv *env, jclass type)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                             (*env)->NewStringUTF(env, "oceanar.selected"));
    if (value == NULL) {
        return -1;
    }
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    jint index = atoi(text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return index;
}

JNIEXPORT void METHOD(textureLoad)(JNIEnv *env, jclass type, jintArray ids) {}

JNIEXPORT jboolean METHOD(nativePause)(JNIEnv *env, jclass type)
{
    return JNI_FALSE;
}
